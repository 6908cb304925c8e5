/*
 * Gson-mapped row of the "listSpj" array: one SPJ with its delivery order, customer, store, truck,
 * driver and status fields, plus its nested material lines. It is Serializable, so ListSpj can
 * keep whole lists of it in a Bundle.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.ReturOrangGudang;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ModelItemSpj implements Serializable {
    @SerializedName("id_spj")
    public String id_spj;

    @SerializedName("no_do")
    public String no_do;

    @SerializedName("nama")
    public String nama;

    @SerializedName("alamat")
    public String alamat;

    @SerializedName("no_spj")
    public String no_spj;

    @SerializedName("nama_truk")
    public String nama_truk;

    @SerializedName("nama_sopir")
    public String nama_sopir;

    @SerializedName("jenis_truk")
    public String jenis_truk;

    /**
     * Material lines of this SPJ; as instances of a non-static inner class they hold a reference
     * to this outer object, which serialization writes along with them.
     */
    @SerializedName("item")
    public List<ModelMaterialItemSPJ> item;

    public class ModelMaterialItemSPJ implements Serializable {

        @SerializedName("nama")
        public String nama;

        @SerializedName("qty")
        public String qty;

        @SerializedName("satuan")
        public String satuan;

        @SerializedName("stock_id")
        public String stock_id;

        @SerializedName("id_line_do")
        public String id_line_do;
    }

    /**
     * The JSON key "branch_code" maps to this differently spelled field.
     */
    @SerializedName("branch_code")
    public String branc_code;

    @SerializedName("nama_toko")
    public String nama_toko;

    @SerializedName("debtor_no")
    public String debtor_no;

    @SerializedName("status")
    public String status;

}
