/* Stand-in for AChartEngine's LineChart (the chart library is not served by any registry): each
 * series a line through its points, with a mark on each point. */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Only CIRCLE gets a visible mark here: any other style draws a zero-radius circle, and fill and
 * point stroke settings are ignored, unlike AChartEngine, which draws each point style.
 */
public class LineChart extends XYChart {

    public LineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(dataset, renderer);
    }

    @Override
    protected void drawSeries(Canvas canvas, Paint paint, int index, SimpleSeriesRenderer seriesRenderer) {
        XYSeries series = mDataset.getSeriesAt(index);
        float lineWidth = 1, pointSize = 0;
        if (seriesRenderer instanceof XYSeriesRenderer) {
            XYSeriesRenderer xyRenderer = (XYSeriesRenderer) seriesRenderer;
            lineWidth = xyRenderer.getLineWidth();
            pointSize = xyRenderer.getPointStyle() == PointStyle.CIRCLE ? xyRenderer.getPointSize() : 0;
        }
        paint.setStrokeWidth(lineWidth);
        for (int k = 0; k < series.getItemCount(); k++) {
            float x = toScreenX(series.getX(k));
            float y = toScreenY(series.getY(k));
            if (k > 0) {
                canvas.drawLine(toScreenX(series.getX(k - 1)), toScreenY(series.getY(k - 1)), x, y, paint);
            }
            canvas.drawCircle(x, y, pointSize, paint);
            if (seriesRenderer.isDisplayChartValues()) {
                canvas.drawText(seriesRenderer.formatValue(series.getY(k)), x, y - pointSize - 2, paint);
            }
        }
        paint.setStrokeWidth(0);
    }
}
