/*
 * Gson-mapped amount paid toward one invoice number; the JSON key for the amount is spelled
 * ammount.
 */
package dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelInvoiceBayar implements Serializable {
    @SerializedName("noInvoice")
    public String noInvoice;
    @SerializedName("ammount")
    public double ammount;
}
