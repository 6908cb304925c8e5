/*
 * Maps the JSON of a shipment detail response through Gson. The top-level object holds the
 * shipment header, the session login data, per-item rows, mandor entries and kuli entries, and the
 * nested classes map the sub-objects. Every field keeps the raw string the server sends, so
 * callers must parse any numbers themselves. Each class implements Serializable, so a parsed
 * detail can be put into a Bundle whole.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.BmpOpen;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.Shipment.MasterKuli.ModelAbsensi;
import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

/**
 * Each field is filled from the JSON key named in its SerializedName, not from the Java field
 * name.
 */
public class ModelBmpDetail implements Serializable {

    @SerializedName("shipment")
    public ModelShipment shipment;
    @SerializedName("sessionData")
    public ModelLogin sessionData;

    /**
     * The key "shipmentBmts" fills a list of ModelShipmentBmpts rows, one per stock item in the
     * shipment.
     */
    @SerializedName("shipmentBmts")
    public List<ModelShipmentBmpts> shipmentBmts;
    @SerializedName("listMandor")
    public List<ModelMandor> listMandor;
    /**
     * Kuli entries reuse ModelAbsensi from the MasterKuli package, the same type the attendance
     * screen lists.
     */
    @SerializedName("listKuli")
    public List<ModelAbsensi> listKuli;

    public class ModelListKuliBmt implements Serializable{
        @SerializedName("id_kuli")
        public String id_kuli;
        @SerializedName("nama_kuli")
        public String nama_kuli;
    }

    /**
     * Quantities, per-unit costs and the extra cost are all strings, so arithmetic needs parsing
     * first. Each row can also carry its own nested list of assigned kuli in kuliBmts.
     */
    public class ModelShipmentBmpts implements Serializable{
        @SerializedName("shipment_id")
        public String shipment_id;
        @SerializedName("stock_id")
        public String stock_id;
        @SerializedName("item_name")
        public String item_name;
        @SerializedName("bmp")
        public String bmp;
        @SerializedName("quantity")
        public String quantity;
        @SerializedName("delete_mark")
        public String delete_mark;
        @SerializedName("qty_muat")
        public  String qty_muat;
        @SerializedName("qty_bongkar")
        public  String qty_bongkar;
        @SerializedName("qty_turun")
        public  String qty_turun;
        @SerializedName("bongkar_muat")
        public  String bongkar_muat;
        @SerializedName("jumlah_person")
        public  String jumlah_person;
        @SerializedName("idkuli")
        public  String idkuli;
        /**
         * The field name differs from its key "nama_kuli", so renaming the Java field leaves the
         * mapping intact.
         */
        @SerializedName("nama_kuli")
        public  String namakuli;
        @SerializedName("ongkos_muat_satuan")
        public  String ongkos_muat_satuan;
        @SerializedName("ongkos_bongkar_satuan")
        public  String ongkos_bongkar_satuan;
        @SerializedName("ongkos_turun_satuan")
        public  String ongkos_turun_satuan;

        @SerializedName("kuliBmts")
        public List<ModelListKuliBmt> kuliBmts;

        @SerializedName("biaya_tambahan")
        public String biaya_tambahan;
        @SerializedName("keterangan_tambahan")
        public String keterangan_tambahan;
    }


    public class ModelMandor  implements Serializable{
        /**
         * The server keys "id" and "real_name" land in the renamed fields idmandor and namamandor.
         */
        @SerializedName("id")
        public String idmandor;
        @SerializedName("real_name")
        public String namamandor;
    }


    /**
     * Holds the shipment-level extra loading cost and its note, separate from the per-row
     * biaya_tambahan fields.
     */
    public class ModelShipment  implements Serializable{
        @SerializedName("shipment_id")
        public String shipment_id;

        @SerializedName("biaya_tambahan_bongkar_muat")
        public String biaya_tambahan_bongkar_muat;
        @SerializedName("keterangan_tambahan_bongkar_muat")
        public String keterangan_tambahan_bongkar_muat;
    }
}
