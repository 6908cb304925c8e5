/*
 * Holds the Gson-mapped data for one credit note: a header, its item lines, its allocations and
 * the session data, with each field bound to a JSON key by @SerializedName. Every class implements
 * Serializable, so FetchData can take the whole model out of a Bundle with getSerializable.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.CNDocuments;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelCNDocumentDetail implements Serializable {

    @SerializedName("creditNoteHeader")
    public CNHeader header;

    @SerializedName("creditNoteDetail")
    public List<ModelCNDetail> details;

    @SerializedName("creditNoteAlocate")
    public List<ModelCNAllocate> allocations;

    @SerializedName("sessionData")
    public ModelLogin sessionData;

    /**
     * One allocation entry, with the amount and total as doubles; buildList does not read these.
     */
    public class ModelCNAllocate  implements Serializable {
        @SerializedName("nmType")
        public String allocateType;

        @SerializedName("trans_no")
        public String id;

        @SerializedName("reference")
        public String reference;

        @SerializedName("tran_date")
        public String date;

        @SerializedName("due_date")
        public String dueDate;

        @SerializedName("amt")
        public double amount;

        @SerializedName("total")
        public double total;

    }

    /**
     * One credit-note line. FragmentCNDocumentDetail shows its name, id, unit, qty and price, and
     * multiplies qty by price for the line total.
     */
    public class ModelCNDetail implements Serializable {
        @SerializedName("stock_id")
        public String id;

        @SerializedName("StockDescription")
        public String name;

        @SerializedName("units")
        public String unit;

        @SerializedName("FullUnitPrice")
        public double price;

        @SerializedName("quantity")
        public double qty;

    }

    /**
     * Header of the note. The detail list shows branch name, date, sales type, reference, branch
     * address, location name and memo; the date is parsed as yyyy-MM-dd for display.
     */
    public class CNHeader  implements Serializable {
        @SerializedName("branch_code")
        public String branchCode;

        @SerializedName("br_name")
        public String branchName;

        @SerializedName("debtor_no")
        public String customerCode;

        @SerializedName("debtor_name")
        public String customerName;

        @SerializedName("br_address")
        public String address;

        @SerializedName("loc_code")
        public String gudangCode;

        @SerializedName("location_name")
        public String gudangName;

        @SerializedName("delivery_address")
        public String gudangAddress;

        @SerializedName("tran_date")
        public String date;

        @SerializedName("memo")
        public String memo;

        @SerializedName("reference")
        public String reference;

        @SerializedName("sales_type")
        public String salesType;

    }

}
