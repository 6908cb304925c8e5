/*
 * Gson-mapped response for the payment screens: open invoices, rejected BG entries, the selectable
 * payment types, session data and reference strings, each held in a nested Serializable type.
 * Because the whole object is Serializable it can travel in a Bundle. FragmentPembayaran reads it
 * from its arguments under "modelInvoices" and forwards only tipePembayarans to the input screen.
 * Several fields map from JSON keys that differ from their Java names, so the annotations, not the
 * field names, must match the server.
 */
package dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelInvoices implements Serializable {
    @SerializedName("invoice")
    public List<ModelInvoice> invoices;
    @SerializedName("bg_reject")
    public List<ModelBGReject> rejects;
    @SerializedName("tipePembayaran")
    public List<ModelTipePembayaran> tipePembayarans;
    @SerializedName("sessionData")
    public ModelLogin sessionData;
    /**
     * Reference strings read from the tt_references key, held as an array rather than a list.
     */
    @SerializedName("tt_references")
    public String[] refs;

    /**
     * One rejected BG entry with its remaining, total and already paid amounts.
     */
    public static class ModelBGReject implements Serializable{
        @SerializedName("bilyet_number")
        public String noBG;
        @SerializedName("debtor_no")
        public String debtor_no;
        @SerializedName("sisa")
        public double remain;
        @SerializedName("amount")
        public double amount;
        /**
         * Has no SerializedName, so Gson uses the key alloc. Gson calls the no-argument
         * constructor, so the value stays 0 when the key is absent.
         */
        public double alloc;
        @SerializedName("trans_no")
        public String trans_no;
        @SerializedName("trans_date")
        public String date;
        @SerializedName("ref")
        public String reference;
        @SerializedName("total_alloc")
        public double paid;
        public ModelBGReject(){
            alloc = 0;
        }
    }
    /**
     * One open invoice with its amounts, dates, customer password fields and the expedition
     * entries already recorded against it.
     */
    public static class ModelInvoice implements Serializable {
        @SerializedName("name")
        public String name;
        @SerializedName("OverDue")
        public String OverDue;
        @SerializedName("salesman_name")
        public String salesman_name;
        @SerializedName("order_")
        public String order;
        @SerializedName("TotalAmount")
        public double TotalAmount;
        @SerializedName("allocated")
        public double allocated;
        /**
         * Read from the key croi_id, not cro_id.
         */
        @SerializedName("croi_id")
        public String cro_id;
        @SerializedName("debtor_no")
        public String debtor_no;
        @SerializedName("tran_date")
        public String tran_date;
        @SerializedName("type")
        public String type;
        @SerializedName("trans_no")
        public String trans_no;
        @SerializedName("reference")
        public String reference;
        @SerializedName("due_date")
        public String due_date;
        @SerializedName("no_invoice")
        public String no_invoice;
        @SerializedName("curr_code")
        public String curr_code;
        @SerializedName("credit")
        public double credit;
        @SerializedName("tanda_terima")
        public String tanda_terima;
        @SerializedName("aproval_bm")
        public String aproval_bm;
        /**
         * Unannotated like alloc, so it is read and written under the key tempAlloc and starts at
         * 0.
         */
        public double tempAlloc;
        @SerializedName("ekspedisis")
        public List<ModelEkspedisi> ekspedisis;

        @SerializedName("password")
        public String customerPass;
        @SerializedName("changed_password")
        public String changePass;
        @SerializedName("aktivasi_password")
        public String aktivasiPass;

        public ModelInvoice(){
            tempAlloc = 0;
        }
    }
    /**
     * One expedition entry recorded against an invoice, with its payment type code and name and
     * its approval value.
     */
    public static class ModelEkspedisi implements Serializable {
        @SerializedName("aprove_payment")
        public String aprove_payment;
        @SerializedName("amount")
        public double amount;
        @SerializedName("date")
        public String date;
        @SerializedName("cro_id")
        public String cro_id;
        @SerializedName("salesman_name")
        public String salesman_name;
        @SerializedName("nama_tipe_pembayaran")
        public String nama_tipe_pembayaran;
        @SerializedName("tipe_pembayaran")
        public String tipe_pembayaran;
        @SerializedName("kolom_bg")
        public String kolom_bg;
        @SerializedName("tanda_terima")
        public String tanda_terima;
        @SerializedName("description")
        public String description;
    }
    /**
     * One selectable payment type, as a value and display name pair.
     */
    public static class ModelTipePembayaran implements Serializable{
        @SerializedName("value")
        public String value;
        @SerializedName("name")
        public String name;
    }

}
