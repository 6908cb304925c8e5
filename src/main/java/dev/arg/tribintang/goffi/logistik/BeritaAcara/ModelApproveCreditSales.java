/*
 * Gson data holder for one credit record with approval fields. Each public field is filled from
 * the JSON key named in its SerializedName, and every value is a String, including qty and value.
 * Because the class implements Serializable, an instance can be put into an Intent or Bundle.
 */
package dev.arg.tribintang.goffi.logistik.BeritaAcara;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelApproveCreditSales implements Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("nama_toko")
    public String nama_toko;
    @SerializedName("nama_item")
    public String nama_item;
    @SerializedName("no_invoice")
    public String no_invoice;
    @SerializedName("tanggal_invoice")
    public String tanggal_invoice;
    @SerializedName("tanggal_berita_acara")
    public String tanggal_berita_acara;
    @SerializedName("create_by")
    public String create_by;
    @SerializedName("qty")
    public String qty;
    @SerializedName("satuan")
    public String satuan;
    @SerializedName("value")
    public String value;
    @SerializedName("memo")
    public String memo;
    @SerializedName("approve_by")
    public String approve_by;
    @SerializedName("approve_date")
    public String approve_date;
}
