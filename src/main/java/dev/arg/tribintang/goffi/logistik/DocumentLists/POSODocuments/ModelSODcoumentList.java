/*
 * Gson-mapped sales order list result: the orders found, the date range and customer the list
 * covers, a total, and the session data.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelSODcoumentList implements Serializable {
    
    /**
     * The JSON key is the case-sensitive "SOs"; a missing key leaves this list null rather than
     * empty.
     */
    @SerializedName("SOs")
    public List<ModelSO> SOs;
    
    @SerializedName("fromDate")
    public String fromDate;
    
    @SerializedName("toDate")
    public String toDate;
    
    @SerializedName("customer")
    public String customer;
    
    @SerializedName("customerCode")
    public String customerCode;
    
    /**
     * The total is taken as sent and is not summed from the orders in the list.
     */
    @SerializedName("total")
    public double total;
    
     @SerializedName("sessionData")
    public ModelLogin sessionData;
}
