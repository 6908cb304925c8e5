/*
 * Carries a cash-flow reply: session data, a comments string, one ModelCashFlowAccount per account
 * and a reportPeriod string, each filled by Gson from its key.
 */
package dev.arg.tribintang.goffi.logistik.models;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelCashFlow implements Serializable {

    @SerializedName("sessionData")
    public ModelLogin sessionData;

    @SerializedName("comments")
    public String comments;

    @SerializedName("accounts")
    public List<ModelCashFlowAccount> accounts;

    @SerializedName("reportPeriod")
    public String reportPeriod;

}
