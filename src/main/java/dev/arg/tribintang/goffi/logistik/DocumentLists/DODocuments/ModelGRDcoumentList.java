/*
 * Carries a goods-receipt list query and its result in one Gson-mapped object: supplier name and
 * code, a fromDate/toDate pair and session data, plus the entries under the "GRs" key and a
 * numeric total.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.DODocuments;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelGRDcoumentList implements Serializable {
    @SerializedName("GRs")
    public List<ModelGR> GRs;
    @SerializedName("fromDate")
    public String fromDate;
    @SerializedName("sessionData")
    public ModelLogin sessionData;
    @SerializedName("supplier")
    public String supplier;
    @SerializedName("supplierCode")
    public String supplierCode;
    @SerializedName("toDate")
    public String toDate;
    @SerializedName("total")
    public double total=0;
    public ModelGRDcoumentList() {
    }
}
