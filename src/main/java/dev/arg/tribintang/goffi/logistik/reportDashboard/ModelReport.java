/*
 * Gson-mapped description of one dashboard report. FragmentDashboard checks type first: for
 * "chart" it uses chartType with the axis, color, label, series and zoom fields. For any other
 * type, reportType selects an overview item into which description, data and link are copied. JSON
 * keys are bound exactly as written, including intialMinY and intialMaxX.
 */
package dev.arg.tribintang.goffi.logistik.reportDashboard;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.models.ModelData;
import dev.arg.tribintang.goffi.logistik.models.ModelSerie;
import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelReport implements Serializable {
    @SerializedName("type")
    public String type;
    @SerializedName("title")
    public String title;
    @SerializedName("reportId")
    public int reportId;
    @SerializedName("reportType")
    public String reportType;
    @SerializedName("multipleSeries")
    public boolean multipleSeries;
    @SerializedName("seriesNumber")
    public int seriesNumber;
    @SerializedName("chartType")
    public String chartType;
    @SerializedName("xTitle")
    public String xTitle;
    @SerializedName("xLabelAlign")
    public String xLabelAlign;
    @SerializedName("yTitle")
    public String yTitle;
    @SerializedName("yLabelAlign")
    public String yLabelAlign;
    /**
     * The axis bounds go to the chart renderer, and the maximum Y gets ten percent added before
     * use.
     */
    @SerializedName("intialMinY")
    public double intialMinY;
    @SerializedName("initialMaxY")
    public double initialMaxY;
    @SerializedName("initialMinX")
    public double initialMinX;
    @SerializedName("intialMaxX")
    public double intialMaxX;
    @SerializedName("sessionData")
    public ModelLogin sessionData;
    @SerializedName("backgroundColor")
    public String backgroundColor;
    @SerializedName("showLegend")
    public boolean showLegend;
    @SerializedName("axisLabelColor")
    public String axisLabelColor;
    @SerializedName("barSpacing")
    public float barSpacing;
    @SerializedName("zoomable")
    public ModelZoomable zoomable;
    /**
     * Pie slices take their label from the x label at the same index as the value, so xLabels
     * needs at least as many entries as the first series has values.
     */
    @SerializedName("xLabels")
    public String[] xLabels;
    @SerializedName("series")
    public List<ModelSerie> series;
    @SerializedName("stacked")
    public boolean stacked;


    @SerializedName("description")
    public String description;
    @SerializedName("data")
    public List<ModelData> data;
    @SerializedName("link")
    public String link;

}
