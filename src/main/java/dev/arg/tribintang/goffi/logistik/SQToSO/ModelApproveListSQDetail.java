/*
 * Gson-mapped reply of the quotation detail request. ActivitySQInquiry reads it from the result
 * Bundle, checks it through sessionData and turns it into list rows. The JSON keys come from the
 * SerializedName annotations, not from the field names.
 */
package dev.arg.tribintang.goffi.logistik.SQToSO;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelApproveListSQDetail implements Serializable
{
    @SerializedName("statusSalesQuotations")
    public ModelStatusSalesQuotation SQStatus;

    /**
     * A null or empty list makes the inquiry screen show its no-quotation message instead of rows.
     */
    @SerializedName("salesQuotationsDetails")
    public List<ModelApproveSQDetail> SQDetail;

    @SerializedName("sessionData")
    public ModelLogin sessionData;

    public class ModelStatusSalesQuotation
    {
        @SerializedName("statusSQ")
        public boolean statusSQ;

        @SerializedName("message")
        public String message;

        @SerializedName("succes")
        public String succes;
    }
    /**
     * One line item; the inquiry screen reads the stock code, name, quantity and unit price from
     * it.
     */
    public class ModelApproveSQDetail
    {
        @SerializedName("id_to_approve")
        public int id_to_approve;

        @SerializedName("order_no")
        public int order_no;

        @SerializedName("stk_code")
        public String stk_code;

        @SerializedName("stk_code_name")
        public String stk_code_name;

        @SerializedName("quantity")
        public double quantity;

        @SerializedName("unit_price")
        public double unit_price;

        @SerializedName("unit_price_avg")
        public double unit_price_avg;

        @SerializedName("status_sq")
        public String status_sq;

        @SerializedName("type")
        public int type;

        @SerializedName("approvalStatus")
        public int approvalStatus;
    }
}
