/*
 * Carries session data, a range from dariTanggal to sampaiTanggal and the stockMovements list,
 * each entry a ModelStockTransferSummaryItem. The range is kept as text and is not parsed here.
 */
package dev.arg.tribintang.goffi.logistik.models;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelStockTransferSummary implements Serializable {

    @SerializedName("sessionData")
    public ModelLogin sessionData;

    @SerializedName("dariTanggal")
    public String dariTanggal;

    @SerializedName("sampaiTanggal")
    public String sampaiTanggal;

    @SerializedName("stockMovements")
    public List<ModelStockTransferSummaryItem> stockMovements;
}
