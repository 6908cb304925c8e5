/*
 * Builds a sales dashboard from fixed sample numbers with achartengine and lays it out in a
 * TableLayout. It makes four charts: a bar chart of sales per region, a line chart comparing two
 * series, a product pie, and a bar chart of the same comparison. Each prepare method fills a data
 * field, configures a renderer, creates a GraphicalView through ChartFactory and appends a
 * title/chart map to DashboardItemList. onCreateView runs the prepare methods when that list is
 * empty, then addLayoutToTableView turns the list into table rows. onResume resets the margins on
 * each chart's renderer once that chart exists.
 */
package dev.arg.tribintang.goffi.logistik.unused;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.reportDashboard.CustomGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.achartengine.GraphicalView;

import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.model.CategorySeries;
import org.achartengine.ChartFactory;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.chart.PieChart;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.LineChart;
import org.achartengine.renderer.XYSeriesRenderer;

public class FragmentDashboardMainSalesB extends Fragment {
    private TableLayout tableLayout;
    public CustomGridView gvDashboard;
    /**
     * Each entry is a map holding a "title" String and a "chart" GraphicalView, and insertion
     * order is screen order. The list lives on the fragment rather than the view, so a recreated
     * view lays out the same entries again.
     */
    private ArrayList<HashMap<String, Object>> DashboardItemList = new ArrayList<HashMap<String, Object>>();

    private DashboardGridAdapter dashboardGridAdapter;

    private XYMultipleSeriesRenderer rendererTopRegion = new XYMultipleSeriesRenderer();
    private XYMultipleSeriesRenderer rendererComparisson = new XYMultipleSeriesRenderer();
    /**
     * Declared as DefaultRenderer because the pie chart factory takes one; the object is an
     * XYMultipleSeriesRenderer, which extends it.
     */
    private DefaultRenderer rendererByProduct = new XYMultipleSeriesRenderer();

    private List<double[]> valuesTopRegion = new ArrayList<double[]>();
    private List<double[]> valuesComparisson = new ArrayList<double[]>();
    /**
     * Parallel to seriesTitlesByProduct: the value at index k is the slice titled by entry k.
     */
    private double[] valuesByProduct;

    private XYMultipleSeriesDataset mDatasetTopRegion = new XYMultipleSeriesDataset();
    private XYMultipleSeriesDataset mDatasetComparisson = new XYMultipleSeriesDataset();

    /**
     * Kept so onResume can tell whether a chart has been built and can reach its renderer.
     */
    private GraphicalView mChartSalesByProductType, mChartViewComparisson, mChartViewSalesVsRevenue, mChartViewSD, mChartViewComparissonStacked;
    private String[] seriesTitlesComparisson, seriesTitlesByProduct;

    /**
     * Grey used for the pie grid and for the bar and line axes and y labels.
     */
    private int abuabu = Color.parseColor("#666666");
    public boolean touched = false;
    public boolean ok;

    /**
     * In achartengine order top, left, bottom, right. These are computed at construction from the
     * system display density, so they need no attached context.
     */
    private int[] defaultMargins = new int[]{
            dpToPx(10), dpToPx(0),
            dpToPx(10), dpToPx(10)
    };


