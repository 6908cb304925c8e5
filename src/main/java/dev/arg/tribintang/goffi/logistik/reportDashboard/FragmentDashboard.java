/*
 * Turns a module's report list into dashboard grid items and sends chart taps on to a full-screen
 * chart activity. onCreateView reads a ModelModul from the arguments. susunDashBoard turns each
 * ModelReport into a map holding a title plus either an achartengine GraphicalView or overview
 * text, and DashboardAlterAdapter shows those maps in a staggered grid. Detail and popup requests
 * go to the host activity through GridListener, which onAttach requires and onDetach clears. The
 * item list is kept in a field so onResume can restore the default margins on charts whose margins
 * seeGraph tightened.
 */
package dev.arg.tribintang.goffi.logistik.reportDashboard;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.etsy.android.grid.StaggeredGridView;

import dev.arg.tribintang.goffi.logistik.ActivityFullChart;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.models.ModelData;
import dev.arg.tribintang.goffi.logistik.models.ModelSerie;
import dev.arg.tribintang.goffi.logistik.unused.DashboardGridAdapter;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.achartengine.GraphicalView;

import org.achartengine.chart.AbstractChart;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.model.CategorySeries;
import org.achartengine.ChartFactory;
import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.chart.PieChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.XYChart;
import org.achartengine.chart.LineChart;
import org.achartengine.renderer.XYSeriesRenderer;

public class FragmentDashboard extends Fragment {

    /**
     * Values sent as the "type" extra to the full-chart activity: seeGraph picks SINGLE for pie
     * and bar charts and COMPARISSON for line charts.
     */
    public static final int SINGLE = 0, COMPARISSON = 1;
    /**
     * Chart kind codes stored under an item's "type" key and sent on as "chartType".
     * susunDashBoard stores 1 for line and bubble, 6 for bar, PIE_CHART for pie items, and 0 for
     * XY kinds that have no case in its switch.
     */
    public static final int LINE_CHART = 1, CUBE_LINE_CHART = 2, SCATTER_CHART = 3, BUBBLE_CHART = 4, TIME_CHART = 5,
            BAR_CHART = 6, RANGE_BAR_CHART = 7, COMBINED_XY_CHART = 8, PIE_CHART = 9, DIAL_CHART = 10, DOUGHNAT_CHART = 11;
    /**
     * Set in onAttach and cleared in onDetach; actionRequest drops requests while it is null.
     */
    private GridListener mListener;
    private DashboardGridAdapter dashboardGridAdapter;
    private StaggeredGridView gvDashboard;
    /**
     * Replaced by each susunDashBoard call and read by onResume; it is the same list handed to the
     * grid adapter, so both see the same GraphicalView objects.
     */
    private ArrayList<HashMap<String, Object>> DashboardItemList = new ArrayList<>();
    /**
     * Default chart margins in pixels, in achartengine's top, left, bottom, right order, converted
     * from dp with the system density; at density 2.0 they are 40, 40, 20, 20.
     */
    private int[] defaultMargins = new int[]{dpToPx(20), dpToPx(20), dpToPx(10), dpToPx(10)};

    // Builds a category chart view with blank series titles
    private GraphicalView createIntent(List<double[]> values) {
        String seriesTitle = "Project budget";
        List<String[]> titles = new ArrayList<>();
        titles.add(new String[]{" ", " "});
        int[] colors = new int[]{Color.BLUE, Color.GREEN};
        DefaultRenderer renderer = buildCategoryRenderer(colors);
        renderer.setShowLegend(true);
        renderer.setShowGrid(false);
        renderer.setShowAxes(false);
        renderer.setStartAngle(270);
        renderer.setBackgroundColor(Color.rgb(222, 222, 200));
        renderer.setAxesColor(Color.GRAY);
        MultipleCategorySeries series = buildMultipleCategoryDataset(seriesTitle, titles, values);
        return ChartFactory.getDoughnutChartView(getActivity(), series, renderer);
    }

