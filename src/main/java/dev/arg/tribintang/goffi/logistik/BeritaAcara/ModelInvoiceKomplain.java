/*
 * Describes a JSON payload read through Gson: a session block plus a list of invoice rows, where
 * each row keeps every field, dates included, as a raw String exactly as received.
 */
package dev.arg.tribintang.goffi.logistik.BeritaAcara;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelInvoiceKomplain implements Serializable {


    @SerializedName("sessionData")
    public ModelLogin sessionData;
    /**
     * Gson matches on the annotated key strings, so renaming a Java field is harmless, but
     * changing a key string breaks the mapping for that field.
     */
    @SerializedName("invoice")
    public List<ModelInvoiceKomplainItem> invoice;

    public class ModelInvoiceKomplainItem implements Serializable {
        @SerializedName("id_spj")
        public String idspj;

        @SerializedName("reference")
        public String reference;

        @SerializedName("no_invoice")
        public String noinvoice;

        @SerializedName("tran_date")
        public String trandate;

        @SerializedName("due_date")
        public String duedate;

        @SerializedName("salesman_name")
        public String salesmanname;

        @SerializedName("name")
        public String name;

    }
}
