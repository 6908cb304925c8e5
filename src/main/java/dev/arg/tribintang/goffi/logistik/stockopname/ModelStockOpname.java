/*
 * Gson target for the stock-count response: a list of warehouses, each with a code, a name and its
 * items, plus session data. Every class is Serializable so the activity can keep the parsed model
 * in its saved state.
 */
package dev.arg.tribintang.goffi.logistik.stockopname;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelStockOpname implements Serializable {

    @SerializedName("listGudang")
    public List<ModelArrayGudang> listGudang;
    @SerializedName("sessionData")
    public ModelLogin sessionData;

    public class ModelArrayGudang implements Serializable {
        /**
         * loc_code is read from the JSON key sessionData.
         */
        @SerializedName("sessionData")
        public String loc_code;
        @SerializedName("location_name")
        public String location_name;
        @SerializedName("items")
        public List<ModelArrayItemGudang> items;
    }

    public class ModelArrayItemGudang implements Serializable{
        @SerializedName("description_stock")
        public String description_stock;
        @SerializedName("stock_id")
        public String stock_id;
        /**
         * Quantity is kept as text and shown as received.
         */
        @SerializedName("qty_stock_onhand")
        public String qty_stock_onhand;
    }
}
