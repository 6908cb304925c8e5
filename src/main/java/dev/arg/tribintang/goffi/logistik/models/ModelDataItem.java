/*
 * One row of a ModelData block: an id, a content string and four double amounts.
 */
package dev.arg.tribintang.goffi.logistik.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelDataItem implements Serializable {

    @SerializedName("dataItemId")
    public int dataItemId;

    @SerializedName("dataItemContent")
    public String dataItemContent;

    @SerializedName("current")
    public double current;

    /**
     * The keys 1_30 and 31_60 start with a digit and are not legal Java identifiers, which is why
     * the fields carry a c prefix.
     */
    @SerializedName("1_30")
    public double c1_30;

    @SerializedName("31_60")
    public double c31_60;

    @SerializedName("over_60")
    public double cOover_60;

}
