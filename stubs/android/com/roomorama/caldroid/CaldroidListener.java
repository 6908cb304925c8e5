/* Stand-in for the calendar library's date listener (a Caldroid-style calendar; its library is
 * built on the old support library and is not usable here). Callers override onSelectDate. */
package com.roomorama.caldroid;

import android.view.View;

import java.util.Date;

public abstract class CaldroidListener {
    public abstract void onSelectDate(Date date, View view);
}
