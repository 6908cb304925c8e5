/* Stand-in for AChartEngine's GraphicalView (the chart library is not served by any registry): a
 * plain View that draws the chart it holds. It can be inflated from XML and given its chart later
 * with setChart, as the app's layouts and tiles do. */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import org.achartengine.chart.AbstractChart;

public class GraphicalView extends View {
    private AbstractChart chart;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawn;

    public GraphicalView(Context context, AbstractChart chart) {
        super(context);
        this.chart = chart;
    }

    public GraphicalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractChart getChart() {
        return chart;
    }

    public void setChart(AbstractChart chart) {
        this.chart = chart;
        invalidate();
    }

    /** Whether the chart has been drawn yet. */
    public boolean isChartDrawn() {
        return drawn;
    }

    /** Draws the chart again, from any thread. */
    public void repaint() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (chart != null) {
            chart.draw(canvas, 0, 0, getWidth(), getHeight(), paint);
            drawn = true;
        }
    }
}