    private DefaultRenderer buildCategoryRenderer(int[] colors) {
        DefaultRenderer renderer = new DefaultRenderer();
        renderer.setLabelsTextSize(15);
        renderer.setLegendTextSize(15);
        renderer.setMargins(new int[]{20, 30, 15, 0});
        for (int color : colors) {
            SimpleSeriesRenderer r = new SimpleSeriesRenderer();
            r.setColor(color);
            renderer.addSeriesRenderer(r);
        }
        return renderer;
    }

    private MultipleCategorySeries buildMultipleCategoryDataset(String title, List<String[]> titles, List<double[]> values) {
        MultipleCategorySeries series = new MultipleCategorySeries(title);
        int k = 0;
        for (double[] value : values) {
            // Each values array becomes one category whose name counts up by one from the fixed
            // offset. titles.get(k) needs titles to hold at least as many entries as values, or it
            // throws IndexOutOfBoundsException.
            series.add("" + (k + 2007), titles.get(k), value);
            k++;
        }
        return series;
    }

    /**
     * Forwards a request to the host; while the fragment is detached the request is dropped
     * instead of failing.
     */
    private void actionRequest(Bundle bundle, int requestCode) {
        if (mListener != null) {
            mListener.requestPopUp(bundle, requestCode);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement GridListener; any other context stops attachment with a
        // RuntimeException naming that context.
        if (context instanceof GridListener) {
            mListener = (GridListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement GridListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface GridListener {
        void requestPopUp(Bundle bundle, int requestCode);
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.content_fragment_dashboard_main_sales, container, false);
        gvDashboard = (StaggeredGridView) view.findViewById(R.id.grid_view);

        // The arguments must exist and hold a ModelModul under "modul"; a missing bundle or key
        // ends in a NullPointerException once the reports are read.
        Bundle bundle = getArguments();
        ModelModul modul = (ModelModul) bundle.getSerializable("modul");

        DashboardAlterAdapter dashboardAlterAdapter = new DashboardAlterAdapter(getActivity(), susunDashBoard(modul));
        dashboardAlterAdapter.setOnGridClicked(new DashboardAlterAdapter.OnGridClicked() {
            @Override
            public void callPopUp(int requestCode) {
                actionRequest(null, 2);
            }

            @Override
            public void seeDetail(Bundle bundle) {
                // The bundle must carry a "title" string; the AR Aging Report title goes to the
                // host with code 412 and every other title with code 123.
                if (bundle.getString("title").equals("AR Aging Report")) {
                    actionRequest(bundle, 412);
                } else {
                    actionRequest(bundle, 123);
                }

            }

            @Override
            public void seeGraph(GraphicalView v, String title, int type) {
                // typeFull starts at 0, which equals SINGLE, so a chart class outside these three
                // still opens as SINGLE. The margins are tightened on the live renderer before it
                // is sent, and onResume later puts defaultMargins back.
                int typeFull = 0;
                if (v.getChart() instanceof PieChart) {
                    typeFull = SINGLE;
                    ((PieChart) v.getChart()).getRenderer().setMargins(new int[]{30, 10, 10, 10});
                } else if (v.getChart() instanceof BarChart) {
                    typeFull = SINGLE;
                    ((BarChart) v.getChart()).getRenderer().setMargins(new int[]{30, 30, 10, 10});
                } else if (v.getChart() instanceof LineChart) {
                    typeFull = COMPARISSON;
                    ((LineChart) v.getChart()).getRenderer().setMargins(new int[]{30, 30, 10, 10});
                }

                AbstractChart chart = v.getChart();
                Intent intent = new Intent(getActivity(), ActivityFullChart.class);
                // BarChart and LineChart are both XYChart, so bar and line charts take this
                // branch; renderer and dataset travel as Serializable extras for ActivityFullChart
                // to rebuild the chart.
                if (chart instanceof XYChart) {
                    XYChart lineChart = (XYChart) chart;
                    intent.putExtra("renderer", lineChart.getRenderer());
                    intent.putExtra("dataset", lineChart.getDataset());
                } else if (chart instanceof PieChart) {
                    PieChart pieChart = (PieChart) chart;
                    intent.putExtra("renderer", pieChart.getRenderer());
                    intent.putExtra("dataset", pieChart.getDataset());
                }
                intent.putExtra("title", title);
                intent.putExtra("type", typeFull);
                intent.putExtra("chartType", type);
                // Scene transition animations need API 21, so older devices start the activity
                // without one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(getActivity()).toBundle());
                } else {
                    startActivity(intent);
                }
            }
        });
        gvDashboard.setAdapter(dashboardAlterAdapter);
        int jumlah_kolom = getActivity().getResources().getInteger(R.integer.jumlah_gridview_column);
        gvDashboard.setColumnCount(jumlah_kolom);
        return view;
    }

    /**
     * Turns each ModelSerie into an XY series and adds the unit suffix to its title.
     * CategorySeries.toXYSeries places values at x = 1, 2, 3, so a valueSet of {4.0, 7.5} becomes
     * points (1, 4.0) and (2, 7.5), which line up with the x labels that getMultipleSeriesRenderer
     * places from 1. The series order here must match the renderer order there.
     */
    private XYMultipleSeriesDataset getMultipleSeriesDataset(List<ModelSerie> series) {
        XYMultipleSeriesDataset dataset2 = new XYMultipleSeriesDataset();
        for (int i = 0; i < series.size(); i++) {
            ModelSerie serie = series.get(i);
            CategorySeries series2 = new CategorySeries(serie.title + " (Rp/Juta)");
            double[] values = serie.valueSet;
            for (double value : values) {
                series2.add(value);
            }
            dataset2.addSeries(series2.toXYSeries());
        }


        return dataset2;
    }

    /**
     * Builds one XYSeriesRenderer per report series, in the same order as
     * getMultipleSeriesDataset, because achartengine pairs dataset series with renderers by index.
     * Color.parseColor throws IllegalArgumentException on a color string it cannot parse, and
     * report.zoomable must be non-null.
     */
    private XYMultipleSeriesRenderer getMultipleSeriesRenderer(ModelReport report) {
        XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
        for (int i = 0; i < report.series.size(); i++) {
            ModelSerie serie = report.series.get(i);
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setFillPoints(true);
            r.setColor(Color.parseColor(serie.color));
            r.setPointSize(7);
            r.setPointStyle(PointStyle.CIRCLE);
            r.setLineWidth(4);
            r.setPointStrokeWidth(dpToPx(10));
            // German number format uses a comma for decimals and a dot for thousands, with at most
            // two fraction digits, so 1234.567 shows as 1.234,57.
            DecimalFormat myFormatter = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("de", "DE"));
            myFormatter.setMaximumFractionDigits(2);
            r.setChartValuesFormat(myFormatter);
            mRenderer.addSeriesRenderer(r);
        }
        for (int i = 0; i < report.xLabels.length; i++) {
            // Labels start at x = 1 to match the positions toXYSeries assigns, so label i names
            // the value at index i.
            mRenderer.addXTextLabel(i + 1, report.xLabels[i]);
        }

        mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
        mRenderer.setXLabelsAlign(Paint.Align.LEFT);
        mRenderer.setYLabelsColor(0, Color.parseColor("#66000000"));
        mRenderer.setLabelsColor(Color.parseColor("#66000000"));
        mRenderer.setMargins(defaultMargins);
        mRenderer.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);
        mRenderer.setYLabelsPadding(0);
        mRenderer.setBackgroundColor(Color.parseColor(report.backgroundColor));
        mRenderer.setMarginsColor(Color.parseColor(report.backgroundColor));
        mRenderer.setXLabelsAngle(345);
        mRenderer.setShowLegend(true);
        mRenderer.setXAxisMin(report.initialMinX);
        mRenderer.setXAxisMax(report.intialMaxX);
        mRenderer.setYAxisMin(report.intialMinY);
        // Adds ten percent headroom above the maximum so the highest point is not drawn on the top
        // edge: 200 becomes 220.
        mRenderer.setYAxisMax(report.initialMaxY + (report.initialMaxY / 10));
        mRenderer.setYTitle(report.yTitle);
        mRenderer.setAxisTitleTextSize(12);
        mRenderer.setZoomEnabled(report.zoomable.horizontal, report.zoomable.vertical);
        mRenderer.setPanEnabled(report.zoomable.horizontal, report.zoomable.vertical);
        mRenderer.setZoomEnabled(report.zoomable.horizontal, report.zoomable.vertical);
        mRenderer.setShowGrid(false);
        mRenderer.setBarSpacing(report.barSpacing);

        return mRenderer;
    }

