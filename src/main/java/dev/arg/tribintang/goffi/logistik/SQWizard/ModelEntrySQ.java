/*
 * Holds one SQ entry for transfer: header fields such as branch, customer, shipping target,
 * payment and sales types, location, memo and offer date, plus its list of ModelMaterialSQ lines
 * and a coordinate pair. Gson maps each field by its @SerializedName key, and the class is
 * Serializable, so its nested list elements must be Serializable too.
 */
package dev.arg.tribintang.goffi.logistik.SQWizard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ModelEntrySQ implements Serializable {
    @SerializedName("transactionNumber")
    public String transactionNumber;
    @SerializedName("cabang")
    public String cabang;
    @SerializedName("customerCode")
    public String customerCode;
    @SerializedName("userEntry")
    public String userEntry;
    @SerializedName("kirimKe")
    public String kirimKe;
    @SerializedName("alamatPengiriman")
    public String alamatPengiriman;
    @SerializedName("termOfPayment")
    public String termOfPayment;
    @SerializedName("sellType")
    public String sellType;
    @SerializedName("salesType")
    public String salesType;
    @SerializedName("location")
    public String location;
    @SerializedName("memo")
    public String memo;
    @SerializedName("tanggalPenawaran")
    public String tanggalPenawaran;
    @SerializedName("materials")
    public List<ModelMaterialSQ> materials;
    /**
     * JSON keys "lat" and "lng" differ from the field names; as primitives they read 0.0 when
     * never set.
     */
    @SerializedName("lat")
    public double latitude;
    @SerializedName("lng")
    public double longitude;
}
