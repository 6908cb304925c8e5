/* Stand-in for AChartEngine's AbstractChart (the chart library is not served by any registry): a chart
 * that draws itself into a rectangle of a canvas. */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class AbstractChart {
    public abstract void draw(Canvas canvas, int x, int y, int width, int height, Paint paint);
}