    /**
     * Expects tableLayout to be set already. Rows are appended to whatever the table holds,
     * reading DashboardItemList from the front.
     */
    private void addLayoutToTableView() {
        HashMap<String, Object> map;
        View chartLayout;
        int i = 0;
        int jumlahPeriod = 1;

        TableRow.LayoutParams tableRowParams;

        TableRow tableRow;
        LinearLayout linearLayout;
        // rows alternate between one chart and two charts side by side
        while (i < DashboardItemList.size()) {
            linearLayout = new LinearLayout(getActivity());
            TableRow.LayoutParams linearLayoutGravity =
                    new TableRow.LayoutParams
                            (TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1);
            linearLayout.setLayoutParams(linearLayoutGravity);

            map = DashboardItemList.get(i);
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the root's XML layout params are ignored; the shared
            // weight-1 params are set on the next line instead.
            chartLayout = inflater.inflate(R.layout.dahsboard_grid_item, null);
            chartLayout.setLayoutParams(linearLayoutGravity);

            TextView titleText = chartLayout.findViewById(R.id.itemTitle);

            GraphicalView chartView = chartLayout.findViewById(R.id.theChart);

            Button maximize = chartLayout.findViewById(R.id.maximize);

            titleText.setText((String) map.get("title"));
            // Only the chart model moves into the inflated view; the GraphicalView stored in the
            // map is never attached itself.
            chartView.setChart(((GraphicalView) map.get("chart")).getChart());
            linearLayout.addView(chartLayout);
            i++;

            // With four entries, row 1 (jumlahPeriod 1, odd) takes item 0 alone. Row 2
            // (jumlahPeriod 2) takes items 1 and 2. Row 3 (jumlahPeriod 3) takes item 3. The size
            // check keeps an even row from reading past the end when the list runs out.
            if (jumlahPeriod % 2 == 0 && i < DashboardItemList.size()) {
                new TableRow.LayoutParams
                        (TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1);
                linearLayout.setLayoutParams(linearLayoutGravity);

                map = DashboardItemList.get(i);
                inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                chartLayout = inflater.inflate(R.layout.dahsboard_grid_item, null);
                chartLayout.setLayoutParams(linearLayoutGravity);

                titleText = chartLayout.findViewById(R.id.itemTitle);

                chartView = chartLayout.findViewById(R.id.theChart);

                maximize = chartLayout.findViewById(R.id.maximize);

                titleText.setText((String) map.get("title"));
                chartView.setChart(((GraphicalView) map.get("chart")).getChart());
                linearLayout.addView(chartLayout);
                i++;
            }
            jumlahPeriod++;
            tableRowParams =
                    new TableRow.LayoutParams
                            (TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1);
            // These margins are raw pixels, not dp.
            tableRowParams.setMargins(10, 10, 10, 10);

            tableRow = new TableRow(getActivity());

            tableRow.setLayoutParams(tableRowParams);
            tableRow.addView(linearLayout);

            tableLayout.addView(tableRow);


        }
    }


    private void buildSalesByProductDataSet() {
        // The five values and five titles must stay the same length, because
        // prepareSalesbyProductStuff indexes the titles by the value position.
        valuesByProduct = new double[]{12, 14, 11, 10, 19};
        seriesTitlesByProduct = new String[]{"Pakaian", "Household", "Elektronik", "Komputer", "Makanan"};
    }

    private void buildSalesByProductRenderer() {
        int[] color = new int[]{
                Color.parseColor("#33B5E5"), Color.parseColor("#AA66CC"), Color.parseColor("#99CC00"),
                Color.parseColor("#FFBB33"), Color.parseColor("#FF4444")
        };

        rendererByProduct.setLabelsTextSize(20);
        rendererByProduct.setAxisTitleTextSize(15);
        rendererByProduct.setChartTitleTextSize(15);
        rendererByProduct.setShowGrid(true);
        rendererByProduct.setGridColor(abuabu);

        // One SimpleSeriesRenderer per slice, matched by position, so the five colors cover the
        // five slices in order.
        for (int aColor : color) {
            SimpleSeriesRenderer pieChartRenderer = new SimpleSeriesRenderer();
            pieChartRenderer.setColor(aColor);
            rendererByProduct.addSeriesRenderer(pieChartRenderer);
        }
    }

    private void buildSalesComparissonDataSet() {
        // Two rows of five monthly values: index 0 pairs with title "2008" and index 1 with
        // "2007". Each call appends two more arrays. Readers take only indices 0 and 1, because
        // their loops stop at the renderer's series count of 2.
        valuesComparisson.add(new double[]{5230, 8150, 9240, 10540, 4000});
        valuesComparisson.add(new double[]{6000, 7300, 9650, 11000, 7900});
    }

