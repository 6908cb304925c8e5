/*
 * Describes a stock-list response. Gson's annotation maps sessionData to the "sessionData" key,
 * and Serializable lets the object travel in a Bundle, where FetchData reads it back with
 * getSerializable.
 */
package dev.arg.tribintang.goffi.logistik.gudang;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelListStockOpname implements Serializable {

    @SerializedName("sessionData")
    public ModelLogin sessionData;
    /**
     * Lines the activity turns into rows, each with an id, on-hand qty and name.
     */
    public List<ModelStockOpname> stocks;
    public List<ModelCheckedStock> stocksChecked;

    public class ModelStockOpname implements Serializable {

        public String id;
        public double qty;
        public String name;
    }

    public class ModelCheckedStock implements Serializable{
        public String date;
        public String id;
        public String name;
        public double qty;
        public String memo;
        public double qtyChecked;
        public String opnameId;
    }
}
