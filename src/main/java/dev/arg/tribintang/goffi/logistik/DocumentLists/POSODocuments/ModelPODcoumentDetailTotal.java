/*
 * One labelled amount in a purchase order's totals list, filled either by Gson or directly through
 * the constructor.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelPODcoumentDetailTotal implements Serializable {

    @SerializedName("description")
    public String description;

    @SerializedName("amount")
    public double amount;

    /**
     * Lets code build total lines itself, for example ("Total", 1500.0).
     */
    public ModelPODcoumentDetailTotal(String description, double amount) {
        this.description = description;
        this.amount = amount;
    }

}
