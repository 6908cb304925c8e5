/*
 * Holds a Gson-mapped response: a status, session data and a data list in which each item pairs a
 * max_koefisien bound with a value_.
 */
package dev.arg.tribintang.goffi.logistik.appUtility.localData;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogonDB;

import java.io.Serializable;
import java.util.List;

public class ModelRangeKoefisien implements Serializable {
    @SerializedName("status")
    public int status;
    @SerializedName("data")
    public List<ModelItemRangeKoefisien> data;
    @SerializedName("sessionData")
    public ModelLogonDB sessionData;

    /**
     * This is a non-static inner class, so Java serialization of one item also writes its
     * enclosing ModelRangeKoefisien instance.
     */
    public class  ModelItemRangeKoefisien implements Serializable {
        @SerializedName("id")
        public String id;
        @SerializedName("max_koefisien")
        public  double max_koefisien;
        @SerializedName("value_")
        public  double value_;


    }
}
