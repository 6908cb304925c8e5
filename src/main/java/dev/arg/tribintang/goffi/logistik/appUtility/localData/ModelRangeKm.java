/*
 * Holds a Gson-mapped response: a status, session data and a data list in which each item pairs a
 * min_km threshold with a value_.
 */
package dev.arg.tribintang.goffi.logistik.appUtility.localData;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogonDB;

import java.io.Serializable;
import java.util.List;

public class ModelRangeKm implements Serializable {
    @SerializedName("status")
    public int status;
    @SerializedName("data")
    public List<ModelItemRangeKm> data;
    @SerializedName("sessionData")
    public ModelLogonDB sessionData;

    /**
     * This is a non-static inner class, so Java serialization of one item also writes its
     * enclosing ModelRangeKm.
     */
    public class  ModelItemRangeKm implements Serializable {
        @SerializedName("id")
        public String id;
        @SerializedName("min_km")
        public  double min_km;
        @SerializedName("value_")
        public  double value_;


    }
}
