/* Stand-in for AChartEngine's SimpleSeriesRenderer (the chart library is not served by any registry):
 * the colour and value format of one series or slice. */
package org.achartengine.renderer;

import android.graphics.Color;

import java.io.Serializable;
import java.text.NumberFormat;

public class SimpleSeriesRenderer implements Serializable {
    private int color = Color.BLUE;
    private NumberFormat chartValuesFormat;
    private boolean displayChartValues;
    private int chartValuesTextColor = Color.BLACK;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setChartValuesFormat(NumberFormat format) {
        chartValuesFormat = format;
    }

    public void setDisplayChartValues(boolean display) {
        displayChartValues = display;
    }

    public void setChartValuesTextColor(int color) {
        chartValuesTextColor = color;
    }

    /** The value as the chart writes it beside its bar, point or slice. */
    public String formatValue(double value) {
        return chartValuesFormat == null ? String.valueOf(value) : chartValuesFormat.format(value);
    }

    public boolean isDisplayChartValues() {
        return displayChartValues;
    }

    public int getChartValuesTextColor() {
        return chartValuesTextColor;
    }
}
