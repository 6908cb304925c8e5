/*
 * Gson maps one logistics dashboard response into this class: the session, lists of trucks,
 * shipments, ModelAbsensi entries and goods receipts, and four count values kept as strings. Each
 * @SerializedName ties a field to its exact JSON key, so renaming a Java field does not change
 * what is read. The nested record types are inner classes and, like the outer class, implement
 * Serializable so the whole tree can go into an Intent or Bundle.
 */
package dev.arg.tribintang.goffi.logistik.reportDashboard;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.Shipment.MasterKuli.ModelAbsensi;
import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelDashboardLogistik implements Serializable {
    @SerializedName("sessionData")
    public ModelLogin sessionData;
    /**
     * When the JSON lacks this key the field keeps its default of 0, since an int cannot hold
     * null.
     */
    @SerializedName("getKoor")
    @Nullable
    public int getKoor;
    @SerializedName("listTruk")
    public List<ModelTruck> listTruk;
    @SerializedName("shipments")
    public List<ModelShipment> shipments;
    @SerializedName("listKuli")
    public List<ModelAbsensi> listKuli;
    /**
     * The counts arrive as strings and stay null when their keys are missing.
     */
    @SerializedName("counta")
    @Nullable
    public String counta;
    @SerializedName("countb")
    @Nullable
    public String countb;
    @SerializedName("countc")
    @Nullable
    public String countc;
    @SerializedName("countd")
    @Nullable
    public String countd;
    @SerializedName("listGrn")
    public List<ModelGRN> listGrn;

    public ModelDashboardLogistik() {
    }

    public class ModelTruck implements Serializable {
        @SerializedName("asset_id")
        public String asset_id;
        @SerializedName("asset_serial_old")
        public String asset_serial_old;
        @SerializedName("asset_name")
        public String asset_name;
        @SerializedName("statusCheck")
        public boolean statusCheck;

    }

    /**
     * One shipments entry; the three numeric fields are ints and kulishipment is a boolean, so
     * missing keys leave them at 0 and false.
     */
    public class ModelShipment implements Serializable {
        @SerializedName("shipment_id")
        public String shipment_id;
        @SerializedName("jenis_kendaraan")
        public String jenis_kendaraan;
        @SerializedName("nopol")
        public String nopol;
        @SerializedName("no_shipment")
        public String no_shipment;
        @SerializedName("shipment_type")
        public String shipment_type;
        @SerializedName("gudang")
        public String gudang;
        @SerializedName("nm_gudang")
        public String nm_gudang;
        @SerializedName("nm_sopir")
        public String nm_sopir;
        @SerializedName("status")
        public String status;
        @SerializedName("driver_id")
        public String driver_id;
        @SerializedName("adakuli")
        public int adakuli;
        @SerializedName("statuskoor")
        public int statuskoor;
        @SerializedName("shipmentready")
        public int shipmentready;
        @SerializedName("kulishipment")
        public boolean kulishipment;
    }

    /**
     * One listGrn entry; listItemSupplier holds its ModelItemDetailBrang line items, each carrying
     * its own order_no.
     */
    public class ModelGRN implements Serializable {
        @SerializedName("order_no")
        public String order_no;
        @SerializedName("supplier_id")
        public String supplier_id;
        @SerializedName("supp_name")
        public String supp_name;
        @SerializedName("loc_code")
        public String loc_code;
        @SerializedName("id_pt")
        public String id_pt;
        @SerializedName("id_pt_desc")
        public String id_pt_desc;
        @SerializedName("delivery_date")
        public String delivery_date;
        @SerializedName("listItemSupplier")
        public List<ModelItemDetailBrang> listItemSupplier;
        @SerializedName("message")
        public String message;

    }

    /**
     * Quantities and dates are kept as the strings the JSON sends; isCheck is a boolean while
     * isCreate is a string.
     */
    public class ModelItemDetailBrang implements Serializable {
        @SerializedName("order_no")
        public String order_no;
        @SerializedName("item_code")
        public String item_code;
        @SerializedName("description")
        public String description;
        @SerializedName("quantity")
        public String quantity;
        @SerializedName("delivery_date")
        public String delivery_date;
        @SerializedName("quantity_ordered")
        public String quantity_ordered;
        @SerializedName("quantity_received")
        public String quantity_received;
        @SerializedName("unit")
        public String unit;
        @SerializedName("isCheck")
        public boolean isCheck;
        @SerializedName("isCreate")
        public String isCreate;
        @SerializedName("category_id")
        public String category_id;


        public ModelItemDetailBrang() {
        }
    }
}
