/*
 * Gson-mapped return report response: a list of returned items with dates, quantities, source and
 * target warehouses, driver and approval data, plus the session's login data and two coordinator
 * values. The report and its nested items are Serializable, so the whole object can be put in a
 * Bundle or Intent.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.ReturOrangGudang;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelReportRetur implements Serializable {
    @SerializedName("listReportRetur")
    public List<ModelReportReturItem> listReportRetur;

    @SerializedName("sessionData")
    public ModelLogin sessionData;

    /**
     * Integer read from the JSON key "getKoor"; a missing key leaves it at 0.
     */
    @SerializedName("getKoor")
    public int getKoor;

    /**
     * Each item is an inner-class instance tied to its enclosing report, and Java serialization
     * writes that report along with it.
     */
    public class ModelReportReturItem implements Serializable {

        @SerializedName("id")
        public String id;

        @SerializedName("idspj")
        public String idspj;

        @SerializedName("tanggalretur")
        public String tanggalretur;

        @SerializedName("peretur")
        public String peretur;

        @SerializedName("no_po")
        public String no_po;

        @SerializedName("customer_name")
        public String customer_name;

        @SerializedName("description_item")
        public String description_item;

        @SerializedName("jumlahretur")
        public String jumlahretur;

        /**
         * The JSON key "units" fills the field satuan.
         */
        @SerializedName("units")
        public String satuan;

        @SerializedName("gudangasal")
        public String gudangasal;

        @SerializedName("gudangtujuan")
        public String gudangtujuan;

        @SerializedName("supir")
        public String supir;

        @SerializedName("approve_date")
        public String approve_date;

        @SerializedName("approved_by")
        public String approved_by;

        @SerializedName("approved")
        public String approved;

        @SerializedName("memo")
        public String memo;

    }

    /**
     * The initializer runs when Gson builds the object, so a response without "adaKoordinator"
     * leaves this false.
     */
    @SerializedName("adaKoordinator")
    public boolean adaKoordinator = false;
}
