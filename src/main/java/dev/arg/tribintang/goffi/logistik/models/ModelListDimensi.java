/*
 * Carries session data and the list read from the key dimension2, each entry a ModelDimensi.
 */
package dev.arg.tribintang.goffi.logistik.models;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelListDimensi implements Serializable {

    @SerializedName("sessionData")
    public ModelLogin sessionData;

    @SerializedName("dimension2")
    public List<ModelDimensi> dimensions;

    public class ModelDimensi implements Serializable {

        /**
         * dimens_id comes from id and dimens_name comes from ref, so the name field holds the ref
         * key's text.
         */
        @SerializedName("id")
        public String dimens_id;

        @SerializedName("ref")
        public String dimens_name;

    }

}
