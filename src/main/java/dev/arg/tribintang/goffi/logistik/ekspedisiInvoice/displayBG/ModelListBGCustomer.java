/*
 * Serializable Gson model for the customer-BG list response. It carries a list of BG records plus
 * the session data returned with the reply. Each field maps to the JSON name in its
 * @SerializedName annotation, and Serializable lets the parsed object travel inside a Bundle.
 * ActivityListBGCustomer reads it from that Bundle.
 */
package dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.displayBG;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("ALL")
public class ModelListBGCustomer implements Serializable {
    /**
     * Null when the reply has no "bgList" field. The activity treats null and empty alike.
     */
    @SerializedName("bgList")                               public List<ModelBG>    listBG;

    public class ModelBG implements Serializable{

        @SerializedName("bilyet_number")                    public String noBG;
        @SerializedName("bilyet_date_to_pay")               public String dateCair;
        @SerializedName("tt_reference")                     public String ttRef;
        @SerializedName("trans_no")                         public String transId;
        @SerializedName("trans_date")                       public String trans_date;
        @SerializedName("name")                             public String custName;
        @SerializedName("person_id")                        public String custId;
        @SerializedName("address")                          public String address;
        @SerializedName("ref")                              public String reference;
        /**
         * A primitive, so a missing "amount" parses as 0.0. buildList stores it boxed under key
         * 50.
         */
        @SerializedName("amount")                           public double amount;
        @SerializedName("comments")                         public String memo;
        /**
         * Holds the server's text for the status, and the detail dialog shows it as is.
         */
        @SerializedName("status_bg_text")                   public String statusBG;
    }

    @SerializedName("sessionData")      public ModelLogin sessionData;
}
