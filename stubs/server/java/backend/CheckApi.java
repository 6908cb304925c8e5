/* Back-end stand-in, warehouse checklists with photos: the crane, forklift, truck, warehouse and
 * GRN item checklists; the checks saved from them with their photos (bytes kept, Base64, in the
 * "checks" and "grn_photos" tables); the board's crane/forklift and warehouse lists with today's
 * checked state computed from the checks. Trucks are the "truk" rows of the "assets" table. */
package backend;

import static backend.Tables.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.List;

public class CheckApi {
    private static final String BASE = "wsdl_batik/client/index.php/pengecekan-";

    static void register(StandInServer server) {
        Tables t = server.tables;
        for (String kind : new String[]{"crane", "forklift", "truk"}) {
            String listName = "list" + Character.toUpperCase(kind.charAt(0)) + kind.substring(1);
            server.on(BASE + kind + "/list", r -> checklist(t, r, kind, listName));
            server.on(BASE + kind + "/check", r -> checkAsset(t, r, kind));
        }
        server.on(BASE + "crane/list-crane-forklift", r -> cranesAndForklifts(t, r));
        server.on(BASE + "gudang/list", r -> checklist(t, r, "gudang", "data"));
        server.on(BASE + "gudang/check", r -> checkWarehouse(t, r));
        server.on(BASE + "gudang/list-gudang", r -> warehouses(t, r));
        server.on(BASE + "barang/list", r -> itemChecklist(t, r));
        server.on(BASE + "barang/upload-foto", r -> itemPhoto(t, r));
        server.on(BASE + "barang/check", r -> checkItem(t, r));
    }

    /** True when the asset (asset_id) or warehouse (loc_code) of this kind has a check saved today. */
    public static boolean checkedToday(Tables t, String kind, String key) {
        for (JsonObject check : t.where("checks", "key", key)) {
            if (check.get("kind").getAsString().equals(kind) && check.get("date").getAsString().equals(today())) {
                return true;
            }
        }
        return false;
    }

    /** The last check saved for a GRN item (its created_by is the checker's name), or null. */
    public static JsonObject itemCheck(Tables t, String orderNo, String itemCode, String idPt) {
        JsonObject last = null;
        for (JsonObject check : t.where("checks", "key", orderNo + "|" + itemCode + "|" + idPt)) {
            if (check.get("kind").getAsString().equals("barang")) {
                last = check;
            }
        }
        return last;
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static JsonObject reply(Request r, JsonObject user) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", user == null ? 0 : 200);
        reply.add("sessionData", CoreApi.sessionData(user, r.token));
        return reply;
    }

    /** ModelStatusMessage: status "200" when done. */
    private static JsonObject status(Request r, JsonObject user, String status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        reply.add("dataSession", CoreApi.sessionData(user, r.token));
        return reply;
    }

    private static JsonObject sessionEnded(Request r) {
        return status(r, null, "401", CoreApi.SESSION_ENDED);
    }

    /** The checklist of one kind under the given name; empty for an unknown token. */
    private static JsonObject checklist(Tables t, Request r, String kind, String listName) {
        JsonObject user = r.user();
        JsonObject reply = reply(r, user);
        JsonArray list = new JsonArray();
        if (user != null) {
            for (JsonObject row : t.where("checklists", "kind", kind)) {
                JsonObject item = row.deepCopy();
                item.remove("kind");
                list.add(item);
            }
        }
        reply.add(listName, list);
        return reply;
    }

    private static JsonArray assets(Tables t, String kind) {
        JsonArray list = new JsonArray();
        for (JsonObject asset : t.where("assets", "kind", kind)) {
            JsonObject item = new JsonObject();
            for (String field : new String[]{"asset_id", "asset_code", "asset_name", "asset_serial_old"}) {
                if (asset.has(field)) {
                    item.add(field, asset.get(field));
                }
            }
            item.addProperty("statusCheck", checkedToday(t, kind, asset.get("asset_id").getAsString()));
            list.add(item);
        }
        return list;
    }

