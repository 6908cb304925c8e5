/*
 * Gson target for the bank statement summary: one entry per bank with its opening balance, closing
 * balance and amounts in and out, plus session data.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.BankStatementDocuments;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelListBankStatement implements Serializable {
    @SerializedName("bankStatementSummary")
    public List<ModelBankStatement> bankStatements;

    @SerializedName("sessionData")
    public ModelLogin sessionData;

    public class ModelBankStatement implements Serializable {
        @SerializedName("bank_name")
        public String bank;

        @SerializedName("id")
        public String id;

        @SerializedName("opening")
        public double opening;

        @SerializedName("balance")
        public double balance;

        /**
         * The JSON key in_amount fills debit and out_amount fills credit; the Java names differ
         * from the keys, so trace a field by its SerializedName value.
         */
        @SerializedName("in_amount")
        public double debit;

        @SerializedName("out_amount")
        public double credit;
    }
}
