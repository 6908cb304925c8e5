/*
 * Gson-mapped response holding a session object, an integer status, and separate crane and
 * forklift lists of assets; each asset row carries its id, code and name, two type flags and a
 * statusCheck flag.
 */
package dev.arg.tribintang.goffi.logistik.checkCraneForklift;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelListCraneForklift implements Serializable {
    @SerializedName("sessionData")
    public ModelLogin sessionData;
    @SerializedName("crane")
    public List<ModelItemCraneForklift> crane;
    @SerializedName("forklift")
    public List<ModelItemCraneForklift> forklift;

    @SerializedName("status")
    public int status;

    public static class ModelItemCraneForklift implements Serializable {
        @SerializedName("asset_id")
        public String asset_id;
        @SerializedName("asset_code")
        public String asset_code;
        @SerializedName("asset_name")
        public String asset_name;
        /**
         * Primitive booleans, so any flag missing from the JSON reads as false.
         */
        @SerializedName("isCrane")
        public boolean isCrane;
        @SerializedName("isForklift")
        public boolean isForklift;
        @SerializedName("statusCheck")
        public boolean statusCheck;
    }
}
