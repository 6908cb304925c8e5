/* The back-end stand-in's tables: every stubs/server/data/*.json file holds
 * {"table": [row, ...], ...}; load() reads them all again (the seed). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tables {
    private final Map<String, List<JsonObject>> tables = new HashMap<>();

    synchronized void load() {
        tables.clear();
        try {
            File dir = new File(Tables.class.getResource("/server").toURI());
            String[] names = dir.list((d, n) -> n.endsWith(".json"));
            Arrays.sort(names);
            for (String name : names) {
                try (Reader in = new InputStreamReader(new FileInputStream(new File(dir, name)), StandardCharsets.UTF_8)) {
                    JsonObject file = JsonParser.parseReader(in).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> table : file.entrySet()) {
                        List<JsonObject> rows = rows(table.getKey());
                        for (JsonElement row : table.getValue().getAsJsonArray()) {
                            rows.add(row.getAsJsonObject());
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the stand-in's data", e);
        }
    }

    /** The live rows of a table (created empty when unknown). */
    public synchronized List<JsonObject> rows(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    /** Rows whose field equals value (compared as text). */
    public List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows(table)) {
            if (value != null && row.has(field) && !row.get(field).isJsonNull() && value.equals(row.get(field).getAsString())) {
                found.add(row);
            }
        }
        return found;
    }

    public JsonObject find(String table, String field, String value) {
        List<JsonObject> found = where(table, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public JsonObject add(String table, JsonObject row) {
        rows(table).add(row);
        return row;
    }

    /** One more than the largest numeric value of field in the table. */
    public long nextId(String table, String field) {
        long max = 0;
        for (JsonObject row : rows(table)) {
            if (row.has(field)) {
                max = Math.max(max, Long.parseLong(row.get(field).getAsString()));
            }
        }
        return max + 1;
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row.deepCopy());
        }
        return array;
    }

    /** A row's field as text; "" when the row or the field is missing or null. */
    public static String text(JsonObject row, String field) {
        JsonElement value = row == null ? null : row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A row's field as a number; 0 when the row or the field is missing or null. */
    public static double number(JsonObject row, String field) {
        JsonElement value = row == null ? null : row.get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
    }
}
