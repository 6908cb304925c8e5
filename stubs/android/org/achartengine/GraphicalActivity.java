/* Stand-in for AChartEngine's GraphicalActivity (the chart library is not served by any registry): a
 * screen showing the chart and title that ChartFactory's chart intents carry. */
package org.achartengine;

import android.app.Activity;
import android.os.Bundle;

import org.achartengine.chart.AbstractChart;

public class GraphicalActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        setContentView(new GraphicalView(this, (AbstractChart) getIntent().getSerializableExtra("chart")));
    }
}
