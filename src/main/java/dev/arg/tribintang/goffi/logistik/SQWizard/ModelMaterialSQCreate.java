/*
 * Describes a material as delivered for SQ creation: code, description, units, coefficient, base
 * and maximum prices, a list of price entries and a list of unit conversions. @SerializedName sets
 * the Gson keys, and @IgnoreExtraProperties makes the Firebase Realtime Database mapper skip
 * unknown properties instead of logging warnings.
 */
package dev.arg.tribintang.goffi.logistik.SQWizard;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@IgnoreExtraProperties
public class ModelMaterialSQCreate implements Serializable {

    @SerializedName("item_code")
    public String materialNumber;
    @SerializedName("description")
    public String materialDesc;
    @SerializedName("units")
    public String units;
    @SerializedName("koefisien")
    public double koefisien;
    @SerializedName("basePriceList")
    public double basePrice;
    /**
     * The JSON key "maxPriceList" fills standardPrice.
     */
    @SerializedName("maxPriceList")
    public double standardPrice;
    /**
     * The JSON key "standartPrice" carries a list of price entries, not a single number.
     */
    @SerializedName("standartPrice")
    public List<ModelPriceList> priceList;
    @SerializedName("satuanMaterial")
    public List<ModelSatuanMaterial> unitList;

    @IgnoreExtraProperties
    public static class ModelSatuanMaterial implements Serializable{
        @SerializedName("name")
        public String name;
        @SerializedName("abbr")
        public String abbr;
        @SerializedName("konversi")
        public double konversi;
        @SerializedName("koefisien")
        public double koefisien;
    }

    @IgnoreExtraProperties
    public static class ModelPriceList implements Serializable{

        @SerializedName("price")
        public double price;
        @SerializedName("cabang")
        public String cab_code;
        @SerializedName("kab")
        public String kab_code;
        @SerializedName("area")
        public String area_code;
        @SerializedName("tipeJual")
        public String term_code;
    }
}
