package dev.arg.tribintang.goffi.logistik.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.unused.MainActivity;

import org.achartengine.GraphicalView;

import unnamed.ea2;
import unnamed.fa2;
import unnamed.ia2;
import unnamed.j92;
import unnamed.ma2;
import unnamed.na2;
import unnamed.o92;
import unnamed.pa2;

/**
 * Shows one chart built from its arguments. These need "title", "chartType", and serialized
 * "renderer" and "dataset" objects whose classes match that chart type.
 */
public class FragmentChartContent extends Fragment {
    public GraphicalView gv;
    public Bundle bundle;
    public TextView txTitle;
    public String title;
    public int chartType;
    public Button btn;

    // Builds the chart selected by chartType from the renderer and dataset passed in the arguments
    private void setChartToView(int chartType){
        GraphicalView chart = null;
        // Types 1 to 7 read the same renderer and dataset classes, while 9 to 11 use other pairs.
        // A mismatch throws ClassCastException at the cast.
        switch(chartType){
            case 1: {
                pa2 renderer = (pa2) bundle.getSerializable("renderer");
                ia2 dataset = (ia2) bundle.getSerializable("dataset");
                // Only type 1 adjusts the renderer before building, so other types take it exactly
                // as deserialized.
                renderer.i1(true, false);
                renderer.B1(true, false);
                chart = j92.m(getActivity(), dataset, renderer);
                break;
            }
            case 2:{
                pa2 renderer = (pa2) bundle.getSerializable("renderer");
                ia2 dataset = (ia2) bundle.getSerializable("dataset");
                chart = j92.i(getActivity(), dataset, renderer, 1.0f);
                break;
            }
            case 3:{
                pa2 renderer = (pa2) bundle.getSerializable("renderer");
                ia2 dataset = (ia2) bundle.getSerializable("dataset");

                chart = j92.q(getActivity(), dataset, renderer);
                break;
            }
            case 4: {
                pa2 renderer = (pa2) bundle.getSerializable("renderer");
                ia2 dataset = (ia2) bundle.getSerializable("dataset");
                chart = j92.h(getActivity(), dataset, renderer);
                break;
            }
            case 5:{
                pa2 renderer = (pa2) bundle.getSerializable("renderer");
                ia2 dataset = (ia2) bundle.getSerializable("dataset");

                chart = j92.r(getActivity(), dataset, renderer, null);
                break;
            }
            case 6:{
                pa2 renderer =  (pa2) bundle.getSerializable("renderer");
                ia2 dataset =  (ia2) bundle.getSerializable("dataset");

                chart = j92.g(getActivity(), dataset, renderer, o92.a.DEFAULT);
                break;
            }
            case 7:
            {
                pa2 renderer =  (pa2) bundle.getSerializable("renderer");
                ia2 dataset =  (ia2) bundle.getSerializable("dataset");

                chart = j92.p(getActivity(), dataset, renderer, o92.a.DEFAULT);
                break;
            }
            case 9: {
                ma2 renderer=  (ma2) bundle.getSerializable("renderer");
                ea2 dataset=  (ea2) bundle.getSerializable("dataset");

                chart = j92.o(getActivity(), dataset, renderer);
                break;
            }
            case 10: {
                na2 renderer=  (na2) bundle.getSerializable("renderer");
                ea2 dataset=  (ea2) bundle.getSerializable("dataset");

                chart = j92.j(getActivity(), dataset, renderer);
                break;
            }
            case 11:{
                ma2 renderer=  (ma2) bundle.getSerializable("renderer");
                fa2 dataset=  (fa2) bundle.getSerializable("dataset");

                chart = j92.k(getActivity(), dataset, renderer);
                break;
            }

        }
        // The view made by the factory is never attached. Only its chart moves into the
        // GraphicalView from this fragment's layout.
        gv.setChart(chart.getChart());
    }

    /**
     * Does nothing when the fragment is detached or the host activity is not MainActivity.
     */
    private void switchFragment(Fragment fragment) {
        if (getActivity() == null) {
            return;
        }
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).switchContent(fragment);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View rootView = inflater.inflate(R.layout.fragment_chart_content, container , false);

        gv = (GraphicalView) rootView.findViewById(R.id.theChart);
        txTitle = (TextView) rootView.findViewById(R.id.itemTitle);
        // The title view stays hidden, so the text set below takes no space and is not seen.
        txTitle.setVisibility(View.GONE);

        ((Button) rootView.findViewById(R.id.maximize)).setVisibility(View.INVISIBLE);

        // Arguments are required, because a fragment created without them fails on the next line.
        bundle = getArguments();
        title = bundle.getString("title");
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
