/*
 * Gson-mapped response holding a session object and a list of ModelKuli records. Each field is
 * filled from its annotated JSON key and left null when that key is absent.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.MasterKuli;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelListKuli implements Serializable{

    @SerializedName("sessionData")
    public ModelLogin sessionData;

    /**
     * Parsed from the JSON key "SOs"; the annotation, not the field name, decides which key is
     * read.
     */
    @SerializedName("SOs")
    public List<ModelKuli> listKuli;

    public class ModelKuli implements Serializable {

        @SerializedName("id")
        public String id;
        @SerializedName("noktp")
        public String noktp;
        @SerializedName("nama_kuli")
        public String nama_kuli;
        @SerializedName("loc_code")
        public String loc_code;
        @SerializedName("create_date")
        public String create_date;
        @SerializedName("create_by")
        public String create_by;
    }
}
