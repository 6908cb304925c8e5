/* Stand-in for AChartEngine's XYMultipleSeriesDataset (the chart library is not served by any
 * registry): the series of a line or bar chart. */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultipleSeriesDataset implements Serializable {
    private final List<DataSeries> series = new ArrayList<>();

    public void addSeries(DataSeries dataSeries) {
        series.add(dataSeries);
    }

    public int getSeriesCount() {
        return series.size();
    }

    public DataSeries getSeriesAt(int index) {
        return series.get(index);
    }
}