    @Override
    public void onResume() {
        // Restores defaultMargins on every built chart each time the fragment resumes, which
        // undoes the tighter margins seeGraph set before the full-chart activity opened. Items
        // with no chart, such as overview entries, are skipped.
        super.onResume();
        GraphicalView chart = null;

        for (HashMap<String, Object> item : DashboardItemList) {
            chart = (GraphicalView) item.get("chart");
            if (chart != null) {
                if (chart.getChart() instanceof XYChart) {
                    ((XYChart) chart.getChart()).getRenderer().setMargins(defaultMargins);
                } else if (chart.getChart() instanceof PieChart) {

                    ((PieChart) chart.getChart()).getRenderer().setMargins(defaultMargins);
                }
            }
        }
    }

    /**
     * Builds one grid item map per recognised report, in report order. Reports of type "chart"
     * yield title, chart and type keys. Other reports are chosen by reportType and yield an
     * OVERVIEW item, and a report that matches no branch adds nothing. The result also replaces
     * DashboardItemList for onResume.
     */
    private ArrayList<HashMap<String, Object>> susunDashBoard(ModelModul modul) {
        Log.d("Dashboard", "Dashboard list build start");
        ArrayList<HashMap<String, Object>> returned = new ArrayList<>();
        HashMap<String, Object> map = null;
        for (ModelReport report : modul.reports) {
            Log.d("Dashboard", "building " + report.title);
            if (report.type.equals("chart")) {
                String chartType = report.chartType;
                // These four kinds share the XY dataset and renderer built from report.series.
                if (chartType.toLowerCase().equals("bar") || chartType.toLowerCase().equals("line") || chartType.toLowerCase().equals("scatter") || chartType.toLowerCase().equals("bubble")) {
                    XYMultipleSeriesDataset dataset = getMultipleSeriesDataset(report.series);
                    XYMultipleSeriesRenderer mRenderer = getMultipleSeriesRenderer(report);
                    GraphicalView gView = null;
                    BarChart.Type type = BarChart.Type.DEFAULT;
                    // The stacked flag only takes effect in the bar case; the line case ignores
                    // it.
                    if (report.stacked) {
                        type = BarChart.Type.STACKED;
                    }
                    // Types without a matching case are still listed, with no chart view
                    int chartTypeChoosed = 0;
                    switch (chartType) {
                        case "bar":
                            gView = ChartFactory.getBarChartView(getActivity(), dataset, mRenderer, type);
                            chartTypeChoosed = 6;
                            break;
                        case "bubble":
                        case "line":
                            gView = ChartFactory.getLineChartView(getActivity(), dataset, mRenderer);
                            chartTypeChoosed = 1;
                    }
                    map = new HashMap<>();
                    map.put("title", report.title);
                    map.put("chart", gView);
                    map.put("type", chartTypeChoosed);
                    returned.add(map);
                } else if (chartType.toLowerCase().equals("pie")) {
                    DefaultRenderer renderer = getColorfulDefaultRenderer(report);
                    CategorySeries series = getCategorySeries(report);
                    GraphicalView gView = ChartFactory.getPieChartView(getActivity(), series, renderer);
                    map = new HashMap<>();
                    map.put("title", report.title);
                    map.put("chart", gView);
                    map.put("type", PIE_CHART);
                    returned.add(map);
                } else if (chartType.toLowerCase().equals("piehgbjcdsw")) {
                    List<double[]> values = new ArrayList<>();
                    values.add(new double[]{15, 5});
                    GraphicalView chartView = createIntent(values);
                    map = new HashMap<>();
                    map.put("title", report.title);
                    map.put("chart", chartView);
                    map.put("type", PIE_CHART);
                    returned.add(map);
                }
            } else {
                String rpType = report.reportType;
                // These report types share one overview layout carrying the report's description,
                // data list and link, titled OVERVIEW rather than with the report title.
                if (rpType.equals("REPORT_AR_AGING") || rpType.equals("REPORT_STOCKTSTATUS") || rpType.equals("REPORT_REKAP_PENJUALAN") || rpType.equals("REPORT_LOGISTIC")) {

                    String description = report.description;
                    List<ModelData> arAgingXmodel = report.data;
                    String url = report.link;
                    map = new HashMap<>();
                    map.put("title", "OVERVIEW");
                    map.put("description", description);
                    map.put("data", arAgingXmodel);
                    map.put("link", url);
                    map.put("reportType", report.reportType);
                    returned.add(map);
                } else if (rpType.equals("BALANCE_SHEET")) {
                    map = new HashMap<>();
                    map.put("title", "OVERVIEW");
                    map.put("description", "Laporan Bank Statement");
                    map.put("reportType", report.reportType);
                    returned.add(map);
                }
            }

        }
        DashboardItemList = returned;
        return returned;
    }

