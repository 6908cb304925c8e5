/*
 * Gson-mapped body for submitting an expedition invoice. The constructor fills the customer,
 * branch and reference codes, stamps today's date and starts an empty list of payment entries for
 * callers to append to.
 */
package dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ModelInputEkspedisiInvoice implements Serializable {
    /**
     * The constructor does not set this, so it stays null unless deserialization fills it.
     */
    @SerializedName("transactionNumber")
    private String transactionNumber;
    @SerializedName("tanggalEkspedisi")
    private String tanggalEkspedisi;
    @SerializedName("tandaTerimaBayar")
    public List<ModelTandaTerima> tandaTerimaBayar;
    @SerializedName("kodeCustomer")
    public String kodeCustomer;
    @SerializedName("kodeBranch")
    public String kodeBranch;
    @SerializedName("kodeReferensi")
    public String kodeReferensi;

    public ModelInputEkspedisiInvoice(String kodeCustomer, String kodeBranch, String kodeReferensi){
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        // Locale.US keeps the date in ASCII digits as a four-digit year, two-digit month and
        // two-digit day joined by hyphens, whatever the device locale.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        this.tandaTerimaBayar = new ArrayList<>();
        this.tanggalEkspedisi = df.format(date);
        this.kodeCustomer = kodeCustomer;
        this.kodeBranch = kodeBranch;
        this.kodeReferensi = kodeReferensi;
    }
    public String getTanggalEkspedisi() {
        return tanggalEkspedisi;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }
}
