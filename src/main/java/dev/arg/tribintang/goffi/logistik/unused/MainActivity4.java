/*
 * Draws a fixed bar chart of five hard-coded values, labelled at x positions 1 to 5, using
 * AChartEngine, and adds it to the layout's LinearLayout. onCreate calls prepareSalesRegionStuff,
 * which fills the values, configures the renderer, then pairs each series renderer with the values
 * array at the same index before creating the chart view. The loop count comes from the renderer,
 * so every series renderer needs a matching array in valuesTopRegion.
 */
package dev.arg.tribintang.goffi.logistik.unused;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import dev.arg.tribintang.goffi.logistik.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.achartengine.GraphicalView;

import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.ChartFactory;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class MainActivity4 extends Activity
{
	private ArrayList <HashMap <String, Object>> DashboardItemList = new ArrayList <HashMap <String, Object>> ();
	public GridView gvDashboard;
	private DashboardGridAdapter dashboardGridAdapter;

	private Fragment mContent;

	private XYMultipleSeriesRenderer rendererTopRegion = new XYMultipleSeriesRenderer ();
	/**
	 * One array per series, matched by index to the series renderers.
	 */
	public List <double []> valuesTopRegion = new ArrayList <double []> ();

	private XYMultipleSeriesDataset mDatasetTopRegion = new XYMultipleSeriesDataset ();
	private GraphicalView mChartViewSD;
	
	public void buildSalesTopRegionDataSet ()
	{
		// Each call appends another array. Only as many arrays as there are series renderers are
		// read.
		valuesTopRegion.add (new double [] { 5230, 7300, 9240, 10540, 7900 });
	}

	public void buildSalesTopRegionRenderer ()
	{
		// One colour yields exactly one series renderer, and so one bar series.
		int [] colors = new int [] { Color.CYAN };
		rendererTopRegion.setLegendTextSize (16);
		rendererTopRegion.setLabelsTextSize (20);
		rendererTopRegion.setAxisTitleTextSize (15);
		rendererTopRegion.setChartTitleTextSize (15);
		int length = colors.length;
		for (int i = 0; i < length; i++)
		{
			SimpleSeriesRenderer r = new XYSeriesRenderer ();
			r.setColor (colors [i]);
			rendererTopRegion.addSeriesRenderer (r);

		}

		rendererTopRegion.setOrientation (XYMultipleSeriesRenderer.Orientation.VERTICAL);

		// 10 dp on each side. At density 2.0 every margin is 20 px.
		int [] margins = new int [] { dpToPx (10, this), dpToPx (10, this), dpToPx (10, this), dpToPx (10, this) };
		rendererTopRegion.setMargins (margins);
		rendererTopRegion.setBarSpacing (0.5);

		// This is the second orientation call, so HORIZONTAL is the one that takes effect.
		rendererTopRegion.setOrientation (XYMultipleSeriesRenderer.Orientation.HORIZONTAL);
		rendererTopRegion.addXTextLabel (1, "Gresik");
		rendererTopRegion.addXTextLabel (2, "Surabaya");
		rendererTopRegion.addXTextLabel (3, "Lamongan");
		rendererTopRegion.addXTextLabel (4, "Sidoarjo");
		rendererTopRegion.addXTextLabel (5, "Malang");

		// Zero numeric x labels, so only the text labels added above appear under the bars.
		rendererTopRegion.setXLabels (0);
		rendererTopRegion.setYLabelsColor (0, Color.BLACK);
		rendererTopRegion.setXLabelsAlign (Paint.Align.LEFT);
		rendererTopRegion.setYLabelsAlign (Paint.Align.LEFT);

		rendererTopRegion.setLabelsColor (Color.WHITE);
		rendererTopRegion.setAntialiasing (true);
		rendererTopRegion.setMarginsColor (Color.WHITE);

		// The x range 0 to 6 leaves one empty slot on each side of bars 1 to 5. The y maximum of
		// 11000 clears the largest value, 10540.
		rendererTopRegion.setXAxisMin (0);
		rendererTopRegion.setXAxisMax (6);

		rendererTopRegion.setYAxisMin (1);
		rendererTopRegion.setYAxisMax (11000);

	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 10 dp at density
	 * 1.75 gives 17.5 + 0.5 = 18 px.
	 */
	public int dpToPx (int dp, Context ctx)
	{

		return (int) ((dp * ctx.getResources ().getDisplayMetrics ().density) + 0.5);
	}

	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);

		// The layout must contain R.id.lin to host the chart.
		setContentView (R.layout.main_activity_tiga);
		prepareSalesRegionStuff ();
		LinearLayout lin = (LinearLayout) findViewById (R.id.lin);
		lin.addView (mChartViewSD, new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		// If the chart has not been drawn yet, a repaint is requested.
		Log.e ("DNY", "isChartDrawn = " + mChartViewSD.isChartDrawn ());
		if (!mChartViewSD.isChartDrawn ())
		{
			mChartViewSD.repaint ();
		}

	}

	public void onSaveInstanceState (Bundle outState)
	{
		super.onSaveInstanceState (outState);
	}

	public void prepareSalesRegionStuff ()
	{
		buildSalesTopRegionDataSet ();
		buildSalesTopRegionRenderer ();
		int length = rendererTopRegion.getSeriesRendererCount ();
		for (int i = 0; i < length; i++)
		{
			XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) rendererTopRegion.getSeriesRendererAt (i);

			seriesRenderer.setDisplayChartValues (true);
			seriesRenderer.setChartValuesTextColor (Color.BLACK);

			// toXYSeries places the k-th added value at x = k, so the bars line up with the text
			// labels at 1 to 5.
			CategorySeries xyValueSeries = new CategorySeries ("Sales at region");
			double [] yValues = valuesTopRegion.get (i);
			for (double val : yValues)
			{
				xyValueSeries.add (val);
			}

			mDatasetTopRegion.addSeries (xyValueSeries.toXYSeries ());
		}
		// The view is created only after the dataset and renderer are complete.
		mChartViewSD = ChartFactory.getBarChartView (this, mDatasetTopRegion, rendererTopRegion, BarChart.Type.DEFAULT);
	}
}
