/*
 * Builds four sales charts from fixed sample numbers with AChartEngine and shows them as tiles in
 * a QuiltView. onCreateView resets the shared state and then calls the prepare methods. Each
 * prepare method fills a data set, configures a renderer, asks ChartFactory for a GraphicalView
 * and appends a title/chart map to DashboardItemList. addToQuilt then inflates one tile per map
 * entry, so tile order follows the order of the prepare calls. onResume reuses the charts built
 * there and only pushes the margins back into their renderers.
 */
package dev.arg.tribintang.goffi.logistik.unused;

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
import dev.arg.tribintang.goffi.logistik.appUtility.QuiltView;
import dev.arg.tribintang.goffi.logistik.reportDashboard.CustomGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.achartengine.GraphicalView;

import org.achartengine.chart.PieChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.ChartFactory;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.chart.BarChart;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.chart.LineChart;

public class FragmentDashboardMainSalesC extends Fragment {
    public CustomGridView gvDashboard;


    /**
     * Tile container located in onCreateView; addToQuilt needs it set before it runs.
     */
    public QuiltView qv;
    /**
     * Target of addLayoutToTableView, located in onCreateView; rows are only appended to it, never
     * removed.
     */
    private TableLayout tableLayout;

    /**
     * Each entry holds a "title" String and a "chart" GraphicalView; addToQuilt and
     * addLayoutToTableView read both keys and cast them, so every entry must carry both with these
     * types.
     */
    private ArrayList<HashMap<String, Object>> DashboardItemList = new ArrayList<HashMap<String, Object>>();
    private DashboardGridAdapter dashboardGridAdapter;

    /**
     * Replaced with a fresh instance in onCreateView before prepareSalesRegionStuff runs, so it
     * carries exactly one series renderer, matching the one values array.
     */
    private XYMultipleSeriesRenderer rendererTopRegion=new XYMultipleSeriesRenderer();
    /**
     * buildSalesComparissonRenderer swaps in a new instance on every call, so the line chart and
     * the bar chart built from it end up with separate renderers.
     */
    private XYMultipleSeriesRenderer rendererComparisson=new XYMultipleSeriesRenderer();
    /**
     * Never replaced, so each buildSalesByProductRenderer call appends five more series renderers
     * to this same object; the first five keep lining up with the five pie slices by index.
     */
    private DefaultRenderer rendererByProduct=new XYMultipleSeriesRenderer();



    /**
     * One array per series, indexed in step with the series renderers; cleared in onCreateView.
     */
    public List<double[]> valuesTopRegion = new ArrayList<double[]>();
    /**
     * Not cleared between calls: each buildSalesComparissonDataSet appends two arrays, and the
     * prepare methods only read indices 0 and 1, which keep holding the first pair.
     */
    public List<double[]> valuesComparisson = new ArrayList<double[]>();
    public double[] valuesByProduct;
    /**
     * Parallel to valuesByProduct: slice i gets the label at index i, so both arrays must keep the
     * same length.
     */
    public String[] seriesTitlesByProduct;
    public String[] seriesTitlesComparisson;



    private XYMultipleSeriesDataset mDatasetTopRegion = new XYMultipleSeriesDataset();
    /**
     * Rebuilt in onCreateView; prepareSalesComparissonStuffStacked replaces it again, which leaves
     * the line chart's dataset untouched.
     */
    private XYMultipleSeriesDataset mDatasetComparisson = new XYMultipleSeriesDataset();


    /**
     * Set by the prepare methods; onResume uses null here to decide between building a chart and
     * only reapplying margins.
     */
    private GraphicalView mChartViewSD;
    private GraphicalView mChartViewComparisson;
    private GraphicalView mChartSalesByProductType;
    private GraphicalView mChartViewComparissonStacked;
    /**
     * Color shared by the axes, the Y labels and the pie grid.
     */
    public int abuabu= Color.parseColor("#666666");
    public boolean ok;
    public boolean touched=false;
    /**
     * Margins in pixels, in AChartEngine's top, left, bottom, right order, from 10, 0, 10 and 10
     * dp; computed at construction from the system display density, then reapplied in onResume.
     */
    public int[] defaultMargins={dpToPx(10), dpToPx(0), dpToPx(10), dpToPx(10)};


    /**
     * Truncates toward zero: with density 2.75, 10 dp gives 27.5 and returns 27. It uses
     * system-wide metrics, so it works before the fragment has a context.
     */
    public  int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
    /**
     * Inverse of dpToPx without rounding: 27 px at density 2.75 gives about 9.82 dp.
     */
    public  float pxToDp(int px) {
        return (px / Resources.getSystem().getDisplayMetrics().density);
    }


