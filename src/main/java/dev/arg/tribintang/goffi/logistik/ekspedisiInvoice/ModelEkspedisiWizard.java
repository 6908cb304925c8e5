/*
 * Serializable request/state object for an expedition entry. It holds customer, branch, reference
 * and date strings, a GPS position, and three lists of payment-related child models. Gson maps
 * each field to the JSON name given in its @SerializedName annotation, and Serializable lets the
 * whole object, lists included, travel in a Bundle or Intent.
 */
package dev.arg.tribintang.goffi.logistik.ekspedisiInvoice;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelInvoiceBayar;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelRejects;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelTandaTerima;

import java.io.Serializable;
import java.util.List;

public class ModelEkspedisiWizard implements Serializable{
    @SerializedName("kodeCustomer")         public String kodeCustomer;
    @SerializedName("tanggalEkspedisi")     public String tanggalEkspedisi;
    @SerializedName("kodeBranch")           public String kodeBranch;
    @SerializedName("kodeReferensi")        public String kodeReferensi;
    /**
     * lat and lng are primitives, so when Gson reads JSON without them they stay 0.0 rather than
     * null.
     */
    @SerializedName("lat")                  public double lat;
    @SerializedName("lng")                  public double lng;

    @SerializedName("tandaTerimaBayar")     public List<ModelTandaTerima>   tandaTerimaBayar;
    @SerializedName("transactionNumber")    public String                   transactionNumber;
    @SerializedName("inVoiceBayar")         public List<ModelInvoiceBayar>  inVoiceBayar;
    @SerializedName("cicilanBG")            public List<ModelRejects>       cicilanBG;
}
