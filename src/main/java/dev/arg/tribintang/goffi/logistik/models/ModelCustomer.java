/*
 * Holds one customer record with its terms, credit figures and a list of ModelCabang entries. Gson
 * reads it through @SerializedName keys, and Firebase reads it by field name, where
 * @IgnoreExtraProperties drops unknown properties.
 */
package dev.arg.tribintang.goffi.logistik.models;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@IgnoreExtraProperties
public class ModelCustomer implements Serializable{

    /**
     * Most field names differ from their JSON keys; for example, kodeCustomer comes from debtor_no
     * and namaCustomer from debtor_name.
     */
    @SerializedName("debtor_no")
    public String kodeCustomer;

    @SerializedName("address")
    public String alamatCustomer;

    @SerializedName("debtor_name")
    public String namaCustomer;

    @SerializedName("password")
    public String customerPass;

    @SerializedName("changed_password")
    public String changePass;

    @SerializedName("aktivasi_password")
    public String aktivasiPass;

    @SerializedName("terms")
    public String payTerm;

    /**
     * credit is filled from plafon and is separate from credit_limit; both read 0.0 when absent.
     */
    @SerializedName("plafon")
    public double credit;

    @SerializedName("cabang")
    public List<ModelCabang> cabang;

    @SerializedName("id_cabang")
    public String id_cab;

    @SerializedName("payment_terms")
    public String termId;

    @SerializedName("credit_status")
    public String credit_status;

    @SerializedName("credit_limit")
    public double credit_limit;

    @SerializedName("currency")
    public String curr_code;

}
