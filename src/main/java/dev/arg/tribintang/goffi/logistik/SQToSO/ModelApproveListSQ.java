/*
 * Gson-mapped reply of the quotation list request. The whole object is stored in saved instance
 * state, and single rows are passed between activities as Serializable extras. Each JSON key is
 * fixed by its SerializedName annotation, so a field can be renamed in Java as long as the
 * annotation stays.
 */
package dev.arg.tribintang.goffi.logistik.SQToSO;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelApproveListSQ implements Serializable
{
    @SerializedName("salesQuotations")
    public List<ModelApproveSQ> SQ;

    @SerializedName("sessionData")
    public ModelLogin sessionData;


    /**
     * One quotation header row; status_sq holds the code that the reject list both filters on and
     * maps to a label.
     */
    public class ModelApproveSQ implements Serializable
    {
        @SerializedName("no_sq")
        public int no_sq;

        @SerializedName("credit_status_text")
        public String creditStatus;

        @SerializedName("payment_terms")
        public String termOfPayment;

        @SerializedName("ord_date")
        public String ord_date;

        @SerializedName("name")
        public String name;

        @SerializedName("br_name")
        public String br_name;

        @SerializedName("delivery_address")
        public String delivery_address;

        @SerializedName("type_jual")
        public String type;

        @SerializedName("reference")
        public String reference;

        @SerializedName("comments")
        public String memo;

        @SerializedName("debtor_no")
        public String debtor_no;

        @SerializedName("status_sq")
        public String status_sq;

        @SerializedName("salesman_name")
        public String salesName;
    }
}
