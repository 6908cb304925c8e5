/* Stand-in for AChartEngine's XYSeriesRenderer (the chart library is not served by any registry): the
 * line and point look of one series of a line or bar chart. */
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
    private boolean fillPoints;
    private float pointSize = 3;
    private PointStyle pointStyle = PointStyle.POINT;
    private float lineWidth = 1;
    private float pointStrokeWidth = 1;

    public void setFillPoints(boolean fill) {
        fillPoints = fill;
    }

    public void setPointSize(float size) {
        pointSize = size;
    }

    public float getPointSize() {
        return pointSize;
    }

    public void setPointStyle(PointStyle style) {
        pointStyle = style;
    }

    public PointStyle getPointStyle() {
        return pointStyle;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setPointStrokeWidth(float width) {
        pointStrokeWidth = width;
    }
}
