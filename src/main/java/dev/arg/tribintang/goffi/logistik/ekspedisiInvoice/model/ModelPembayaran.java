/*
 * Gson-mapped payment receipt with its customer, salesman, status, approved and total amounts, and
 * the payments it holds.
 */
package dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ModelPembayaran implements Serializable {
    @SerializedName("id_pay")
    public String id;
    @SerializedName("nomer_tt")
    public String ttId;
    @SerializedName("tt_reference")
    public String ttRef;
    @SerializedName("name")
    public String customerName;
    @SerializedName("salesman_name")
    public String salesman;
    @SerializedName("address")
    public String customerAddress;
    /**
     * customerBranchId and customerBranch have no SerializedName, so Gson uses their field names
     * as keys.
     */
    public String customerBranchId;
    public String customerBranch;
    @SerializedName("amount_approved")
    public double amount_approved;
    @SerializedName("trans_date")
    public String date;
    /**
     * Read from total_amount and kept separate from amount_approved.
     */
    @SerializedName("total_amount")
    public double amount;
    @SerializedName("status")
    public String status;
    @SerializedName("payment")
    public List<ModelListPembayaran.ModelBayar> listPembayaran;

}
