/* Stand-in for AChartEngine's BarChart (the chart library is not served by any registry): one bar
 * per point, series side by side, or stacked on each other. */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Draws each bar from its stacked value down by its own y. In STACKED, series i sits on top of
 * series i−1 in one slot; in DEFAULT, the slot is split among the series.
 */
public class BarChart extends XYChart {
    public enum Type {
        DEFAULT, STACKED
    }

    private final Type type;

    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        super(dataset, renderer);
        this.type = type;
    }

    /** The chart's kind, as GraphicalActivity titles it. */
    public String getTitle() {
        return "Bar chart";
    }

    @Override
    protected double stackedValue(int index, int k) {
        double value = super.stackedValue(index, k);
        if (type == Type.STACKED && index > 0 && k < mDataset.getSeriesAt(index - 1).getItemCount()) {
            value += stackedValue(index - 1, k);
        }
        return value;
    }

    @Override
    protected void drawSeries(Canvas canvas, Paint paint, int index, SimpleSeriesRenderer seriesRenderer) {
        XYSeries series = mDataset.getSeriesAt(index);
        int sideBySide = type == Type.STACKED ? 1 : mDataset.getSeriesCount();
        float slot = (toScreenX(1) - toScreenX(0)) / (1 + (float) mRenderer.getBarSpacing());
        float barWidth = slot / sideBySide;
        int place = type == Type.STACKED ? 0 : index;
        for (int k = 0; k < series.getItemCount(); k++) {
            double top = stackedValue(index, k);
            double bottom = top - series.getY(k);
            float barLeft = toScreenX(series.getX(k)) - slot / 2 + place * barWidth;
            canvas.drawRect(barLeft, toScreenY(top), barLeft + barWidth, toScreenY(bottom), paint);
            if (seriesRenderer.isDisplayChartValues()) {
                paint.setColor(seriesRenderer.getChartValuesTextColor());
                canvas.drawText(seriesRenderer.formatValue(series.getY(k)), barLeft, toScreenY(top) - 2, paint);
                paint.setColor(seriesRenderer.getColor());
            }
        }
    }
}