    private static JsonObject cranesAndForklifts(Tables t, Request r) {
        JsonObject user = r.user();
        JsonObject reply = reply(r, user);
        reply.add("crane", user == null ? new JsonArray() : assets(t, "crane"));
        reply.add("forklift", user == null ? new JsonArray() : assets(t, "forklift"));
        return reply;
    }

    private static JsonObject warehouses(Tables t, Request r) {
        JsonObject user = r.user();
        JsonObject reply = reply(r, user);
        JsonArray data = new JsonArray();
        if (user != null) {
            for (JsonObject warehouse : t.rows("warehouses")) {
                JsonObject item = new JsonObject();
                item.add("loc_code", warehouse.get("loc_code"));
                item.add("loc_name", warehouse.get("location_name"));
                item.addProperty("status_check", checkedToday(t, "gudang", warehouse.get("loc_code").getAsString()));
                data.add(item);
            }
        }
        reply.add("data", data);
        return reply;
    }

    /** A crane or forklift by asset_id, a truck by its plate number (nopol). */
    private static JsonObject checkAsset(Tables t, Request r, String kind) {
        JsonObject user = r.user();
        if (user == null) {
            return sessionEnded(r);
        }
        String field = kind.equals("truk") ? "asset_serial_old" : "asset_id";
        JsonObject asset = null;
        for (JsonObject row : t.where("assets", field, r.get(kind.equals("truk") ? "nopol" : "asset_id"))) {
            if (row.get("kind").getAsString().equals(kind)) {
                asset = row;
            }
        }
        if (asset == null) {
            return status(r, user, "404", "Aset tidak ditemukan.");
        }
        return save(t, r, user, kind, asset.get("asset_id").getAsString(), asset.get("asset_name").getAsString());
    }

