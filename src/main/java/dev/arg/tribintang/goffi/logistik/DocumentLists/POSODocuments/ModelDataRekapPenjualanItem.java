/*
 * One sales recap row as Gson reads it. The adapter displays the customer, qty, delivered,
 * orderAmount and deliveredAmount, each rounded to whole numbers.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelDataRekapPenjualanItem implements Serializable {

    @SerializedName("customer")
    public String customer;

    @SerializedName("kodeCustomer")
    public String kodeCustomer;

    @SerializedName("kodeMaterial")
    public String kodeMaterial;

    @SerializedName("deskripsiMaterial")
    public String deskripsiMaterial;

    /**
     * A key missing from the JSON leaves the matching double at 0.0, which displays as "0".
     */
    @SerializedName("qty")
    public double qty;

    @SerializedName("delivered")
    public double delivered;

    @SerializedName("orderAmount")
    public double orderAmount;

    @SerializedName("deliveredAmount")
    public double deliveredAmount;

}
