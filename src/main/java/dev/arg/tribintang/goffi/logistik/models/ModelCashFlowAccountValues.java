/*
 * Holds one account's figures as three double arrays, each filled from its own key; nothing here
 * ties their lengths together.
 */
package dev.arg.tribintang.goffi.logistik.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelCashFlowAccountValues implements Serializable {

    @SerializedName("openingBalance")
    public double[] openingBalance;

    @SerializedName("netCashValue")
    public double[] netCashValue;

    @SerializedName("closingBalance")
    public double[] closingBalance;

}
