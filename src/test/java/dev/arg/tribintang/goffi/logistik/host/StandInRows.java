package dev.arg.tribintang.goffi.logistik.host;

import org.json.JSONException;
import org.json.JSONObject;

import backend.StandInServer;

/** The stand-in runs outside the Android sandbox with its own Gson: its rows are reached by reflection. */
public final class StandInRows {
    private StandInRows() {
    }

    /** Adds a row, given as JSON text, to a table. */
    public static void add(StandInServer server, String table, String json) {
        try {
            Class<?> parser = StandInServer.class.getClassLoader().loadClass("com.google.gson.JsonParser");
            Object row = parser.getMethod("parseString", String.class).invoke(null, json);
            server.tables.getClass().getMethod("add", String.class, row.getClass()).invoke(server.tables, table, row);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Sets a text field of the first row whose key field has the value. */
    public static void set(StandInServer server, String table, String key, String value, String field, String text) {
        Object row = server.tables.where(table, key, value).get(0);
        try {
            row.getClass().getMethod("addProperty", String.class, String.class).invoke(row, field, text);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A field of the first row whose key field has the value. */
    public static String get(StandInServer server, String table, String key, String value, String field) {
        try {
            return new JSONObject(String.valueOf(server.tables.where(table, key, value).get(0))).getString(field);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }
}
