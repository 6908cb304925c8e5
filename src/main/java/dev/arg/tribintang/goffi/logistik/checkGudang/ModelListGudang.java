/*
 * Gson mapping of a location list response. It holds a numeric status, the session data, and one
 * entry per location with its code, name and a check flag. Its loc_code and loc_name keys match
 * the intent extras that ActivityCheckGudang reads.
 */
package dev.arg.tribintang.goffi.logistik.checkGudang;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelListGudang implements Serializable
{

    @SerializedName("status")
    public int status;

    @SerializedName("sessionData")
    public ModelLogin sessionData;

    @SerializedName("data")
    public List<ModelItemGudang> data;




    public static class ModelItemGudang implements Serializable
    {

        @SerializedName("loc_code")
        public String loc_code;

        @SerializedName("loc_name")
        public String loc_name;

        @SerializedName("status_check")
        public boolean status_check;
    }


}
