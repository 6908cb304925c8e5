/* Stand-in for AChartEngine's PieChart (the chart library is not served by any registry): one slice
 * per category, coloured by the renderer's series renderers in turn, labelled with its category. */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class PieChart extends AbstractChart {
    private final CategorySeries mDataset;
    private final DefaultRenderer mRenderer;

    public PieChart(CategorySeries dataset, DefaultRenderer renderer) {
        mDataset = dataset;
        mRenderer = renderer;
    }

    public DefaultRenderer getRenderer() {
        return mRenderer;
    }

    public CategorySeries getDataset() {
        return mDataset;
    }

    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        int[] margins = mRenderer.getMargins();
        float left = x + margins[1], top = y + margins[0];
        float size = Math.max(1, Math.min(width - margins[1] - margins[3], height - margins[0] - margins[2]));
        RectF oval = new RectF(left, top, left + size, top + size);
        paint.setColor(mRenderer.getBackgroundColor());
        canvas.drawRect(x, y, x + width, y + height, paint);
        double total = 0;
        for (int i = 0; i < mDataset.getItemCount(); i++) {
            total += mDataset.getValue(i);
        }
        float angle = mRenderer.getStartAngle();
        paint.setTextSize(mRenderer.getLabelsTextSize());
        // A total of zero or less draws no slices, only the background rectangle, and no legend or
        // title is drawn, unlike AChartEngine's PieChart.
        for (int i = 0; i < mDataset.getItemCount() && total > 0; i++) {
            float sweep = (float) (mDataset.getValue(i) / total * 360);
            int count = mRenderer.getSeriesRendererCount();
            // Colours wrap round the series renderers by i % count, so fewer renderers than slices
            // repeats colours where AChartEngine needs one renderer per slice.
            paint.setColor(count == 0 ? mRenderer.getLabelsColor() : mRenderer.getSeriesRendererAt(i % count).getColor());
            canvas.drawArc(oval, angle, sweep, true, paint);
            if (mRenderer.isShowLabels()) {
                double middle = Math.toRadians(angle + sweep / 2);
                canvas.drawText(mDataset.getCategory(i), oval.centerX() + (float) Math.cos(middle) * size * 0.55f,
                        oval.centerY() + (float) Math.sin(middle) * size * 0.55f, paint);
            }
            angle += sweep;
        }
    }
}
