/*
 * Gson-mapped, serializable purchase recap: the date range, the login session data, and the rows
 * under "data" that FullTableAdapterRekapPembelian displays.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelDataRekapPembelian implements Serializable {

    @SerializedName("fromDate")
    public String fromDate;

    @SerializedName("toDate")
    public String toDate;

    @SerializedName("sessionData")
    public ModelLogin sessionData;

    /**
     * Each element holds one supplier and material pair with its ordered and received quantities.
     */
    @SerializedName("data")
    public List<ModelDataRekapPembelianItem> data;
}
