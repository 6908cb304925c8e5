/*
 * Gson target for the transactions of one bank statement, together with the statement total, the
 * opening balance and session data.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.BankStatementDocuments;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelListDetailStatement implements Serializable {
    @SerializedName("bankStatementDetail")
    public List<ModelStatement> statements;

    @SerializedName("total")
    public double total;

    @SerializedName("opening")
    public double opening;

    @SerializedName("sessionData")
    public ModelLogin sessionData;

    /**
     * One transaction; amount is signed, and StatementDetailAdapter keeps positive values under
     * Debit and negative ones under Kredit and colours rows by sign. type holds the numeric code
     * and typeName its display text.
     */
    public class ModelStatement implements Serializable {
        @SerializedName("trans_no")
        public String id;

        @SerializedName("type")
        public int type;

        @SerializedName("nmType")
        public String typeName;

        @SerializedName("amount")
        public double amount;

        @SerializedName("trans_date")
        public String date;
    }
}
