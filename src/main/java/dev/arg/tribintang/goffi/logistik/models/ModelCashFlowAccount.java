/*
 * Pairs an account string with its ModelCashFlowAccountValues; Gson fills both from the values and
 * account keys.
 */
package dev.arg.tribintang.goffi.logistik.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelCashFlowAccount implements Serializable {

    @SerializedName("values")
    public ModelCashFlowAccountValues values;

    @SerializedName("account")
    public String account;

}
