/*
 * Shows chart data as a two-column text list inside a ListFragment. onCreateView hides the rel
 * layout and calls tataDataReal, which turns the renderer and dataset from the fragment arguments
 * into row maps keyed judul and nilai. onActivityCreated then wraps those rows in a TableAdapter.
 * That order is needed: data is assigned only in tataDataReal, so the adapter depends on
 * onCreateView having run first.
 */
package dev.arg.tribintang.goffi.logistik.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import dev.arg.tribintang.goffi.logistik.ActivityFullChart;
import dev.arg.tribintang.goffi.logistik.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class FragmentTable extends ListFragment {
    public RelativeLayout rel;
    public TableAdapter dataAdapter;
    public ArrayList<HashMap<String, Object>> data;
    public Bundle bundle = new Bundle();

    /**
     * Replaces content only when the host is an ActivityFullChart; with no host or another
     * activity type it does nothing.
     */
    private void switchFragment(Fragment fragment) {
        if (getActivity() == null)
            return;

        if (getActivity() instanceof ActivityFullChart) {
	        ActivityFullChart fca = (ActivityFullChart) getActivity();
            fca.switchContent(fragment);
        } 
    }
    /**
     * Only chart types 1 and 6 add rows, one per renderer label; every other type, 9 included,
     * leaves data empty.
     */
    private void tataDataReal() {
        data = new ArrayList<HashMap<String, Object>>();
    	bundle = getArguments();
    	int chartType = bundle.getInt("chartType");
    	XYMultipleSeriesRenderer renderer;
    	XYMultipleSeriesDataset dataset;
		ArrayList<String> title;
    	switch (chartType) {
		case 6:
		case 1:
	    	renderer = (XYMultipleSeriesRenderer) bundle.getSerializable("renderer");
	    	dataset = (XYMultipleSeriesDataset) bundle.getSerializable("dataset");
			title = renderer.getLabels();
						
			 if (dataset != null && renderer != null) {
				 DecimalFormat decim = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("de", "DE"));
					decim.setMaximumFractionDigits(2);
				 // Row i pairs label i with the i-th Y value of every series, so each series needs
				 // at least as many points as there are labels. Entries are appended with no
				 // separator: label Jan with series A at 1500.5 and B at 20 gives nilai A :
				 // 1.500,5B : 20.
				 for (int i = 0; i < title.size(); i++) {
					String s = title.get(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					StringBuilder sb = new StringBuilder();
					map.put("judul", s);
					for (int j = 0; j < dataset.getSeriesCount(); j++) {
						XYSeries series = dataset.getSeriesAt(j);
						sb.append(series.getTitle());
						sb.append(" : ");
						sb.append(decim.format(series.getY(i)));
					}
					map.put("nilai", sb.toString());
					data.add(map);
				}
			}
			break;
		case 9:
	    	CategorySeries category = (CategorySeries) bundle.getSerializable("dataset");
	    	break;
    	}

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {


    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // data was filled by tataDataReal during onCreateView, which runs before
        // onActivityCreated.
        dataAdapter = new TableAdapter(getActivity(), R.layout.table_list_item, data);
        setListAdapter(dataAdapter);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.list, null);
        rel = (RelativeLayout) v.findViewById(R.id.rel);
        // Hidden before the rows are built; this class never shows it again.
        rel.setVisibility(View.GONE);       
        tataDataReal();
        return v;
    }

}
