/*
 * Reads and writes string values in one private preferences file. Writes are queued with apply,
 * missing keys read as "", and clear removes every key, including any stored with saveSPString.
 */
package dev.arg.tribintang.goffi.logistik.appUtility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file for the last dashboard JSON ("spJson") and the last customer code ("spID").
 */
public class SharedPrefManager {
    private static final String SP_NAME = "logistikPrefs";

    private final SharedPreferences sp;

    public SharedPrefManager(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void saveSPString(String key, String value) {
        // apply returns before the value reaches disk, but reads that follow already see it.
        sp.edit().putString(key, value).apply();
    }

    public String getSpJson() {
        return sp.getString("spJson", "");
    }

    public String getSpId() {
        return sp.getString("spID", "");
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
