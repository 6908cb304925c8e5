/*
 * Gson target for a customer payment detail: the document header, the allocation lines under
 * custPaymentAlocate, and session data.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.BankStatementDocuments;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.models.ModelDocumentHeader;
import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelListCustomerPayment implements Serializable {
    @SerializedName("custPaymentHeader")
    public ModelDocumentHeader header;

    @SerializedName("custPaymentAlocate")
    public List<Allocation> allocations;

    @SerializedName("sessionData")
    public ModelLogin sessionData;

    /**
     * One allocation line; total comes from the capitalised key Total and alloc from amt. Gson
     * matches keys case-sensitively, so a lowercase total in the JSON would leave the field at 0.
     */
    public class Allocation implements Serializable {
        @SerializedName("trans_no")
        public String id;

        @SerializedName("nmType")
        public String type;

        @SerializedName("tran_date")
        public String date;

        @SerializedName("due_date")
        public String dueDate;

        @SerializedName("Total")
        public double total;

        @SerializedName("amt")
        public double alloc;
    }
}
