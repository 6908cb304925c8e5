/* Stand-in for AChartEngine's ChartFactory (the chart library is not served by any registry): makes a
 * GraphicalView for each kind of chart. The stand-in draws cubic lines, scatter, bubble and time
 * charts as line charts, range bars as bars, a dial as a pie, and a doughnut as one ring per
 * category. The chart intents open GraphicalActivity on the chart. */
package org.achartengine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.chart.AbstractChart;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.LineChart;
import org.achartengine.chart.PieChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.DialRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Wraps each chart either in a GraphicalView or in an intent for GraphicalActivity. Unlike
 * AChartEngine, the time chart's date format and the cubic line's smoothness are accepted but
 * ignored.
 */
public class ChartFactory {

    public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        return new GraphicalView(context, new LineChart(dataset, renderer));
    }

    public static GraphicalView getCubeLineChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, float smoothness) {
        return getLineChartView(context, dataset, renderer);
    }

    public static GraphicalView getScatterChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        return getLineChartView(context, dataset, renderer);
    }

    public static GraphicalView getBubbleChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        return getLineChartView(context, dataset, renderer);
    }

    public static GraphicalView getTimeChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String format) {
        return getLineChartView(context, dataset, renderer);
    }

    public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, BarChart.Type type) {
        return new GraphicalView(context, new BarChart(dataset, renderer, type));
    }

    public static GraphicalView getRangeBarChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, BarChart.Type type) {
        return getBarChartView(context, dataset, renderer, type);
    }

    public static GraphicalView getPieChartView(Context context, CategorySeries dataset, DefaultRenderer renderer) {
        return new GraphicalView(context, new PieChart(dataset, renderer));
    }

    public static GraphicalView getDialChartView(Context context, CategorySeries dataset, DialRenderer renderer) {
        return getPieChartView(context, dataset, renderer);
    }

    public static GraphicalView getDoughnutChartView(Context context, MultipleCategorySeries dataset, DefaultRenderer renderer) {
        return new GraphicalView(context, new DoughnutChart(dataset, renderer));
    }

    public static Intent getPieChartIntent(Context context, CategorySeries dataset, DefaultRenderer renderer, String title) {
        return chartIntent(context, new PieChart(dataset, renderer), title);
    }

    public static Intent getXYChartIntent(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String title) {
        return chartIntent(context, new BarChart(dataset, renderer, BarChart.Type.DEFAULT), title);
    }

    public static Intent getLineChartIntent(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String title) {
        return chartIntent(context, new LineChart(dataset, renderer), title);
    }

    private static Intent chartIntent(Context context, AbstractChart chart, String title) {
        return new Intent(context, GraphicalActivity.class).putExtra("chart", chart).putExtra("title", title);
    }

    private static class DoughnutChart extends AbstractChart {
        private final MultipleCategorySeries dataset;
        private final DefaultRenderer renderer;

        DoughnutChart(MultipleCategorySeries dataset, DefaultRenderer renderer) {
            this.dataset = dataset;
            this.renderer = renderer;
        }

        @Override
        public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
            float size = Math.min(width, height);
            int rings = dataset.getCategoriesCount();
            paint.setColor(renderer.getBackgroundColor());
            canvas.drawRect(x, y, x + width, y + height, paint);
            for (int ring = 0; ring < rings; ring++) {
                // Ring r is inset by size·r/(2n+1) and the hole by size·n/(2n+1), so every ring
                // band and the hole are equally wide. For n = 2 and size 300, the insets are 0 and
                // 60 and the hole's inset is 120, leaving bands of 60 and a hole 60 across. Each
                // inner ring's full wedges cover the centre of the ring outside it.
                float inset = size * ring / (2f * rings + 1);
                RectF oval = new RectF(x + inset, y + inset, x + size - inset, y + size - inset);
                double[] values = dataset.getValues(ring);
                double total = 0;
                for (double value : values) {
                    total += value;
                }
                float angle = renderer.getStartAngle();
                for (int i = 0; i < values.length && total > 0; i++) {
                    float sweep = (float) (values[i] / total * 360);
                    paint.setColor(renderer.getSeriesRendererAt(i % renderer.getSeriesRendererCount()).getColor());
                    canvas.drawArc(oval, angle, sweep, true, paint);
                    angle += sweep;
                }
            }
            paint.setColor(renderer.getBackgroundColor());
            float hole = size * rings / (2f * rings + 1);
            canvas.drawOval(new RectF(x + hole, y + hole, x + size - hole, y + size - hole), paint);
        }
    }
}