    /**
     * Creates a new renderer with two series styles, one per comparison series, and a fixed axis
     * frame. X runs from 0 to 6 so the five points at x = 1..5 have space on both sides; Y tops
     * out at 12000, above the largest value of 11000.
     */
    public void buildSalesComparissonRenderer() {
        seriesTitlesComparisson=new String[]{"2008","2007"};
        int[] colors = new int[] { Color.CYAN, Color.MAGENTA };
        rendererComparisson = new XYMultipleSeriesRenderer();
        rendererComparisson.setLegendTextSize(16f);
        rendererComparisson.setLabelsTextSize(20);
        rendererComparisson.setAxisTitleTextSize(15);
        rendererComparisson.setChartTitleTextSize(15);

        // Two iterations, matching the two titles and the two value arrays read in the prepare
        // methods.
        for (int i = 0; i < 2; i++) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setColor(colors[i]);
            r.setLineWidth(dpToPx(5));
            rendererComparisson.addSeriesRenderer(r);
        }
        ((XYSeriesRenderer)rendererComparisson.getSeriesRendererAt(0)).setDisplayChartValues(true);
        ((XYSeriesRenderer)rendererComparisson.getSeriesRendererAt(1)).setDisplayChartValues(true);
        rendererComparisson.setOrientation(XYMultipleSeriesRenderer.Orientation.VERTICAL);
        int[] defaultMargins={dpToPx(10), dpToPx(0), dpToPx(10), dpToPx(10)};
        rendererComparisson.setMargins(defaultMargins);

