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

import unnamed.BarChart;
import unnamed.CategorySeries;
import unnamed.ChartFactory;
import unnamed.SimpleSeriesRenderer;
import unnamed.XYMultipleSeriesDataset;
import unnamed.XYMultipleSeriesRenderer;
import unnamed.XYSeriesRenderer;

/**
 * Shows a fixed bar chart built from hard-coded region values.
 */
public class MainActivity4 extends Activity
{
	private ArrayList <HashMap <String, Object>> DashboardItemList = new ArrayList <HashMap <String, Object>> ();
	public GridView gvDashboard;
	private DashboardGridAdapter dashboardGridAdapter;

	private Fragment mContent;

	private XYMultipleSeriesRenderer rendererTopRegion = new XYMultipleSeriesRenderer ();
	public List <double []> valuesTopRegion = new ArrayList <double []> ();

	private XYMultipleSeriesDataset mDatasetTopRegion = new XYMultipleSeriesDataset ();
	private GraphicalView mChartViewSD;
	
	public void buildSalesTopRegionDataSet ()
	{
		// One series of five values. Their order matches the labels at x positions 1 to 5.
		valuesTopRegion.add (new double [] { 5230, 7300, 9240, 10540, 7900 });
	}

	public void buildSalesTopRegionRenderer ()
	{
		// One colour gives one series renderer. prepareSalesRegionStuff reads
		// valuesTopRegion.get(i) for each renderer, so there must be as many value arrays as
		// colours.
		int [] colors = new int [] { Color.CYAN };
		rendererTopRegion.e1 (16);
		rendererTopRegion.R (20);
		rendererTopRegion.U (15);
		rendererTopRegion.V (15);
		int length = colors.length;
		for (int i = 0; i < length; i++)
		{
			SimpleSeriesRenderer r = new XYSeriesRenderer ();
			r.m (colors [i]);
			rendererTopRegion.a (r);

		}

		rendererTopRegion.setOrientation (XYMultipleSeriesRenderer.Orientation.VERTICAL);

		int [] margins = new int [] { dpToPx (10, this), dpToPx (10, this), dpToPx (10, this), dpToPx (10, this) };
		rendererTopRegion.setMargins (margins);
		rendererTopRegion.f1 (0.5);

		// Orientation is set twice. This later HORIZONTAL call is the one left in effect.
		rendererTopRegion.setOrientation (XYMultipleSeriesRenderer.Orientation.HORIZONTAL);
		rendererTopRegion.b0 (1, "Gresik");
		rendererTopRegion.b0 (2, "Surabaya");
		rendererTopRegion.b0 (3, "Lamongan");
		rendererTopRegion.b0 (4, "Sidoarjo");
		rendererTopRegion.b0 (5, "Malang");

		rendererTopRegion.o1 (0);
		rendererTopRegion.y1 (0, Color.BLACK);
		rendererTopRegion.p1 (Paint.Align.LEFT);
		rendererTopRegion.w1 (Paint.Align.LEFT);

		rendererTopRegion.Q (Color.WHITE);
		rendererTopRegion.P (true);
		rendererTopRegion.g1 (Color.WHITE);

		rendererTopRegion.m1 (0);
		rendererTopRegion.k1 (6);

		rendererTopRegion.u1 (1);
		rendererTopRegion.s1 (11000);

	}

	/**
	 * Rounds to the nearest pixel, e.g. 5 dp at density 1.5 gives 7.5 + 0.5, which becomes 8 px.
	 */
	public int dpToPx (int dp, Context ctx)
	{

		return (int) ((dp * ctx.getResources ().getDisplayMetrics ().density) + 0.5);
	}

	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);

		setContentView (R.layout.main_activity_tiga);
		// The chart view is only built here, so this must run before addView.
		prepareSalesRegionStuff ();
		// The layout must contain a LinearLayout with id lin.
		LinearLayout lin = (LinearLayout) findViewById (R.id.lin);
		lin.addView (mChartViewSD, new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		Log.e ("DNY", "isChartDrawn = " + mChartViewSD.a ());
		if (!mChartViewSD.a ())
		{
			mChartViewSD.b ();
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
		int length = rendererTopRegion.o ();
		for (int i = 0; i < length; i++)
		{
			XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) rendererTopRegion.n (i);

			seriesRenderer.D (true);
			seriesRenderer.B (Color.BLACK);

			// Every series gets the same title.
			CategorySeries xyValueSeries = new CategorySeries ("Sales at region");
			double [] yValues = (double []) valuesTopRegion.get (i);
			for (double val : yValues)
			{
				xyValueSeries.add (val);
			}

			mDatasetTopRegion.a (xyValueSeries.f ());
		}
		mChartViewSD = ChartFactory.g (this, mDatasetTopRegion, rendererTopRegion, BarChart.Type.DEFAULT);
	}
}
