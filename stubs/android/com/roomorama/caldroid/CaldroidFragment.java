/* Stand-in for Caldroid's CaldroidFragment (com.roomorama:caldroid, built on the old support
 * library and not usable here): a plain month grid in a DialogFragment.
 * Argument "dialogTitle" is shown on top; tapping a day calls the listener with that day at 00:00
 * local time and the tapped cell. Callers dismiss it themselves. */
package com.roomorama.caldroid;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Shows one month as rows of seven cells starting on Sunday, with blanks before the 1st: a month
 * starting on Wednesday gets (4 − 1 + 7) % 7 = 3 blanks. Unlike Caldroid, it ignores the
 * start-day, month and year arguments and always opens on the current month.
 */
public class CaldroidFragment extends DialogFragment {
    private CaldroidListener listener;
    private final Calendar month = Calendar.getInstance();
    private LinearLayout grid;
    private TextView monthLabel;

    public void setCaldroidListener(CaldroidListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(16, 16, 16, 16);
        Bundle args = getArguments();
        if (args != null && args.getString("dialogTitle") != null) {
            TextView title = new TextView(getContext());
            title.setText(args.getString("dialogTitle"));
            title.setTextSize(18);
            root.addView(title);
        }
        LinearLayout bar = new LinearLayout(getContext());
        Button prev = new Button(getContext());
        prev.setText("<");
        prev.setOnClickListener(v -> moveMonth(-1));
        monthLabel = new TextView(getContext());
        monthLabel.setGravity(Gravity.CENTER);
        Button next = new Button(getContext());
        next.setText(">");
        next.setOnClickListener(v -> moveMonth(1));
        bar.addView(prev);
        bar.addView(monthLabel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(next);
        root.addView(bar);
        grid = new LinearLayout(getContext());
        grid.setOrientation(LinearLayout.VERTICAL);
        root.addView(grid);
        month.set(Calendar.DAY_OF_MONTH, 1);
        fillMonth();
        return root;
    }

    private void moveMonth(int by) {
        month.add(Calendar.MONTH, by);
        fillMonth();
    }

    private void fillMonth() {
        monthLabel.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
        grid.removeAllViews();
        Calendar day = (Calendar) month.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        int lead = (day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + 7) % 7;
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int cell = 0; cell < lead + days; cell++) {
            if (cell % 7 == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row);
            }
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 12, 0, 12);
            if (cell >= lead) {
                final Calendar picked = (Calendar) day.clone();
                picked.set(Calendar.DAY_OF_MONTH, cell - lead + 1);
                tv.setText(String.valueOf(cell - lead + 1));
                tv.setTextColor(Color.BLACK);
                tv.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onSelectDate(picked.getTime(), v);
                    }
                });
            }
            row.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
