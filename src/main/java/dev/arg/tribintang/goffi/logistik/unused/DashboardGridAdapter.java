/*
 * Binds a list of maps to grid cells, where each map holds a "title" and, for chart cells, a
 * "chart" GraphicalView. getView inflates a plain overview layout for an item titled "OVERVIEW"
 * and a chart layout for every other item. It caches the chart layout's views in a RecordHolder
 * stored as the row tag, and because only chart rows get a tag, the tag tells which kind a
 * recycled row is. The maximize button on a chart row builds a full-screen achartengine intent for
 * the chart the row shows at click time.
 */
package dev.arg.tribintang.goffi.logistik.unused;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.arg.tribintang.goffi.logistik.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.achartengine.GraphicalView;

import org.achartengine.chart.PieChart;
import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.LineChart;

public class DashboardGridAdapter extends ArrayAdapter<HashMap<String, Object>>{

    public Context context;
    public int layoutResourceId;
    public ArrayList<HashMap<String, Object>> data = new ArrayList<>();

    public DashboardGridAdapter(Context context, int layoutResourceId, ArrayList<HashMap<String, Object>> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        RecordHolder holder = null;

        // A recycled row is reused only when its kind matches the item, where a present tag means
        // a chart row. A chart row offered for "OVERVIEW" gives false != true, and an overview row
        // offered for a chart item gives true != false; both cases inflate a new row. A chart row
        // for a chart item gives false != false and reuses its holder. Every map needs a non-null
        // "title", since equals is called on it.
        if(row == null || (row.getTag() == null) != data.get(position).get("title").equals("OVERVIEW"))
        {
            // The cast requires the adapter's context to be an Activity.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            holder = new RecordHolder();
            if (data.get(position).get("title").equals("OVERVIEW")){
                row = inflater.inflate(R.layout.dahsboard_grid_item_overview, parent, false);

                // The overview row is returned without a tag, which is what marks it for the reuse
                // test above.
                return row;
            }

            row = inflater.inflate(layoutResourceId, parent, false);
            holder.txtTitle = (TextView)row.findViewById(R.id.itemTitle);
            holder.linLayChart = (LinearLayout) row.findViewById(R.id.chart);
            holder.graph = (GraphicalView) row.findViewById(R.id.theChart);
            holder.btnMax = (Button) row.findViewById(R.id.maximize);

            row.setTag(holder);
        }
        else
        {
            holder = (RecordHolder)row.getTag();
        }

        Random rnd = new Random();

        if (data.get(position).get("title").equals("OVERVIEW")) return row;

        // holder would be null for an overview row, which carries no tag; such rows are inflated
        // again above for other items, so binding is not skipped for them.
        if (holder != null) {
            HashMap<String, Object> grid = data.get(position);
            holder.txtTitle.setText((String) grid.get("title"));
            GraphicalView gv = (GraphicalView) grid.get("chart");
            // Only the chart object is moved into the row's GraphicalView. With no "chart" in the
            // map, the chart and its maximize button are hidden.
            if (gv != null) holder.graph.setChart(gv.getChart());
            holder.graph.setVisibility(gv != null ? View.VISIBLE : View.INVISIBLE);
            holder.btnMax.setVisibility(gv != null ? View.VISIBLE : View.INVISIBLE);
            // holder is reassigned above, so the anonymous listener needs this final copy.
            final RecordHolder finalHolder = holder;
            // A new listener is set at every bind and reads the chart only at click time, so it
            // follows whichever chart the recycled row now shows.
            holder.btnMax.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    // The chart's class picks the intent. Pie charts get margins 30,10,10,10 and
                    // an empty title, bar charts get 30,30,10,10 and their own title, and line
                    // charts get 30,30,10,10 and an empty title. The margins are written into the
                    // chart's own renderer, which the grid cell also draws with.
                    if (finalHolder.graph.getChart() instanceof PieChart) {
                        ((PieChart) finalHolder.graph.getChart()).getRenderer().setMargins(new int[]{30, 10, 10, 10});
                        intent = ChartFactory.getPieChartIntent(context,
                                ((PieChart) finalHolder.graph.getChart()).getDataset(),
                                ((PieChart) finalHolder.graph.getChart()).getRenderer(), "");
                    } else if (finalHolder.graph.getChart() instanceof BarChart) {
                        ((BarChart) finalHolder.graph.getChart()).getRenderer().setMargins(new int[]{30, 30, 10, 10});
                        intent = ChartFactory.getXYChartIntent(context,
                                ((BarChart) finalHolder.graph.getChart()).getDataset(),
                                ((BarChart) finalHolder.graph.getChart()).getRenderer(),
                                ((BarChart) finalHolder.graph.getChart()).getTitle());
                    } else if (finalHolder.graph.getChart() instanceof LineChart) {
                        ((LineChart) finalHolder.graph.getChart()).getRenderer().setMargins(new int[]{30, 30, 10, 10});
                        intent = ChartFactory.getLineChartIntent(context,
                                ((LineChart) finalHolder.graph.getChart()).getDataset(),
                                ((LineChart) finalHolder.graph.getChart()).getRenderer(), "");
                    }
                    // Any other chart type leaves intent null, so the click does nothing.
                    if (intent != null) context.startActivity(intent);
                }
            });
        }

        return row;
    }

    /**
     * Holds the view references of a chart row and is kept as that row's tag, so a recycled row
     * skips the lookups.
     */
    public static class RecordHolder
    {
        public TextView txtTitle;
        public LinearLayout linLayChart;
        public GraphicalView graph;
        public Button btnMax;
    }
}
