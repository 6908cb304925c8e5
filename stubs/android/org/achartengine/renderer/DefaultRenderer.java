/* Stand-in for AChartEngine's DefaultRenderer (the chart library is not served by any registry): holds
 * the look of a chart and one SimpleSeriesRenderer per series or slice. Serializable, as the app
 * passes renderers in intent extras. */
package org.achartengine.renderer;

import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer implements Serializable {
    private final List<SimpleSeriesRenderer> renderers = new ArrayList<>();
    private int backgroundColor = Color.TRANSPARENT;
    private int axesColor = Color.LTGRAY;
    private int labelsColor = Color.LTGRAY;
    /**
     * gridColor, showGrid, antialiasing, axisTitleTextSize and chartTitleTextSize are only stored,
     * with no getter here, so none of them changes what these charts draw, unlike AChartEngine's
     * renderer.
     */
    private int gridColor = Color.LTGRAY;
    private float labelsTextSize = 10;
    private float legendTextSize = 12;
    private float axisTitleTextSize = 12;
    private float chartTitleTextSize = 15;
    private boolean showLegend = true;
    private boolean showAxes = true;
    private boolean showGrid;
    private boolean showLabels = true;
    private boolean antialiasing = true;
    private int startAngle;
    private int[] margins = new int[]{20, 30, 10, 20};

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public int getAxesColor() {
        return axesColor;
    }

    public void setAxesColor(int color) {
        axesColor = color;
    }

    public int getLabelsColor() {
        return labelsColor;
    }

    public void setLabelsColor(int color) {
        labelsColor = color;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public float getLegendTextSize() {
        return legendTextSize;
    }

    public void setLegendTextSize(float size) {
        legendTextSize = size;
    }

    public void setAxisTitleTextSize(float size) {
        axisTitleTextSize = size;
    }

    public void setChartTitleTextSize(float size) {
        chartTitleTextSize = size;
    }

    public boolean isShowLegend() {
        return showLegend;
    }

    public void setShowLegend(boolean show) {
        showLegend = show;
    }

    public boolean isShowAxes() {
        return showAxes;
    }

    public void setShowAxes(boolean show) {
        showAxes = show;
    }

    public void setShowGrid(boolean show) {
        showGrid = show;
    }

    public boolean isShowLabels() {
        return showLabels;
    }

    public void setShowLabels(boolean show) {
        showLabels = show;
    }

    public void setAntialiasing(boolean antialiasing) {
        this.antialiasing = antialiasing;
    }

    /** Angle in degrees where the first slice starts. */
    public int getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
    }

    /** Margins in pixels: top, left, bottom, right. */
    public int[] getMargins() {
        return margins;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }
}
