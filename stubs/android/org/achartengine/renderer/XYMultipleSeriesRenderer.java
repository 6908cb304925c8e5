/* Stand-in for AChartEngine's XYMultipleSeriesRenderer (the chart library is not served by any
 * registry): the look of a line or bar chart, its axis ranges and its x text labels. An axis end that
 * is not set (or not above the other end) follows the data. */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    private final TreeMap<Double, String> xTextLabels = new TreeMap<>();
    private double xAxisMin = Double.NaN, xAxisMax = Double.NaN, yAxisMin = Double.NaN, yAxisMax = Double.NaN;
    private int marginsColor = Color.TRANSPARENT;
    /**
     * Orientation, label aligns, y label padding, x label angle, x label count and pan and zoom
     * flags are only stored: nothing here reads them, so they change nothing drawn, unlike
     * AChartEngine.
     */
    private double barSpacing;
    private Orientation orientation = Orientation.HORIZONTAL;
    private Paint.Align xLabelsAlign = Paint.Align.CENTER;
    private Paint.Align yLabelsAlign = Paint.Align.CENTER;
    private int yLabelsColor = Color.LTGRAY;
    private float yLabelsPadding;
    private float xLabelsAngle;
    private int xLabels = 5;
    private String yTitle = "";
    private boolean panX = true, panY = true, zoomX = true, zoomY = true;

    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public Map<Double, String> getXTextLabels() {
        return xTextLabels;
    }

    /** The x text labels in x order. */
    public ArrayList<String> getLabels() {
        return new ArrayList<>(xTextLabels.values());
    }

    public double getXAxisMin() {
        return xAxisMin;
    }

    public void setXAxisMin(double min) {
        xAxisMin = min;
    }

    public double getXAxisMax() {
        return xAxisMax;
    }

    public void setXAxisMax(double max) {
        xAxisMax = max;
    }

    public double getYAxisMin() {
        return yAxisMin;
    }

    public void setYAxisMin(double min) {
        yAxisMin = min;
    }

    public double getYAxisMax() {
        return yAxisMax;
    }

    public void setYAxisMax(double max) {
        yAxisMax = max;
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    public double getBarSpacing() {
        return barSpacing;
    }

    public void setBarSpacing(double spacing) {
        barSpacing = spacing;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public void setXLabelsAlign(Paint.Align align) {
        xLabelsAlign = align;
    }

    public void setYLabelsAlign(Paint.Align align) {
        yLabelsAlign = align;
    }

    /**
     * The scale argument is ignored, so one y label colour serves every scale, where AChartEngine
     * keeps one colour per scale.
     */
    public void setYLabelsColor(int scale, int color) {
        yLabelsColor = color;
    }

    public int getYLabelsColor() {
        return yLabelsColor;
    }

    public void setYLabelsPadding(float padding) {
        yLabelsPadding = padding;
    }

    public void setXLabelsAngle(float angle) {
        xLabelsAngle = angle;
    }

    public void setXLabels(int count) {
        xLabels = count;
    }

    public String getYTitle() {
        return yTitle;
    }

    public void setYTitle(String title) {
        yTitle = title;
    }

    public void setPanEnabled(boolean x, boolean y) {
        panX = x;
        panY = y;
    }

    public void setZoomEnabled(boolean x, boolean y) {
        zoomX = x;
        zoomY = y;
    }
}
