/*
 * Gson target for a supplier payment detail, shaped like the customer payment model but reading
 * its own JSON keys.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.BankStatementDocuments;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.models.ModelDocumentHeader;
import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelListSupplierPayment implements Serializable {
    @SerializedName("suppPaymentHeader")
    public ModelDocumentHeader header;

    @SerializedName("suppPaymentAlocate")
    public List<Allocation> allocations;

    /**
     * Unlike the other models here the key is sessiondata in lowercase; Gson matches names
     * case-sensitively, so a response that sends sessionData leaves this field null.
     */
    @SerializedName("sessiondata")
    public ModelLogin sessionData;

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
