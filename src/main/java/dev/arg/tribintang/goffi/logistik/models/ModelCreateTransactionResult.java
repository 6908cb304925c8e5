/*
 * Maps a reply holding session data, status and message strings, and two more strings under the
 * keys noTransaksiTersimpan and customerBranchTersimpan.
 */
package dev.arg.tribintang.goffi.logistik.models;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;

public class ModelCreateTransactionResult implements Serializable {

    @SerializedName("sessionData")
    public ModelLogin sessionData;

    /**
     * This status is text, unlike the int status in ModelCatatGCMIDKeServer, so it must be
     * compared as a String.
     */
    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    @SerializedName("noTransaksiTersimpan")
    public String noTransaksiTersimpan;

    @SerializedName("customerBranchTersimpan")
    public String customerBranchTersimpan;
}