    /**
     * Pairs each value of the first series with the x label at the same index, so xLabels must be
     * at least as long as that valueSet: labels {"A","B"} with values {3, 5} give slices A=3 and
     * B=5. An empty series list throws IndexOutOfBoundsException.
     */
    private CategorySeries getCategorySeries(ModelReport report) {
        CategorySeries distributionSeries = new CategorySeries("'");
        ModelSerie serie = report.series.get(0);
        String[] xLabels = report.xLabels;
        double[] values = serie.valueSet;
        int i = 0;
        for (double value : values) {
            distributionSeries.add(xLabels[i], value);
            i++;
        }

        return distributionSeries;
    }

    /**
     * Adds one series renderer per x label, colored by index from the chart_color_array resource,
     * so the array needs at least xLabels.length entries; label 3 takes the fourth color.
     */
    private DefaultRenderer getColorfulDefaultRenderer(ModelReport report) {
        DefaultRenderer mRenderer = new DefaultRenderer();
        mRenderer.setShowGrid(false);
        mRenderer.setShowLabels(true);
        mRenderer.setAxesColor(Color.parseColor(report.axisLabelColor));
        String[] xLabels = report.xLabels;
        String[] colorSet = getActivity().getResources().getStringArray(R.array.chart_color_array);
        SimpleSeriesRenderer renderer;
        for (int i = 0; i < xLabels.length; i++) {
            renderer = new SimpleSeriesRenderer();
            renderer.setColor(Color.parseColor(colorSet[i]));
            DecimalFormat myFormatter = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("de", "DE"));
            myFormatter.setMaximumFractionDigits(2);
            renderer.setChartValuesFormat(myFormatter);
            mRenderer.addSeriesRenderer(renderer);
        }


        return mRenderer;
    }

    /**
     * Uses the system display density and truncates toward zero: 10 dp at density 2.75 gives 27.5,
     * returned as 27. It reads only system resources, so it can run in the field initializer
     * before the fragment is attached.
     */
    private int dpToPx(int i) {
        float dp = i;
        float px = dp * Resources.getSystem().getDisplayMetrics().density;
        return (int) px;
    }

    /**
     * Inverse of dpToPx without rounding: 30 px at density 2.0 gives 15.0 dp.
     */
    public float pxToDp(int i) {
        float px = Resources.getSystem().getDisplayMetrics().density;
        float dp = i / px;
        return dp;
    }
}
