/*
 * Gson-mapped models for the GRN checklist response. The top level carries a session object, a
 * list of categories and an integer status. Each category holds a list of items, and each item
 * holds a list of child entries that carry creator, vehicle, quantity and check memo fields.
 * ModelItemGRN is a flat row that joins item-level fields, child-level fields and check results;
 * AdapterCheckItemGRN displays these rows.
 */
package dev.arg.tribintang.goffi.logistik.checkGrn;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelCheckItemGRN implements Serializable {
    @SerializedName("sessionData")
    public ModelLogin sessionData;
    @SerializedName("data")
    public List<ModelCheckKategori> data;

    @SerializedName("status")
    public  int status;

    /**
     * Category grouping: its id and name plus the checklist items under it.
     */
    public static class ModelCheckKategori implements Serializable{
        @SerializedName("category_id")
        public String category_id;
        @SerializedName("category_name")
        public String category_name;
        @SerializedName("lists")
        public List<ModelCheckItemKategori> lists;
    }

    /**
     * Checklist item inside a category, with its own int status and the child entries in child.
     */
    public static class ModelCheckItemKategori implements Serializable{
        @SerializedName("id")
        public String id;
        @SerializedName("desc")
        public String desc;
        @SerializedName("memo")
        public String memo;

        @SerializedName("child")
        public List<ModelChildKategori> child;

        @SerializedName("status")
        public int status;
    }

    /**
     * Child entry of an item, carrying who created it, the nopol, the carried and sampled
     * quantities, its own status and the check memo.
     */
    public static class ModelChildKategori implements Serializable{
        @SerializedName("created_date")
        public String created_date;
        @SerializedName("created_by")
        public String created_by;
        @SerializedName("id_child")
        public String id_child;
        @SerializedName("id_parent")
        public String id_parent;
        @SerializedName("real_name")
        public String real_name;
        @SerializedName("nopol")
        public String nopol;
        /**
         * Both quantities are Strings, so any arithmetic on them needs parsing first.
         */
        @SerializedName("qty_bawa")
        public String qty_bawa;
        @SerializedName("qty_sampling")
        public String qty_sampling;
        @SerializedName("desc_child")
        public String desc_child;
        @SerializedName("memo_child")
        public String memo_child;
        @SerializedName("status")
        public int status;
        @SerializedName("memo_cek")
        public String memo_cek;




    }

    /**
     * Flat row used by AdapterCheckItemGRN. It joins item fields (id, desc, memo), child fields
     * (id_child, desc_child, memo_child) and receipt details such as item_code, quantity, sampling
     * and order_no.
     */
    public static class ModelItemGRN implements Serializable{
        @SerializedName("id")
        public String id;
        @SerializedName("desc")
        public String desc;
        @SerializedName("memo")
        public String memo;

        /**
         * The adapter reads this value: 0 makes the row editable, 1 shows it green and -1 shows it
         * red. A missing key leaves 0, so such a row is editable.
         */
        @SerializedName("status")
        public int status;

        @SerializedName("loc_code")
        public String loc_code;
        @SerializedName("category_id")
        public String category_id;
        @SerializedName("item_code")
        public String item_code;
        @SerializedName("barangbawa")
        public String barangbawa;
        @SerializedName("quantity")
        public String quantity;
        @SerializedName("sampling")
        public String sampling;
        @SerializedName("created_by")
        public String created_by;
        @SerializedName("created_date")
        public String created_date;
        @SerializedName("id_pt")
        public String id_pt;
        @SerializedName("nopol")
        public String nopol;
        @SerializedName("id_child")
        public String id_child;
        @SerializedName("real_name")
        public String real_name;
        @SerializedName("desc_child")
        public String desc_child;
        @SerializedName("memo_child")
        public String memo_child;
        @SerializedName("memo_kirim")
        public String memo_kirim;
        /**
         * Shown by the adapter as the row's memo text.
         */
        @SerializedName("memo_cek")
        public String memo_cek;
        @SerializedName("order_no")
        public String order_no;

    }


}
