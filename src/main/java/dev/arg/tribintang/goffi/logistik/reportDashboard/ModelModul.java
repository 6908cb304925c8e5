/*
 * Gson-mapped module holding its reports; FragmentDashboard reads it from its arguments and turns
 * each report into a grid item.
 */
package dev.arg.tribintang.goffi.logistik.reportDashboard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ModelModul implements Serializable {
    @SerializedName("name")
    public String name;
    @SerializedName("moduleId")
    public int moduleId;
    @SerializedName("reports")
    public List<ModelReport> reports;
    @SerializedName("icon")
    public String icon;
}
