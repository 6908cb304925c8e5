/*
 * Carries session data, a range from fromDate to toDate as strings and the list read from the
 * topItems key. Each entry is a ModelItem holding customer and stock fields, a quantity and a
 * total.
 */
package dev.arg.tribintang.goffi.logistik.models;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelTOPSalesItemList implements Serializable {

    @SerializedName("sessionData")
    public ModelLogin sessionData;

    @SerializedName("fromDate")
    public String fromDate;

    @SerializedName("toDate")
    public String toDate;

    @SerializedName("topItems")
    public List<ModelItem> topItemList;

    /**
     * ModelItem is a non-static inner class whose fields keep their JSON key names; qty and total
     * read 0.0 when absent.
     */
    public class ModelItem implements Serializable {

        @SerializedName("debtor_no")
        public String debtor_no;

        @SerializedName("customer_name")
        public String customer_name;

        @SerializedName("stock_id")
        public String stock_id;

        @SerializedName("description")
        public String description;

        @SerializedName("qty")
        public double qty;

        @SerializedName("total")
        public double total;
    }
}
