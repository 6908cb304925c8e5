/* Stand-in for AChartEngine's MultipleCategorySeries (the chart library is not served by any
 * registry): the data of a doughnut chart, one ring of titled values per category. */
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultipleCategorySeries implements Serializable {
    private final String title;
    private final List<String> categories = new ArrayList<>();
    private final List<String[]> titles = new ArrayList<>();
    private final List<double[]> values = new ArrayList<>();

    public MultipleCategorySeries(String title) {
        this.title = title;
    }

    public void add(String category, String[] titles, double[] values) {
        categories.add(category);
        this.titles.add(titles);
        this.values.add(values);
    }

    public int getCategoriesCount() {
        return categories.size();
    }

    public String[] getTitles(int index) {
        return titles.get(index);
    }

    public double[] getValues(int index) {
        return values.get(index);
    }
}
