/*
 * Holds one material line in an SQ entry: item identity, units, quantity, currency, prices,
 * shipping cost, tax and location, with JSON keys set by @SerializedName. SQWizardMaterialAdapter
 * shows qty times harga as the line subtotal.
 */
package dev.arg.tribintang.goffi.logistik.SQWizard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelMaterialSQ implements Serializable {
    @SerializedName("kodeBarang")
    public String kodeBarang;
    @SerializedName("namaBarang")
    public String namaBarang;
    @SerializedName("satuan")
    public String satuan;
    /**
     * JSON "unitSelected" maps to unit, which is separate from satuan, the unit label the adapter
     * shows.
     */
    @SerializedName("unitSelected")
    public String unit;
    @SerializedName("qty")
    public double qty;
    @SerializedName("currency")
    public String currency;
    /**
     * JSON "priceInput" maps to hargaMasuk, kept apart from harga, which the adapter uses for the
     * subtotal.
     */
    @SerializedName("priceInput")
    public double hargaMasuk;
    @SerializedName("harga")
    public double harga;
    @SerializedName("ongkosKirim")
    public double ongkosKirim;
    @SerializedName("ppn1persen")
    public double ppn1persen;
    @SerializedName("loc_code")
    public String locCode;
    @SerializedName("koefisien")
    public double koefisien;
    @SerializedName("no")
    public int no;
}
