/*
 * One payment entry: type code, amount, transfer or BG details, memo, display dates, and the
 * invoices and BG entries it covers. FragmentPembayaran builds it from the input screen's extras
 * and draws it by tipePembayaran code "1", "2" or "3".
 */
package dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModelTandaTerima implements Serializable {
    @SerializedName("tipePembayaran")
    public String tipePembayaran;
    @SerializedName("amount")
    public double amount;
    @SerializedName("cicilanBG")
    public List<ModelRejects> cicilanBG;
    @SerializedName("nomorBank")
    public String nomorBank;
    @SerializedName("tglTransfer")
    public String tglTransfer;
    @SerializedName("noBG")
    public String noBG;
    @SerializedName("tglCairBG")
    public String tglCairBG;
    @SerializedName("memo")
    public String memo;
    @SerializedName("tglBGDisplay")
    public String tglBGDisplay;
    @SerializedName("tglKirimDisplay")
    public String tglKirimDisplay;
    @SerializedName("inVoiceBayar")
    public List<ModelInvoiceBayar> inVoiceBayar;
    /**
     * Starts both lists empty so callers can add to them without null checks; Gson uses this
     * constructor, so absent keys leave the lists empty.
     */
    public ModelTandaTerima(){
        amount = 0;
        inVoiceBayar = new ArrayList<>();
        cicilanBG = new ArrayList<>();
    }
}
