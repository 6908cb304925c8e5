/* Stand-in for AChartEngine's XYMultipleSeriesDataset (the chart library is not served by any
 * registry): the series of a line or bar chart. */
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset implements Serializable {
    private final List<XYSeries> series = new ArrayList<>();

    public void addSeries(XYSeries dataSeries) {
        series.add(dataSeries);
    }

    public int getSeriesCount() {
        return series.size();
    }

    public XYSeries getSeriesAt(int index) {
        return series.get(index);
    }
}
