/*
 * Gson-mapped zoom flags; FragmentDashboard passes both to setZoomEnabled and setPanEnabled for
 * the X and Y axes.
 */
package dev.arg.tribintang.goffi.logistik.reportDashboard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelZoomable implements Serializable {
    @SerializedName("horizontal")
    public boolean horizontal;
    @SerializedName("vertical")
    public boolean vertical;
}