    private void buildSalesComparissonRenderer() {
        seriesTitlesComparisson = new String[]{"2008", "2007"};
        int[] color = {Color.CYAN, Color.MAGENTA};

        rendererComparisson.setLegendTextSize(16);
        rendererComparisson.setLabelsTextSize(20);
        rendererComparisson.setAxisTitleTextSize(15);
        rendererComparisson.setChartTitleTextSize(15);


        // A fresh renderer is made on every call, so the line chart and the bar chart each keep
        // their own renderer object.
        rendererComparisson = new XYMultipleSeriesRenderer();

        for (int i = 0; i < 2; i++) {
            XYSeriesRenderer chartRenderer = new XYSeriesRenderer();
            chartRenderer.setColor(color[i]);
            // Line width converted from 5 dp to pixels for the current screen density.
            chartRenderer.setLineWidth(dpToPx(5));
            rendererComparisson.addSeriesRenderer(chartRenderer);
        }

        ((XYSeriesRenderer) rendererComparisson.getSeriesRendererAt(0)).setDisplayChartValues(true);
        ((XYSeriesRenderer) rendererComparisson.getSeriesRendererAt(1)).setDisplayChartValues(true);

        rendererComparisson.setOrientation(XYMultipleSeriesRenderer.Orientation.VERTICAL);

        int[] margins = {dpToPx(10), dpToPx(0), dpToPx(10), dpToPx(10)};

        rendererComparisson.setMargins(margins);
        rendererComparisson.setBarSpacing(.5);

        // This later call sets the orientation that stays in effect.
        rendererComparisson.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);
        rendererComparisson.addXTextLabel(1, "Jan");
        rendererComparisson.addXTextLabel(2, "Feb");
        rendererComparisson.addXTextLabel(3, "Mar");
        rendererComparisson.addXTextLabel(4, "Apr");
        rendererComparisson.addXTextLabel(5, "May");
        // Zero numeric x labels leaves only the month text labels placed at x positions 1 to 5.
        rendererComparisson.setXLabels(0);
        rendererComparisson.setYLabelsColor(0, abuabu);
        rendererComparisson.setAxesColor(abuabu);
        rendererComparisson.setXLabelsAlign(Paint.Align.LEFT);
        rendererComparisson.setYLabelsAlign(Paint.Align.LEFT);
        rendererComparisson.setLabelsColor(Color.WHITE);
        rendererComparisson.setAntialiasing(true);
        rendererComparisson.setMarginsColor(Color.WHITE);
        // An x range of 0 to 6 leaves a free slot on each side of positions 1 to 5. The y maximum
        // of 12000 sits above the largest value, 11000.
        rendererComparisson.setXAxisMin(0);
        rendererComparisson.setXAxisMax(6);
        rendererComparisson.setYAxisMin(-1);
        rendererComparisson.setYAxisMax(12000);
    }

    private void buildSalesTopRegionDataSet() {
        valuesTopRegion.add(new double[]{5230, 7300, 9240, 10540, 7900});
    }

    private void buildSalesTopRegionRenderer() {
        int[] color = {Color.CYAN};
        // Panning, like the zoom set at the end, works along the x axis only.
        rendererTopRegion.setPanEnabled(true, false);

        rendererTopRegion.setLegendTextSize(16);
        rendererTopRegion.setLabelsTextSize(20);
        rendererTopRegion.setAxisTitleTextSize(15);
        rendererTopRegion.setChartTitleTextSize(15);

        for (int i = 0; i < 1; i++) {
            XYSeriesRenderer topRegionChartRenderer = new XYSeriesRenderer();
            topRegionChartRenderer.setColor(color[i]);
            rendererTopRegion.addSeriesRenderer(topRegionChartRenderer);
        }

        rendererTopRegion.setOrientation(XYMultipleSeriesRenderer.Orientation.VERTICAL);

        int[] margins = {dpToPx(10), dpToPx(0), dpToPx(10), dpToPx(10)};

        rendererTopRegion.setMargins(margins);
        rendererTopRegion.setBarSpacing(.5);

        rendererTopRegion.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);
        rendererTopRegion.addXTextLabel(1, "Gresik");
        rendererTopRegion.addXTextLabel(2, "Surabaya");
        rendererTopRegion.addXTextLabel(3, "Lamongan");
        rendererTopRegion.addXTextLabel(4, "Sidoarjo");
        rendererTopRegion.addXTextLabel(5, "Malang");
        rendererTopRegion.setXLabels(0);
        rendererTopRegion.setYLabelsColor(0, abuabu);
        rendererTopRegion.setAxesColor(abuabu);
        rendererTopRegion.setXLabelsAlign(Paint.Align.LEFT);
        rendererTopRegion.setYLabelsAlign(Paint.Align.LEFT);
        rendererTopRegion.setLabelsColor(Color.WHITE);
        rendererTopRegion.setAntialiasing(true);
        rendererTopRegion.setMarginsColor(Color.WHITE);
        rendererTopRegion.setXAxisMin(0);
        rendererTopRegion.setXAxisMax(6);
        // A y range of 1 to 11000 covers the largest region value, 10540.
        rendererTopRegion.setYAxisMin(1);
        rendererTopRegion.setYAxisMax(11000);
        rendererTopRegion.setZoomEnabled(true, false);

    }

    /**
     * Scales by the system display density and truncates. For example, 10 dp at density 2.625
     * gives 26.25, which is returned as 26.
     */
    private int dpToPx(int dp) {
        Resources r = Resources.getSystem();
        float px = dp * r.getDisplayMetrics().density;
        int pxf = (int) ((px));
        return pxf;
    }

    private void prepareSalesComparissonStuff() {
        buildSalesComparissonDataSet();
        buildSalesComparissonRenderer();
        // The count of 2 drives the loop, and i indexes both seriesTitlesComparisson and
        // valuesComparisson.
        int length = rendererComparisson.getSeriesRendererCount();

        for (int i = 0; i < length; i++) {
            XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) rendererComparisson.getSeriesRendererAt(i);

            seriesRenderer.setDisplayChartValues(true);
            seriesRenderer.setChartValuesTextColor(Color.BLACK);

            CategorySeries categorySeries = new CategorySeries(seriesTitlesComparisson[i]);
            double[] v = valuesComparisson.get(i);
            int seriesLength = v.length;

            for (double value : v) {
                categorySeries.add(value);
            }
            // Each category series becomes an XY series and joins the shared dataset field.
            mDatasetComparisson.addSeries(categorySeries.toXYSeries());
        }


        // The view keeps the dataset and renderer objects that exist at this moment.
        mChartViewComparisson = ChartFactory.getLineChartView(getActivity(), mDatasetComparisson, rendererComparisson);

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("title", "Sales Comparisson");
        map.put("chart", mChartViewComparisson);
        DashboardItemList.add(map);
    }

    private void prepareSalesComparissonStuffStacked() {
        buildSalesComparissonDataSet();
        buildSalesComparissonRenderer();
        int length = rendererComparisson.getSeriesRendererCount();
        // A new dataset is created so these two series do not land in the dataset the line chart
        // already holds. The line chart keeps its two series unchanged.
        mDatasetComparisson = new XYMultipleSeriesDataset();

        for (int i = 0; i < length; i++) {
            XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) rendererComparisson.getSeriesRendererAt(i);

            seriesRenderer.setDisplayChartValues(true);
            seriesRenderer.setChartValuesTextColor(Color.BLACK);

            CategorySeries categorySeries = new CategorySeries(seriesTitlesComparisson[i]);
            double[] v = valuesComparisson.get(i);
            int seriesLength = v.length;

            for (double value : v) {
                categorySeries.add(value);
            }
            mDatasetComparisson.addSeries(categorySeries.toXYSeries());
        }

        // With the DEFAULT type, the two series are drawn as adjacent bars for each month.
        mChartViewComparissonStacked = ChartFactory.getBarChartView(getActivity(), mDatasetComparisson, rendererComparisson, BarChart.Type.DEFAULT);

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("title", "Sales Comparisson2");
        map.put("chart", mChartViewComparissonStacked);
        DashboardItemList.add(map);
    }

    private void prepareSalesRegionStuff() {
        buildSalesTopRegionDataSet();
        buildSalesTopRegionRenderer();
        int length = rendererTopRegion.getSeriesRendererCount();

        for (int i = 0; i < length; i++) {
            XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) rendererTopRegion.getSeriesRendererAt(i);

            seriesRenderer.setDisplayChartValues(true);
            seriesRenderer.setChartValuesTextColor(Color.BLACK);

            // One series of five region values, all under the same title.
            CategorySeries categorySeries = new CategorySeries("Sales at region");
            double[] v = valuesTopRegion.get(i);
            int seriesLength = v.length;

            for (double value : v) {
                categorySeries.add(value);
            }
            mDatasetTopRegion.addSeries(categorySeries.toXYSeries());
        }

        mChartViewSD = ChartFactory.getBarChartView(getActivity(), mDatasetTopRegion, rendererTopRegion, BarChart.Type.DEFAULT);

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("title", "Sales Top Region");
        map.put("chart", mChartViewSD);
        DashboardItemList.add(map);
    }

    private void prepareSalesbyProductStuff() {
        buildSalesByProductDataSet();
        buildSalesByProductRenderer();
        rendererByProduct.getSeriesRendererCount();

        // The pie labels come from the category names added below, not from this series title.
        CategorySeries categorySeries = new CategorySeries("'");

        double[] v = valuesByProduct;
        int index = 0;

        for (double value : v) {
            // index walks seriesTitlesByProduct in step with the values, so a value array longer
            // than the titles would overrun it.
            categorySeries.add(seriesTitlesByProduct[index], value);
            index++;
        }

        mChartSalesByProductType = ChartFactory.getPieChartView(getActivity(), categorySeries, rendererByProduct);

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("title", "Sales By Product");
        map.put("chart", mChartSalesByProductType);
        DashboardItemList.add(map);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order of the prepare calls below fixes the grid: top region alone in the first row,
        // comparison and product pie in the second, stacked comparison alone in the third. They
        // run once per fragment; a recreated view lays out the charts already built.
        View view = inflater.inflate(R.layout.content_fragment_dashboard_main_salesb, container, false);

        tableLayout = view.findViewById(R.id.table);

        if (DashboardItemList.isEmpty()) {
            prepareSalesRegionStuff();
            prepareSalesComparissonStuff();
            prepareSalesbyProductStuff();
            prepareSalesComparissonStuffStacked();
        }
        // Runs on every onCreateView to fill the newly inflated table, whether or not the charts
        // were just built.
        addLayoutToTableView();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null view means that chart was never built, so it is prepared now. Otherwise its
        // renderer's margins go back to defaultMargins. Each cast has to match the chart type its
        // factory call created.
        if (mChartViewSD == null) {
            prepareSalesRegionStuff();
        } else {
            ((BarChart) mChartViewSD.getChart()).getRenderer().setMargins(defaultMargins);
        }


        if (mChartViewComparisson == null) {
            prepareSalesComparissonStuff();
        } else {
            ((LineChart) mChartViewComparisson.getChart()).getRenderer().setMargins(defaultMargins);
        }

        if (mChartViewComparissonStacked == null) {
            prepareSalesComparissonStuffStacked();
        } else {
            ((BarChart) mChartViewComparissonStacked.getChart()).getRenderer().setMargins(defaultMargins);
        }

        if (mChartSalesByProductType == null) {
            prepareSalesbyProductStuff();
        } else {
            ((PieChart) mChartSalesByProductType.getChart()).getRenderer().setMargins(defaultMargins);
        }

    }

    /**
     * Inverse of dpToPx, without truncation. For example, 26 px at density 2.625 gives about 9.9
     * dp.
     */
    public float pxToDp(int px) {
        Resources r = Resources.getSystem();
        float dp = px / r.getDisplayMetrics().density;
        return dp;
    }

}
