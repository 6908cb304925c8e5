/*
 * Holds one document header as read by Gson. It covers bank accounts, a settled amount with its
 * currency, a date, and salesman, customer, branch and supplier details, plus a payment type and
 * memo. Most fields are renamed from their JSON keys.
 */
package dev.arg.tribintang.goffi.logistik.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelDocumentHeader implements Serializable {

    /**
     * type is an int read from account_type, so a missing key reads as 0.
     */
    @SerializedName("account_type")
    public int type;

    @SerializedName("ref")
    public String reference;

    @SerializedName("tt_reference")
    public String ttRef;

    @SerializedName("from_bank_account")
    public String from;

    @SerializedName("to_bank_account")
    public String to;

    @SerializedName("bank_account_name")
    public String accountName;

    @SerializedName("settled_amount")
    public double amount;

    @SerializedName("settle_curr")
    public String amtCurrency;

    @SerializedName("trans_date")
    public String date;

    @SerializedName("salesman_code")
    public String salesCode;

    @SerializedName("salesman_name")
    public String salesName;

    @SerializedName("salesman_phone")
    public String salesPhone;

    @SerializedName("debtor_no")
    public String customerCode;

    @SerializedName("branch_code")
    public String branchCode;
    @SerializedName("debtor_name")
    public String customerName;

    @SerializedName("br_name")
    public String branchName;
    @SerializedName("br_address")
    public String address;

    @SerializedName("supplier_id")
    public String supplierCode;
    @SerializedName("supplier_name")
    public String supplierName;

    @SerializedName("paymentType")
    public String paymentType;

    /**
     * Recipient takes its value from personName and, unlike the other fields, starts with a
     * capital letter, so code must spell it that way.
     */
    @SerializedName("personName")
    public String Recipient;

    @SerializedName("bank_curr_code")
    public String currency;

    /**
     * The key memo_ ends in an underscore, while the field is plain memo.
     */
    @SerializedName("memo_")
    public String memo;

}
