/*
 * Gson-mapped BG number and amount, held as elements of ModelTandaTerima.cicilanBG.
 */
package dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelRejects implements Serializable {
    @SerializedName("noBG")
    public String noBG;
    @SerializedName("amount")
    public double amount;
}
