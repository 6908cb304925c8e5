/*
 * Gson-mapped response that lists payments: the entered payments, invoice allocations, one receipt
 * under dataTT, a list of receipts under data, and session data.
 */
package dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelListPembayaran implements Serializable {
    @SerializedName("payment")
    public List<ModelBayar> listPembayaran;
    @SerializedName("invoice")
    public List<ModelBayarInvoice> listInvoices;
    @SerializedName("dataTT")
    public ModelPembayaran dataPembayaran;
    @SerializedName("data")
    public List<ModelPembayaran> pembayarans;
    @SerializedName("sessionData")
    public ModelLogin sessionData;

    /**
     * Uses the same Java field names as ModelTandaTerima but reads different JSON keys, such as
     * tipe_bayar and transfer_to. It is a non-static inner class, and ModelPembayaran also lists
     * it.
     */
    public class ModelBayar implements Serializable{

        @SerializedName("amount")
        public double amount;
        @SerializedName("tipe_bayar")
        public String tipePembayaran;
        @SerializedName("transfer_to")
        public String nomorBank;
        @SerializedName("transfer_date")
        public String tglTransfer;
        @SerializedName("bilyet_number")
        public String noBG;
        @SerializedName("bilyet_date_to_pay")
        public String tglCairBG;
        @SerializedName("memo")
        public String memo;

    }
    /**
     * Amount allocated to one invoice; the invoice number is read from the trans_no key.
     */
    public class ModelBayarInvoice implements Serializable{
        @SerializedName("amount")
        public double amount;
        @SerializedName("trans_no")
        public String noInvoice;
    }
}
