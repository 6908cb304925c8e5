/*
 * Gson model for a customer credit response: eight top-level amounts, a nested list of the same
 * type, login session data, and detail lists of deposits, credit notes and delivery-order lines.
 * Each field is filled from the JSON key in its @SerializedName, so a Java field can be renamed
 * freely, but changing an annotation string changes which key is read. Every class implements
 * Serializable, so a parsed object can be placed as a whole in an Intent or Bundle.
 */
package dev.arg.tribintang.goffi.logistik.customerAndMaterialList;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelCustomerCredit implements Serializable {
    @SerializedName("sisaCreditLimit")
    public double credit;
    @SerializedName("depositOut")
    public double depositAmt;
    @SerializedName("invoiceOut")
    public double invoiceAmt;
    @SerializedName("creditNoteOut")
    public double cnAmt;
    @SerializedName("bgReject")
    public double bgAmt;
    @SerializedName("doOut")
    public double doOut;
    @SerializedName("soOut")
    public double soAmt;
    @SerializedName("plafon")
    public double plafon;
    /**
     * Nests the same type, so one response can carry a list of credit records under
     * modeloutstanding, each with its own amounts and lists.
     */
    @SerializedName("modeloutstanding")
    public List<ModelCustomerCredit> ambil;
    @SerializedName("sessionData")
    public ModelLogin sessionData;

    @SerializedName("depositOuts")
    public List<ModelDeposit> deposits;

    /**
     * The detail classes are non-static inner classes, so each instance holds a reference to an
     * enclosing ModelCustomerCredit. Java serialization writes that enclosing object along with
     * the instance.
     */
    public class ModelDeposit implements Serializable{
        /**
         * Dates and document numbers stay as the raw JSON strings, and nothing in these models
         * parses them.
         */
        @SerializedName("tran_date")
        public String date;
        @SerializedName("reference")
        public String ref;
        @SerializedName("bilyet_number")
        public String noBG;
        @SerializedName("total")
        public double total;
        @SerializedName("alloc")
        public double alloc;
        @SerializedName("outstanding")
        public double remain;
        @SerializedName("amount_bank")
        public double amtBank;
        @SerializedName("trans_no")
        public String no;
    }

    @SerializedName("creditNoteOuts")
    public List<ModelCreditNote> creditNotes;

    /**
     * Same shape as ModelDeposit plus a due_date. It has no bank amount or bilyet number.
     */
    public class ModelCreditNote implements Serializable{
        @SerializedName("tran_date")
        public String date;
        @SerializedName("due_date")
        public String expDate;
        @SerializedName("reference")
        public String ref;
        @SerializedName("trans_no")
        public String no;
        @SerializedName("total")
        public double total;
        @SerializedName("alloc")
        public double alloc;
        @SerializedName("outstanding")
        public double remain;
    }

    @SerializedName("doOuts")
    public List<ModelDOOut> doOuts;

    /**
     * One outstanding delivery line per item, keyed by stock_id, with its unit price, outstanding
     * quantity and outstanding amount.
     */
    public class ModelDOOut implements Serializable{
        @SerializedName("tran_date")
        public String date;
        @SerializedName("trans_no")
        public String no;
        @SerializedName("stock_id")
        public String id;
        @SerializedName("material")
        public String name;
        @SerializedName("unit_price")
        public double price;
        @SerializedName("qty_outstanding")
        public double qty;
        @SerializedName("amount_outstanding")
        public double amtOut;
    }
}
