/* Stand-in for AChartEngine's AbstractChart (the chart library is not served by any registry): a chart
 * that draws itself into a rectangle of a canvas; Serializable, as chart intents carry it. */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.Serializable;

public abstract class AbstractChart implements Serializable {
    public abstract void draw(Canvas canvas, int x, int y, int width, int height, Paint paint);
}
