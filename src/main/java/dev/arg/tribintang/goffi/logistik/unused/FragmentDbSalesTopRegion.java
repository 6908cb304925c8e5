/*
 * Inflates the shared main_activity layout and returns it without filling any of its views.
 */
package dev.arg.tribintang.goffi.logistik.unused;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dev.arg.tribintang.goffi.logistik.R;

public class FragmentDbSalesTopRegion extends Fragment {
    private TextView tv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // No parent is passed, so no layout params from the container are applied.
        View rootView = inflater.inflate(R.layout.main_activity, null);
        return rootView;
    }
}
