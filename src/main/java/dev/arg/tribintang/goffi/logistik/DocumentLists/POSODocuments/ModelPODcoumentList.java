/*
 * The request and response shape for a supplier's purchase order list: date range, supplier name
 * and code, an overall total, session data, and the order summaries.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelPODcoumentList implements Serializable {

    @SerializedName("fromDate")
    public String fromDate;

    @SerializedName("toDate")
    public String toDate;

    @SerializedName("supplier")
    public String supplier;

    @SerializedName("supplierCode")
    public String supplierCode;

    /**
     * Carried as its own field, separate from the individual Amount values of the orders.
     */
    @SerializedName("total")
    public double total;

    @SerializedName("sessionData")
    public ModelLogin sessionData;

    /**
     * Filled from the JSON key "POs", so the capitalisation must match exactly.
     */
    @SerializedName("POs")
    public List<ModelPO> POs;
}
