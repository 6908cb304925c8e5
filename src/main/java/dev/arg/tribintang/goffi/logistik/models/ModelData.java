/*
 * Holds a titled data block with vendor and customer codes and a list of ModelDataItem rows;
 * dataId reads 0 when its key is missing.
 */
package dev.arg.tribintang.goffi.logistik.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ModelData implements Serializable {

    @SerializedName("vendorCode")
    public String vendorCode;

    @SerializedName("customerCode")
    public String customerCode;

    @SerializedName("dataId")
    public int dataId;

    @SerializedName("dataTitle")
    public String dataTitle;

    @SerializedName("dataSubTitle")
    public String dataSubTitle;

    @SerializedName("dataItems")
    public List<ModelDataItem> dataItems;
}
