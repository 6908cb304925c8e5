/*
 * Top-level Gson model for a document list. The list fragment reads it from its arguments, shows
 * customer or else Suplier in the header, and computes its own totals from documents.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.APARDocuments;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelAPDcoumentList implements Serializable {
    @SerializedName("Suplier")
    public String Suplier;

    @SerializedName("SuplierCode")
    public String SuplierCode;

    @SerializedName("customer")
    public String customer;

    @SerializedName("customerCode")
    public String customerCode;

    @SerializedName("documents")
    public List<ModelAPDcoument> documents;

    @SerializedName("total")
    public double total;

    @SerializedName("sessionData")
    public ModelLogin sessionData;
}
