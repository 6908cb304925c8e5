/*
 * Inflates a sales dashboard layout and, on each resume, applies its margin set to every chart
 * held by the grid adapter. It also declares numeric chart-type codes and the dp/px helpers that
 * produce those margins. onResume does nothing until dashboardGridAdapter is set, and it checks
 * the type of each chart before changing its renderer.
 */
package dev.arg.tribintang.goffi.logistik.unused;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.reportDashboard.ModelModul;

import java.util.ArrayList;
import java.util.HashMap;

import org.achartengine.GraphicalView;

import org.achartengine.chart.PieChart;
import org.achartengine.chart.XYChart;

public class FragmentStatements extends Fragment {
    private ArrayList<HashMap<String, Object>> DashboardItemList = new ArrayList<HashMap<String, Object>>();
    public GridView gvDashboard;
    public ModelModul modul;


    /**
     * Codes 0 to 11 name chart kinds; COMPARISSON reuses 1, the same value as LINE_CHART.
     */
    public static final int SINGLE = 0;
    public static final int LINE_CHART = 1;
    public static final int CUBE_LINE_CHART = 2;
    public static final int SCATTER_CHART = 3;
    public static final int BUBBLE_CHART = 4;
    public static final int TIME_CHART = 5;
    public static final int BAR_CHART = 6;
    public static final int RANGE_BAR_CHART = 7;
    public static final int COMBINED_XY_CHART = 8;
    public static final int PIE_CHART = 9;
    public static final int DIAL_CHART = 10;
    public static final int DOUGHNAT_CHART = 11;
    public static final int COMPARISSON = 1;


    public int abuabu = Color.parseColor("#666666");
    /**
     * Top, left, bottom and right margins in pixels from 10, 20, 15 and 10 dp, computed from the
     * system density when the fragment is constructed.
     */
    public int[] defaultMargins = {dpToPx(10), dpToPx(20), dpToPx(15), dpToPx(10)};

    private DashboardGridAdapter dashboardGridAdapter;

    public float pxToDp(int px) {
        return (px / Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Truncates: at density 1.5, 15 dp gives 22.5 and returns 22.
     */
    public int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the framework, not this call, adds the view to the container.
        View rootView = inflater.inflate(R.layout.content_fragment_dashboard_main_sales, container, false);
        getArguments();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is done while dashboardGridAdapter is unset. The margins are reapplied on
        // every resume.
        if (dashboardGridAdapter == null) return;
        // Items are read from the adapter's data list by the "chart" key; BarChart and LineChart
        // both extend XYChart, so one branch serves both.
        for (int i = 0; i < dashboardGridAdapter.getCount(); i++) {
            // Items without a "chart" entry are skipped. Charts that are neither XYChart nor PieChart are
            // left unchanged.
            GraphicalView aItem = (GraphicalView) dashboardGridAdapter.data.get(i).get("chart");
            if(aItem==null)continue;
            if(aItem.getChart() instanceof XYChart) {
                ((XYChart) aItem.getChart()).getRenderer().setMargins(defaultMargins);
            }else if(aItem.getChart() instanceof PieChart) {
                ((PieChart) aItem.getChart()).getRenderer().setMargins(defaultMargins);
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
