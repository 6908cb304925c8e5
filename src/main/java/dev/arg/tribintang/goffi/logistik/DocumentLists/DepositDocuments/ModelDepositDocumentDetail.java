/*
 * Holds a deposit document's detail as returned by the server. Gson fills each field from the JSON
 * key named in its annotation, giving a header, payment details, items and allocations. Every
 * class implements Serializable so the fetch result can travel in a Bundle and be read back with
 * getSerializable.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.DepositDocuments;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.models.ModelDocumentHeader;
import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelDepositDocumentDetail implements Serializable {
    @SerializedName("sessionData")
    public ModelLogin sessionData;
    @SerializedName("glDepositHeader")
    public ModelDocumentHeader header;
    @SerializedName("glDepositDetail")
    public List<ModelDepositDetail> details;
    @SerializedName("glDepositItems")
    public List<ModelDepositItem> items;
    @SerializedName("glDepositAlocate")
    public List<ModelDepositAllocate> allocates;

    /**
     * Allocation entry; the detail list shows allocateType, id and amount, while total, reference
     * and the dates are carried along.
     */
    public class ModelDepositAllocate implements Serializable {
        @SerializedName("total")
        public double total;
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
    }

    public class ModelDepositDetail implements Serializable {
        @SerializedName("trans_no")
        public String no;
        /**
         * The detail screen reads "1" as transfer, "2" as BG, with dateBGCair as its cash-out
         * date, and "3" as cash.
         */
        @SerializedName("tipe_bayar")
        public String type;
        @SerializedName("id")
        public String id;
        @SerializedName("ref")
        public String reference;
        @SerializedName("trans_date")
        public String date;
        @SerializedName("bilyet_date_to_pay")
        public String dateBGCair;
        @SerializedName("from_id_transfer")
        public String transId;
        @SerializedName("bank_act")
        public String account;
        @SerializedName("bank_account_name")
        public String accountName;
        @SerializedName("bilyet_number")
        public String noBG;
        @SerializedName("status_bg")
        public String statusBG;
        @SerializedName("amount")
        public double amount;
    }

    public class ModelDepositItem implements Serializable {
        @SerializedName("account")
        public String accountCode;
        @SerializedName("account_name")
        public String accountName;
        @SerializedName("memo_")
        public String memo;
        /**
         * The sign matters here: the detail list shows only negative item amounts, and shows them
         * negated.
         */
        @SerializedName("amount")
        public double amount;
    }
}