    private static JsonObject checkWarehouse(Tables t, Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return sessionEnded(r);
        }
        JsonObject warehouse = t.find("warehouses", "loc_code", r.get("loc_code"));
        if (warehouse == null) {
            return status(r, user, "404", "Gudang tidak ditemukan.");
        }
        return save(t, r, user, "gudang", warehouse.get("loc_code").getAsString(), warehouse.get("location_name").getAsString());
    }

    /** Keeps the answers (part "data") and the photo (part "foto_check") as today's check of kind/key. */
    private static JsonObject save(Tables t, Request r, JsonObject user, String kind, String key, String what) {
        JsonArray answers = answers(r.get("data"));
        byte[] photo = r.files.get("foto_check");
        if (answers == null || answers.size() == 0) {
            return status(r, user, "400", "Data pengecekan kosong.");
        }
        if (photo == null || photo.length == 0) {
            return status(r, user, "400", "Foto pengecekan wajib diunggah.");
        }
        JsonObject check = new JsonObject();
        check.addProperty("kind", kind);
        check.addProperty("key", key);
        check.addProperty("date", today());
        check.addProperty("created_date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        check.add("user_id", user.get("user_id"));
        check.add("created_by", user.get("name"));
        check.add("data", answers);
        check.addProperty("photo_name", r.fileNames.get("foto_check"));
        check.addProperty("photo", Base64.getEncoder().encodeToString(photo));
        t.add("checks", check);
        return status(r, user, "200", "Pengecekan " + what + " berhasil disimpan.");
    }

    private static JsonArray answers(String data) {
        try {
            JsonElement parsed = JsonParser.parseString(data == null ? "" : data);
            return parsed.isJsonArray() ? parsed.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** ModelCheckItemGRN: the category's checklist with the item's last answers in its rows. */
    private static JsonObject itemChecklist(Tables t, Request r) {
        JsonObject user = r.user();
        JsonObject reply = reply(r, user);
        JsonArray data = new JsonArray();
        List<JsonObject> rows = t.where("grn_checklists", "category_id", r.get("category_id"));
        if (user != null && !rows.isEmpty()) {
            JsonObject last = itemCheck(t, r.get("order_no"), r.get("item_code"), r.get("id_pt"));
            JsonArray lists = new JsonArray();
            for (JsonObject row : rows) {
                JsonObject item = row.deepCopy();
                item.remove("category_id");
                item.remove("category_name");
                item.addProperty("status", answerStatus(answer(last, row.get("id"), "0")));
                for (JsonElement child : item.getAsJsonArray("child")) {
                    JsonObject answer = answer(last, row.get("id"), child.getAsJsonObject().get("id_child").getAsString());
                    child.getAsJsonObject().addProperty("status", answerStatus(answer));
                    if (answer != null) {
                        child.getAsJsonObject().add("memo_cek", answer.get("memo_kirim"));
                        child.getAsJsonObject().add("nopol", answer.get("nopol"));
                        child.getAsJsonObject().add("qty_bawa", answer.get("barangbawa"));
                        child.getAsJsonObject().add("qty_sampling", answer.get("sampling"));
                        child.getAsJsonObject().add("created_by", last.get("created_by"));
                        child.getAsJsonObject().add("real_name", last.get("created_by"));
                        child.getAsJsonObject().add("created_date", last.get("created_date"));
                    }
                }
                lists.add(item);
            }
            JsonObject category = new JsonObject();
            category.add("category_id", rows.get(0).get("category_id"));
            category.add("category_name", rows.get(0).get("category_name"));
            category.add("lists", lists);
            data.add(category);
        }
        reply.add("data", data);
        return reply;
    }

    /** The saved row of a check for checklist row id / id_child, or null. */
    private static JsonObject answer(JsonObject check, JsonElement id, String idChild) {
        if (check != null) {
            for (JsonElement row : check.getAsJsonArray("data")) {
                JsonObject answer = row.getAsJsonObject();
                if (id.equals(answer.get("id")) && idChild.equals(answer.get("id_child").getAsString())) {
                    return answer;
                }
            }
        }
        return null;
    }

    private static int answerStatus(JsonObject answer) {
        return answer == null ? 0 : answer.get("status").getAsInt();
    }

    /** Photo number "nomor" (1 to 4) of a GRN item, part "image"; a new upload replaces that number. */
    private static JsonObject itemPhoto(Tables t, Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return sessionEnded(r);
        }
        byte[] photo = r.files.get("image");
        String nomor = r.get("nomor", "");
        if (photo == null || photo.length == 0 || !nomor.matches("[1-4]")) {
            return status(r, user, "400", "Foto tidak valid.");
        }
        String key = r.get("order_no") + "|" + r.get("item_code") + "|" + r.get("id_pt");
        t.rows("grn_photos").removeIf(p -> p.get("key").getAsString().equals(key) && p.get("nomor").getAsString().equals(nomor));
        JsonObject row = new JsonObject();
        row.addProperty("key", key);
        row.addProperty("nomor", nomor);
        row.add("user_id", user.get("user_id"));
        row.addProperty("photo_name", r.fileNames.get("image"));
        row.addProperty("photo", Base64.getEncoder().encodeToString(photo));
        t.add("grn_photos", row);
        return status(r, user, "200", "Foto " + nomor + " berhasil diunggah.");
    }

    /** The rows (ModelItemGRN) carry order_no, item_code and id_pt: the check is kept under the item. */
    private static JsonObject checkItem(Tables t, Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return sessionEnded(r);
        }
        JsonArray answers = answers(r.get("data"));
        JsonObject first = answers == null || answers.size() == 0 ? new JsonObject() : answers.get(0).getAsJsonObject();
        String itemCode = text(first, "item_code");
        return save(t, r, user, "barang", text(first, "order_no") + "|" + itemCode + "|" + text(first, "id_pt"), "barang " + itemCode);
    }

}
