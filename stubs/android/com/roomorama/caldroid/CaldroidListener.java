/* Stand-in for Caldroid's CaldroidListener (com.roomorama:caldroid, built on the old support
 * library and not usable here). Callers override onSelectDate. */
package com.roomorama.caldroid;

import android.view.View;

import java.util.Date;

public abstract class CaldroidListener {
    public abstract void onSelectDate(Date date, View view);
}
