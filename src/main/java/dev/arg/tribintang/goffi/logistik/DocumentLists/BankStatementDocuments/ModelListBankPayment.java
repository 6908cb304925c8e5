/*
 * Gson target for a bank payment detail response, holding the document header, the paid lines
 * under glPaymentItems and the session data.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.BankStatementDocuments;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.models.ModelDocumentHeader;
import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelListBankPayment implements Serializable {
    @SerializedName("glPaymentHeader")
    public ModelDocumentHeader header;

    @SerializedName("glPaymentItems")
    public List<ModelBankPayment> payments;

    @SerializedName("sessionData")
    public ModelLogin sessionData;

    /**
     * One payment line; tran_date stays an unparsed String. As a non-static inner class it refers
     * to its enclosing object, so Java serialization also writes that object, and the outer class
     * must stay Serializable.
     */
    public class ModelBankPayment implements Serializable {
        @SerializedName("type_no")
        public String id;

        @SerializedName("memo_")
        public String memo;

        @SerializedName("account_name")
        public String accountName;

        @SerializedName("account")
        public String accountNo;

        @SerializedName("amount")
        public double amount;

        @SerializedName("tran_date")
        public String date;
    }
}
