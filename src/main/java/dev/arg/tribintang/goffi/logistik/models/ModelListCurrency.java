/*
 * Carries session data and a list of ModelCurrency entries read from the currencies key.
 */
package dev.arg.tribintang.goffi.logistik.models;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelListCurrency implements Serializable {

    @SerializedName("sessionData")
    public ModelLogin sessionData;

    @SerializedName("currencies")
    public List<ModelCurrency> currencies;

    /**
     * curr_code comes from curr_abrev and curr_name from currency. isActive holds the inactive
     * key's text, so it should be read by that key's meaning, not by the field name.
     */
    public class ModelCurrency implements Serializable {
        @SerializedName("curr_abrev")
        public String curr_code;

        @SerializedName("currency")
        public String curr_name;

        @SerializedName("inactive")
        public String isActive;
    }

}