        rendererComparisson.setBarSpacing(0.5);
        rendererComparisson.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);

        // Labels sit at x = 1..5 because CategorySeries.toXYSeries numbers its points from 1;
        // setXLabels(0) then hides the numeric ticks so only these names show.
        rendererComparisson.addXTextLabel(1, "Jan");
        rendererComparisson.addXTextLabel(2, "Feb");
        rendererComparisson.addXTextLabel(3, "Mar");
        rendererComparisson.addXTextLabel(4, "Apr");
        rendererComparisson.addXTextLabel(5, "May");
        rendererComparisson.setXLabels(0);
        rendererComparisson.setYLabelsColor(0,abuabu);
        rendererComparisson.setAxesColor(abuabu);
        rendererComparisson.setXLabelsAlign(Paint.Align.LEFT);
        rendererComparisson.setYLabelsAlign(Paint.Align.LEFT);
        rendererComparisson.setLabelsColor(Color.WHITE);
        rendererComparisson.setAntialiasing(true);
        rendererComparisson.setMarginsColor(Color.WHITE);
        rendererComparisson.setXAxisMin(0d);
        rendererComparisson.setXAxisMax(6d);
        rendererComparisson.setYAxisMin(-1d);
        rendererComparisson.setYAxisMax(12000d);
    }
    /**
     * Appends the two comparison series; the first array pairs with the first title and the second
     * array with the second title.
     */
    public void buildSalesComparissonDataSet(){
        valuesComparisson.add(new double[]{5230, 8150, 9240, 10540, 4000});
        valuesComparisson.add(new double[]{6000, 7300, 9650,11000, 7900});
    }
    /**
     * Appends the single region series; its five values line up with the five region labels at x =
     * 1..5.
     */
    public void buildSalesTopRegionDataSet(){
        valuesTopRegion.add(new double[]{5230, 7300, 9240, 10540, 7900});
    }
    /**
     * Replaces both arrays, so repeated calls still leave five values and five titles. The pie
     * divides by the total: 12+14+11+10+19 = 66, so the last slice covers 19/66, about 29 percent.
     */
    public void buildSalesByProductDataSet(){
        valuesByProduct = new double[]{ 12, 14, 11, 10, 19 };
        seriesTitlesByProduct= new String[]{"Pakaian", "Household", "Elektronik", "Komputer", "Makanan" };

    }
    /**
     * Colors are added in slice order, so slice i takes colors[i]; the grid settings apply to the
     * whole pie.
     */
    public void buildSalesByProductRenderer(){

        rendererByProduct.setLabelsTextSize(20);
        rendererByProduct.setAxisTitleTextSize(15);
        rendererByProduct.setChartTitleTextSize(15);
        rendererByProduct.setShowGrid(true);
        rendererByProduct.setGridColor(abuabu);
        int[] colors = new int[] {Color.parseColor("#33B5E5"), Color.parseColor("#AA66CC"),Color.parseColor("#99CC00"),
                Color.parseColor("#FFBB33"),Color.parseColor("#FF4444")};
        int length = colors.length;
        for (int i = 0; i < length; i++) {
            SimpleSeriesRenderer r = new SimpleSeriesRenderer();
            r.setColor(colors[i]);
            rendererByProduct.addSeriesRenderer(r);
        }
    }


    /**
     * Configures the field in place rather than replacing it, so callers must reset it first, as
     * onCreateView does, to keep one series renderer. Pan and zoom act on the X axis only; Y spans
     * 1 to 11000, above the largest value of 10540.
     */
    public void buildSalesTopRegionRenderer() {
        int[] colors = new int[] { Color.CYAN};
        rendererTopRegion.setPanEnabled(true, false);
        rendererTopRegion.setLegendTextSize(16f);
        rendererTopRegion.setLabelsTextSize(20);
        rendererTopRegion.setAxisTitleTextSize(15);
        rendererTopRegion.setChartTitleTextSize(15);

        for (int i = 0; i < 1; i++) {

            // Created as XYSeriesRenderer so prepareSalesRegionStuff can cast it back.
            SimpleSeriesRenderer r = new XYSeriesRenderer();

            r.setColor(colors[i]);
            rendererTopRegion.addSeriesRenderer(r);
        }
        rendererTopRegion.setOrientation(XYMultipleSeriesRenderer.Orientation.VERTICAL);
        int[] defaultMargins={dpToPx(10), dpToPx(0), dpToPx(10), dpToPx(10)};
        rendererTopRegion.setMargins(defaultMargins);

        rendererTopRegion.setBarSpacing(0.5);
        rendererTopRegion.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);
        rendererTopRegion.addXTextLabel(1, "Gresik");
        rendererTopRegion.addXTextLabel(2, "Surabaya");
        rendererTopRegion.addXTextLabel(3, "Lamongan");
        rendererTopRegion.addXTextLabel(4, "Sidoarjo");
        rendererTopRegion.addXTextLabel(5, "Malang");
        rendererTopRegion.setXLabels(0);
        rendererTopRegion.setYLabelsColor(0,abuabu);
        rendererTopRegion.setAxesColor(abuabu);
        rendererTopRegion.setXLabelsAlign(Paint.Align.LEFT);
        rendererTopRegion.setYLabelsAlign(Paint.Align.LEFT);
        rendererTopRegion.setLabelsColor(Color.WHITE);
        rendererTopRegion.setAntialiasing(true);
        rendererTopRegion.setMarginsColor(Color.WHITE);
        rendererTopRegion.setXAxisMin(0d);
        rendererTopRegion.setXAxisMax(6d);
        rendererTopRegion.setYAxisMin(1d);
        rendererTopRegion.setYAxisMax(11000d);
        rendererTopRegion.setZoomEnabled(true,false);

    }
    /**
     * Runs the line chart pipeline: data, renderer, one XY series per series renderer, then the
     * view and its list entry. The dataset is appended to, so callers must supply a fresh one
     * first, as onCreateView does.
     */
    public void prepareSalesComparissonStuff(){
        buildSalesComparissonDataSet();
        buildSalesComparissonRenderer();
        int length = rendererComparisson.getSeriesRendererCount();

        for (int i = 0; i < length; i++) {
            // The cast holds because buildSalesComparissonRenderer adds only XYSeriesRenderer instances.
            XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) rendererComparisson.getSeriesRendererAt(i);
            seriesRenderer.setDisplayChartValues(true);
            seriesRenderer.setChartValuesTextColor(Color.BLACK);
            // Title i and value array i pair with series renderer i; with two renderers only
            // indices 0 and 1 are read.
            CategorySeries series = new CategorySeries(seriesTitlesComparisson[i]);
            double[] value = valuesComparisson.get(i);
            for(double v:value){
                series.add(v);
            }
            mDatasetComparisson.addSeries(series.toXYSeries());
        }
        mChartViewComparisson= ChartFactory.getLineChartView(getActivity(), mDatasetComparisson, rendererComparisson);
        HashMap<String, Object> aItem = new HashMap<String, Object>();
        aItem.put("title", "Sales Comparisson");
        aItem.put("chart", mChartViewComparisson);
        DashboardItemList.add(aItem);
    }
    /**
     * Draws the same data as prepareSalesComparissonStuff as bars with BarChart.Type.DEFAULT. It
     * gets its own renderer from the renderer build and its own dataset.
     */
    public void prepareSalesComparissonStuffStacked(){
        buildSalesComparissonDataSet();
        buildSalesComparissonRenderer();
        int length = rendererComparisson.getSeriesRendererCount();
        // Without a new dataset the bar chart would receive four series, the line chart's two plus
        // these two, while only two renderers exist.
        mDatasetComparisson = new XYMultipleSeriesDataset();
        for (int i = 0; i < length; i++) {
            XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) rendererComparisson.getSeriesRendererAt(i);
            seriesRenderer.setDisplayChartValues(true);
            seriesRenderer.setChartValuesTextColor(Color.BLACK);
            CategorySeries series = new CategorySeries(seriesTitlesComparisson[i]);
            double[] value = valuesComparisson.get(i);
            for(double v:value){
                series.add(v);
            }

            mDatasetComparisson.addSeries(series.toXYSeries());
        }
        mChartViewComparissonStacked= ChartFactory.getBarChartView(getActivity(), mDatasetComparisson, rendererComparisson, BarChart.Type.DEFAULT);
        HashMap<String, Object> aItem = new HashMap<String, Object>();
        aItem.put("title", "Sales Comparisson2");
        aItem.put("chart", mChartViewComparissonStacked);
        DashboardItemList.add(aItem);
    }
    /**
     * Builds a pie from value/title pairs; unlike the XY charts, it uses a single CategorySeries
     * with named entries rather than one series per renderer.
     */
    public void prepareSalesbyProductStuff(){
        buildSalesByProductDataSet();
        buildSalesByProductRenderer();
        rendererByProduct.getSeriesRendererCount();
        CategorySeries series = new CategorySeries("'");
        int i=0;
        for(double a:valuesByProduct ){

            // Index i walks the titles alongside the values, so the titles array must be at least
            // as long as the values array.
            series.add(seriesTitlesByProduct[i],a);
            i++;
        }

        mChartSalesByProductType=ChartFactory.getPieChartView(getActivity(), series, rendererByProduct);
        HashMap<String, Object> aItem = new HashMap<String, Object>();
        aItem.put("title", "Sales By Product");
        aItem.put("chart", mChartSalesByProductType);
        DashboardItemList.add(aItem);
    }
    /**
     * Builds a single-series bar chart. It relies on onCreateView having reset rendererTopRegion,
     * mDatasetTopRegion and valuesTopRegion, so renderer index 0 meets values index 0 and the
     * dataset holds one series.
     */
    public void prepareSalesRegionStuff(){
        buildSalesTopRegionDataSet();
        buildSalesTopRegionRenderer();
        int length = rendererTopRegion.getSeriesRendererCount();
        for (int i = 0; i < length; i++) {
            // The cast holds because buildSalesTopRegionRenderer creates XYSeriesRenderer instances, even
            // though it stores them as SimpleSeriesRenderer.
            XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) rendererTopRegion.getSeriesRendererAt(i);
            seriesRenderer.setDisplayChartValues(true);
            seriesRenderer.setChartValuesTextColor(Color.BLACK);
            CategorySeries series = new CategorySeries("Sales at region");
            double[] value = valuesTopRegion.get(i);
            for(double v:value){
                series.add(v);
            }
            mDatasetTopRegion.addSeries(series.toXYSeries());
        }
        mChartViewSD= ChartFactory.getBarChartView(getActivity(), mDatasetTopRegion, rendererTopRegion, BarChart.Type.DEFAULT);
        HashMap<String, Object> aItem = new HashMap<String, Object>();
        aItem.put("title", "Sales Top Region");
        aItem.put("chart", mChartViewSD);
        DashboardItemList.add(aItem);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Builds one tile per list entry, in list order, and passes all the tiles to the quilt in a
     * single call; must run after the prepare methods and after qv is set.
     */
    public void addToQuilt(){
        ArrayList<View> qItems=new ArrayList<View>();
        int i=0;
        for(i=0;i<DashboardItemList.size();i++){
            HashMap<String, Object> item = DashboardItemList.get(i);
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so no layout params come from a container.
            View view = inflater.inflate(R.layout.dahsboard_grid_item, null);
            TextView itemTitle=(TextView) view.findViewById(R.id.itemTitle);
            GraphicalView theChart=(GraphicalView) view.findViewById(R.id.theChart);
            Button maximize=(Button) view.findViewById(R.id.maximize);
            itemTitle.setText((String)item.get("title"));

            // Only the chart object taken from the stored view is set on the tile's GraphicalView;
            // that chart still carries the dataset and renderer built in the prepare method.
            theChart.setChart(((GraphicalView)item.get("chart")).getChart());
            qItems.add(view);
        }

        qv.addPatchViews(qItems);
    }
    /**
     * Fills tableLayout with rows as an alternative to the quilt. With four entries: i=0 with
     * counter 1 gives row [0]; i=1 with counter 2 gives row [1, 2] and moves i to 2; the loop then
     * reaches i=3 with counter 3, giving row [3].
     */
    public void addLayoutToTableView(){
        int i=0;
        int counter=1;
        for(i=0;i<DashboardItemList.size();i++){
            LinearLayout horizOneRow = new LinearLayout(getActivity());
            TableRow.LayoutParams horizontalParamsOne =new TableRow.LayoutParams( TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.MATCH_PARENT, 1);
            horizOneRow.setLayoutParams(horizontalParamsOne);

            HashMap<String, Object> item = DashboardItemList.get(i);
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dahsboard_grid_item, null);
            view.setLayoutParams(horizontalParamsOne);
            TextView itemTitle=(TextView) view.findViewById(R.id.itemTitle);
            GraphicalView theChart=(GraphicalView) view.findViewById(R.id.theChart);
            Button maximize=(Button) view.findViewById(R.id.maximize);
            itemTitle.setText((String)item.get("title"));
            theChart.setChart(((GraphicalView)item.get("chart")).getChart());
            horizOneRow.addView(view);


            // every second row holds two charts side by side
            if(counter%2==0) {
                TableRow.LayoutParams horizontalParamsTwo =new TableRow.LayoutParams( TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.MATCH_PARENT, 1);
                horizOneRow.setLayoutParams(horizontalParamsOne);

                item = DashboardItemList.get(i + 1);
                inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
                View view2 = inflater.inflate(R.layout.dahsboard_grid_item, null);
                view2.setLayoutParams(horizontalParamsOne);
                itemTitle=(TextView) view2.findViewById(R.id.itemTitle);
                theChart=(GraphicalView) view2.findViewById(R.id.theChart);
                maximize=(Button) view2.findViewById(R.id.maximize);
                itemTitle.setText((String)item.get("title"));
                theChart.setChart(((GraphicalView)item.get("chart")).getChart());
                horizOneRow.addView(view2);
                // Skips the entry just placed so the loop does not show it again.
                i++;
            }
            counter++;

            TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.MATCH_PARENT, 1);
            // Raw pixels, not passed through dpToPx.
            lp.setMargins(10,10,10,10);
            TableRow row = new TableRow(getActivity());
            row.setLayoutParams(lp);
            row.addView(horizOneRow);
            tableLayout.addView(row);

        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here. Views are found first, then the lists, the top-region renderer and
        // the datasets are reset so a re-created view starts empty. The four prepare calls then
        // fill DashboardItemList as region, comparison line, product pie and comparison bars, and
        // addToQuilt reads the list last.
        View rootView = inflater.inflate(R.layout.content_fragment_dashboard_main_salesc, container, false);
       qv = (QuiltView) rootView.findViewById(R.id.quilt);
       qv.setChildPadding(5);
       tableLayout=(TableLayout)rootView.findViewById(R.id.table);
        // Clearing avoids duplicate tiles when the view is created again for the same fragment
        // instance.
        DashboardItemList.clear();
        valuesTopRegion.clear();
        rendererTopRegion = new XYMultipleSeriesRenderer();
        mDatasetTopRegion = new XYMultipleSeriesDataset();
        mDatasetComparisson = new XYMultipleSeriesDataset();
        prepareSalesRegionStuff();
        prepareSalesComparissonStuff();
        prepareSalesbyProductStuff();
        prepareSalesComparissonStuffStacked();
        addToQuilt();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();


        // onCreateView sets all four views first, so on resume only the margins are reapplied.
        // Each cast must match the factory used in the matching prepare method: getBarChartView gives BarChart,
        // getLineChartView gives LineChart, and getPieChartView gives PieChart.
        if(this.mChartViewSD==null){
            prepareSalesRegionStuff();
        }else{
            ((BarChart)mChartViewSD.getChart()).getRenderer().setMargins(defaultMargins);
        }

        if(this.mChartViewComparisson==null){
            prepareSalesComparissonStuff();
        }else{
            ((LineChart)mChartViewComparisson.getChart()).getRenderer().setMargins(defaultMargins);
        }


        if(this.mChartViewComparissonStacked==null){
            prepareSalesComparissonStuffStacked();
        }else{
            ((BarChart)mChartViewComparissonStacked.getChart()).getRenderer().setMargins(defaultMargins);
        }


        if(this.mChartSalesByProductType==null){
            prepareSalesbyProductStuff();
        }else{
            ((PieChart)mChartSalesByProductType.getChart()).getRenderer().setMargins(defaultMargins);
        }

    }
}
