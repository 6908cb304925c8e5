/*
 * Carries session data and a list of ModelAkunBank entries read from the akunBank key.
 */
package dev.arg.tribintang.goffi.logistik.models;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelListBankAccount implements Serializable {

    @SerializedName("sessionData")
    public ModelLogin sessionData;

    @SerializedName("akunBank")
    public List<ModelAkunBank> listBank;

    /**
     * ModelAkunBank is a non-static inner class, unlike the static ones in ModelListCustomers. Its
     * isActive field is filled from the key inactive, so it holds whatever text that key carries.
     */
    public class ModelAkunBank implements Serializable{

        @SerializedName("id")
        public String idBank;

        @SerializedName("bank_account_name")
        public String namaBank;

        @SerializedName("bank_parent")
        public String bankParent;

        @SerializedName("bank_curr_code")
        public String currency;

        @SerializedName("inactive")
        public String isActive;
    }

}
