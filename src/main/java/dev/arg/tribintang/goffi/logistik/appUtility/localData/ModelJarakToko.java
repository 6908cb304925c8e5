/*
 * Holds a Gson-mapped server response with a numeric status, a list of per-location records and
 * the session data. Both levels implement Serializable, so a whole response can go through Java
 * serialization.
 */
package dev.arg.tribintang.goffi.logistik.appUtility.localData;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogonDB;

import java.io.Serializable;
import java.util.List;

public class ModelJarakToko implements Serializable {

    @SerializedName("status")
    public  int status;
    @SerializedName("data")
    public List<ModelItemJarakToko> data;
    @SerializedName("sessionData")
    public ModelLogonDB sessionData;

    /**
     * Static nested, so an item can be built or serialized without any enclosing ModelJarakToko
     * instance.
     */
    public static class ModelItemJarakToko implements Serializable{
        @SerializedName("id")
        public String id;
        @SerializedName("loc_code")
        public String locCode;
        @SerializedName("branch_code")
        public String branccode;
        @SerializedName("location_name")
        public String location_name;
        @SerializedName("debtor_no")
        public String debtorno;
        @SerializedName("distance")
        public double distance;




    }
}
