/* Stand-in for AChartEngine's XYChart, the base of line and bar charts (the chart library is not
 * served by any registry): draws the plot area, the axes, the x text labels and the legend, and lets
 * the chart kind draw each series. */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.Map;

public abstract class XYChart extends AbstractChart {
    protected final XYMultipleSeriesDataset mDataset;
    protected final XYMultipleSeriesRenderer mRenderer;
    private float left, top, width, height;
    private double minX, maxX, minY, maxY;

    protected XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        mDataset = dataset;
        mRenderer = renderer;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return mRenderer;
    }

    public XYMultipleSeriesDataset getDataset() {
        return mDataset;
    }

    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        int[] margins = mRenderer.getMargins();
        left = x + margins[1];
        top = y + margins[0];
        this.width = Math.max(1, width - margins[1] - margins[3]);
        this.height = Math.max(1, height - margins[0] - margins[2]);
        findRange();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mRenderer.getMarginsColor());
        canvas.drawRect(x, y, x + width, y + height, paint);
        paint.setColor(mRenderer.getBackgroundColor());
        canvas.drawRect(left, top, left + this.width, top + this.height, paint);
        if (mRenderer.isShowAxes()) {
            paint.setColor(mRenderer.getAxesColor());
            canvas.drawLine(left, top + this.height, left + this.width, top + this.height, paint);
            canvas.drawLine(left, top, left, top + this.height, paint);
        }
        paint.setTextSize(mRenderer.getLabelsTextSize());
        paint.setColor(mRenderer.getLabelsColor());
        // Only the renderer's x text labels are written, with no numeric x labels and no grid.
        for (Map.Entry<Double, String> label : mRenderer.getXTextLabels().entrySet()) {
            canvas.drawText(label.getValue(), toScreenX(label.getKey()), top + this.height + paint.getTextSize(), paint);
        }
        paint.setColor(mRenderer.getYLabelsColor());
        // Only the two y range ends are written, as raw doubles, where AChartEngine spreads
        // formatted labels along the y axis.
        canvas.drawText(String.valueOf(maxY), x, top + paint.getTextSize(), paint);
        canvas.drawText(String.valueOf(minY), x, top + this.height, paint);
        canvas.save();
        canvas.clipRect(left, top, left + this.width, top + this.height);
        for (int i = 0; i < mDataset.getSeriesCount(); i++) {
            SimpleSeriesRenderer seriesRenderer = mRenderer.getSeriesRendererAt(i);
            paint.setColor(seriesRenderer.getColor());
            drawSeries(canvas, paint, i, seriesRenderer);
        }
        canvas.restore();
        if (mRenderer.isShowLegend()) {
            paint.setTextSize(mRenderer.getLegendTextSize());
            float legendX = left;
            for (int i = 0; i < mDataset.getSeriesCount(); i++) {
                String title = mDataset.getSeriesAt(i).getTitle();
                paint.setColor(mRenderer.getSeriesRendererAt(i).getColor());
                // The legend is the series titles in their colours along the bottom edge, with no
                // shape beside each.
                canvas.drawText(title, legendX, y + height - 2, paint);
                legendX += paint.measureText(title) + 10;
            }
        }
    }

    /** The axis ranges: the renderer's where set, else the data's. */
    private void findRange() {
        // The y extremes start at 0 rather than at the data, so the y axis always takes in zero,
        // unlike AChartEngine, which ranges over the data alone; e.g. y values 5 to 9 give an axis
        // of 0 to 9.
        double dataMinX = Double.MAX_VALUE, dataMaxX = -Double.MAX_VALUE, dataMinY = 0, dataMaxY = 0;
        for (int i = 0; i < mDataset.getSeriesCount(); i++) {
            XYSeries series = mDataset.getSeriesAt(i);
            for (int k = 0; k < series.getItemCount(); k++) {
                dataMinX = Math.min(dataMinX, series.getX(k));
                dataMaxX = Math.max(dataMaxX, series.getX(k));
                dataMinY = Math.min(dataMinY, series.getY(k));
                dataMaxY = Math.max(dataMaxY, stackedValue(i, k));
            }
        }
        if (dataMinX > dataMaxX) {
            dataMinX = 0;
            dataMaxX = 1;
        }
        minX = Double.isNaN(mRenderer.getXAxisMin()) ? dataMinX - 0.5 : mRenderer.getXAxisMin();
        maxX = Double.isNaN(mRenderer.getXAxisMax()) || mRenderer.getXAxisMax() <= minX ? dataMaxX + 0.5 : mRenderer.getXAxisMax();
        minY = Double.isNaN(mRenderer.getYAxisMin()) ? dataMinY : mRenderer.getYAxisMin();
        maxY = Double.isNaN(mRenderer.getYAxisMax()) || mRenderer.getYAxisMax() <= minY ? dataMaxY : mRenderer.getYAxisMax();
        if (maxX <= minX) {
            maxX = minX + 1;
        }
        if (maxY <= minY) {
            maxY = minY + 1;
        }
    }

    /** The top of point k of series index as drawn; stacked charts add the series below it. */
    protected double stackedValue(int index, int k) {
        return mDataset.getSeriesAt(index).getY(k);
    }

    protected float toScreenX(double x) {
        return left + (float) ((x - minX) / (maxX - minX) * width);
    }

    protected float toScreenY(double y) {
        return top + height - (float) ((y - minY) / (maxY - minY) * height);
    }

    protected abstract void drawSeries(Canvas canvas, Paint paint, int index, SimpleSeriesRenderer seriesRenderer);
}
