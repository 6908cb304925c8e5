/* Stand-in for AChartEngine's XYSeries (the chart library is not served by any registry): a titled
 * list of (x, y) points. */
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XYSeries implements Serializable {
    private final String title;
    private final List<Double> xs = new ArrayList<>();
    private final List<Double> ys = new ArrayList<>();

    public XYSeries(String title) {
        this.title = title;
    }

    public void add(double x, double y) {
        xs.add(x);
        ys.add(y);
    }

    public String getTitle() {
        return title;
    }

    public int getItemCount() {
        return xs.size();
    }

    public double getX(int index) {
        return xs.get(index);
    }

    /** The y value of point index. */
    public double getY(int index) {
        return ys.get(index);
    }
}
