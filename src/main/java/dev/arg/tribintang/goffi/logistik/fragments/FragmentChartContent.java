/*
 * Shows one AChartEngine chart inside a fragment, built from its arguments Bundle. onCreateView
 * inflates the layout, hides the title and the maximize button, and reads title and chartType.
 * setChartToView then takes the serialized renderer and dataset for that type, builds the chart
 * through ChartFactory, and installs its drawing object into the layout's GraphicalView. The
 * arguments must be set before the view is created, and the objects under "renderer" and "dataset"
 * must be the classes the chosen type casts them to. switchFragment hands a replacement fragment
 * to an ActivityFullChart host.
 */
package dev.arg.tribintang.goffi.logistik.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dev.arg.tribintang.goffi.logistik.ActivityFullChart;
import dev.arg.tribintang.goffi.logistik.R;

import org.achartengine.GraphicalView;

import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.model.CategorySeries;
import org.achartengine.ChartFactory;
import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.chart.BarChart;
import org.achartengine.renderer.DialRenderer;

public class FragmentChartContent extends Fragment {
    /**
     * The chart view from the layout. setChartToView swaps in each new chart's drawing object
     * rather than adding another view.
     */
    public GraphicalView gv;
    /**
     * The arguments Bundle, kept so setChartToView can read the serialized renderer and dataset.
     */
    public Bundle bundle;
    public TextView txTitle;
    public String title;
    public int chartType;
    public Button btn;

    // Builds the chart selected by chartType from the renderer and dataset passed in the arguments
    private void setChartToView(int chartType){
        GraphicalView chart = null;
        // Types 1 to 7 expect an XYMultipleSeriesRenderer with an XYMultipleSeriesDataset. Types 9
        // and 11 take a DefaultRenderer and type 10 a DialRenderer. Pie and dial use a
        // CategorySeries and doughnut a MultipleCategorySeries. A mismatched object fails with
        // ClassCastException.
        switch(chartType){
            case 1: {
                XYMultipleSeriesRenderer renderer = (XYMultipleSeriesRenderer) bundle.getSerializable("renderer");
                XYMultipleSeriesDataset dataset = (XYMultipleSeriesDataset) bundle.getSerializable("dataset");
                // Panning and zooming are turned on for the X axis only, and only for the line
                // chart. Other XY types keep whatever the passed renderer already sets.
                renderer.setPanEnabled(true, false);
                renderer.setZoomEnabled(true, false);
                chart = ChartFactory.getLineChartView(getActivity(), dataset, renderer);
                break;
            }
            case 2:{
                XYMultipleSeriesRenderer renderer = (XYMultipleSeriesRenderer) bundle.getSerializable("renderer");
                XYMultipleSeriesDataset dataset = (XYMultipleSeriesDataset) bundle.getSerializable("dataset");
                // 1.0f is the smoothness value for the cubic curve.
                chart = ChartFactory.getCubeLineChartView(getActivity(), dataset, renderer, 1.0f);
                break;
            }
            case 3:{
                XYMultipleSeriesRenderer renderer = (XYMultipleSeriesRenderer) bundle.getSerializable("renderer");
                XYMultipleSeriesDataset dataset = (XYMultipleSeriesDataset) bundle.getSerializable("dataset");

                chart = ChartFactory.getScatterChartView(getActivity(), dataset, renderer);
                break;
            }
            case 4: {
                XYMultipleSeriesRenderer renderer = (XYMultipleSeriesRenderer) bundle.getSerializable("renderer");
                XYMultipleSeriesDataset dataset = (XYMultipleSeriesDataset) bundle.getSerializable("dataset");
                chart = ChartFactory.getBubbleChartView(getActivity(), dataset, renderer);
                break;
            }
            case 5:{
                XYMultipleSeriesRenderer renderer = (XYMultipleSeriesRenderer) bundle.getSerializable("renderer");
                XYMultipleSeriesDataset dataset = (XYMultipleSeriesDataset) bundle.getSerializable("dataset");

                // No date format is passed, leaving label formatting to the time chart itself.
                chart = ChartFactory.getTimeChartView(getActivity(), dataset, renderer, null);
                break;
            }
            case 6:{
                XYMultipleSeriesRenderer renderer =  (XYMultipleSeriesRenderer) bundle.getSerializable("renderer");
                XYMultipleSeriesDataset dataset =  (XYMultipleSeriesDataset) bundle.getSerializable("dataset");

                // BarChart.Type.DEFAULT draws the series side by side rather than stacked.
                chart = ChartFactory.getBarChartView(getActivity(), dataset, renderer, BarChart.Type.DEFAULT);
                break;
            }
            case 7:
            {
                XYMultipleSeriesRenderer renderer =  (XYMultipleSeriesRenderer) bundle.getSerializable("renderer");
                XYMultipleSeriesDataset dataset =  (XYMultipleSeriesDataset) bundle.getSerializable("dataset");

                chart = ChartFactory.getRangeBarChartView(getActivity(), dataset, renderer, BarChart.Type.DEFAULT);
                break;
            }
            case 9: {
                DefaultRenderer renderer=  (DefaultRenderer) bundle.getSerializable("renderer");
                CategorySeries dataset=  (CategorySeries) bundle.getSerializable("dataset");

                chart = ChartFactory.getPieChartView(getActivity(), dataset, renderer);
                break;
            }
            case 10: {
                DialRenderer renderer=  (DialRenderer) bundle.getSerializable("renderer");
                CategorySeries dataset=  (CategorySeries) bundle.getSerializable("dataset");

                chart = ChartFactory.getDialChartView(getActivity(), dataset, renderer);
                break;
            }
            case 11:{
                DefaultRenderer renderer=  (DefaultRenderer) bundle.getSerializable("renderer");
                MultipleCategorySeries dataset=  (MultipleCategorySeries) bundle.getSerializable("dataset");

                chart = ChartFactory.getDoughnutChartView(getActivity(), dataset, renderer);
                break;
            }

        }
        // Only the AbstractChart is moved into gv, so the view from the layout keeps its place and
        // layout parameters.
        gv.setChart(chart.getChart());
    }

    /**
     * Does nothing when the fragment is detached or the host activity is not ActivityFullChart.
     */
    private void switchFragment(Fragment fragment) {
        if (getActivity() == null) {
            return;
        }
        if (getActivity() instanceof ActivityFullChart) {
            ((ActivityFullChart) getActivity()).switchContent(fragment);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_chart_content, container , false);

        gv = (GraphicalView) rootView.findViewById(R.id.theChart);
        txTitle = (TextView) rootView.findViewById(R.id.itemTitle);
        // The title text is still set below but stays hidden. The maximize button is made
        // INVISIBLE, which keeps its space, unlike GONE.
        txTitle.setVisibility(View.GONE);

        ((Button) rootView.findViewById(R.id.maximize)).setVisibility(View.INVISIBLE);

        // getArguments must be non-null here. title and chartType are read from it, and a missing
        // chartType reads as 0.
        bundle = getArguments();
        title = bundle.getString("title");
        // This local value, not the chartType field, is what setChartToView receives.
        int chartType =  bundle.getInt("chartType");
        txTitle.setText(title);

        setChartToView(chartType);

        return rootView;
    }
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onActivityCreated(bundle);
    }

}
