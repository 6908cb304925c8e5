/*
 * Gson target for a bank transfer response: the JSON object under bankTransfer fills the document
 * header, and sessionData carries the login session.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.BankStatementDocuments;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.models.ModelDocumentHeader;
import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;

public class ModelBankTransfer implements Serializable {
    @SerializedName("bankTransfer")
    public ModelDocumentHeader content;

    @SerializedName("sessionData")
    public ModelLogin sessionData;

}
