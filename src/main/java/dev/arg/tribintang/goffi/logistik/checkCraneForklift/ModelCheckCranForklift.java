/*
 * Gson-mapped data holders for a checklist response: a top-level object carrying a session object,
 * separate crane, forklift and truck lists of checklist categories, and an integer status. Each
 * category nests its child entries in a list. ModelParsingData holds one category's fields and one
 * child's fields side by side in a single flat row, plus memo_kirim and a status. Every type
 * implements Serializable, so whole trees can go through Java serialization.
 */
package dev.arg.tribintang.goffi.logistik.checkCraneForklift;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelCheckCranForklift  implements Serializable {
    @SerializedName("sessionData")
    public ModelLogin sessionData;
    @SerializedName("listCrane")
    public List<ModelKategoriChecklist> listCrane;
    @SerializedName("listForklift")
    public List<ModelKategoriChecklist> listForklift;
    @SerializedName("listTruk")
    public List<ModelKategoriChecklist> listTruk;

    /**
     * An int, so a response without a status key leaves it at 0 rather than null.
     */
    @SerializedName("status")
    public  int status;

    /**
     * One checklist category, reused for the crane, forklift and truck lists; its entries sit in
     * child.
     */
    public static class ModelKategoriChecklist implements Serializable{
        @SerializedName("id")
        public String id;
        @SerializedName("desc")
        public String desc;
        @SerializedName("memo")
        public String memo;
        @SerializedName("child")
        public List<ModelChildCheckList> child;
    }

    /**
     * Flat row pairing a category's id, desc and memo with a child's id_child, desc_child and
     * memo_child, plus memo_kirim and status fields that neither nested type has.
     */
    public static class ModelParsingData implements Serializable{
        @SerializedName("id")
        public String id;
        @SerializedName("desc")
        public String desc;
        @SerializedName("memo")
        public String memo;
        @SerializedName("id_child")
        public String id_child;
        @SerializedName("desc_child")
        public String desc_child;
        @SerializedName("memo_child")
        public String memo_child;
        @SerializedName("memo_kirim")
        public String memo_kirim;
        @SerializedName("status")
        public int status;
    }

    /**
     * Child entry carrying its own id_child and an id_parent field; its text fields use the same
     * _child names as the flat row.
     */
    public static class ModelChildCheckList implements Serializable {
        @SerializedName("id_child")
        public String id_child;
        @SerializedName("id_parent")
        public String id_parent;
        @SerializedName("desc_child")
        public String desc_child;
        @SerializedName("memo_child")
        public String memo_child;


    }


}
