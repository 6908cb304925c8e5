/*
 * Gson target holding one list of ModelReportKinerjaKuli under the JSON key "reports", null when
 * that key is absent.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.MasterKuli;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ModelReportKinerja implements Serializable {
    @SerializedName("reports")
    public List<ModelReportKinerjaKuli> reports;
}
