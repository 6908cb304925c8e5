/* Back-end stand-in, shipment area: the shipments of a day with their DOs (SPJs) and lines, the
 * mandor's and the koordinator's checks, loading (BMP) items with their kuli, the GRNs of a day,
 * and customer- and supplier-denied returns with their approval. Tables in data/ship.json; users
 * and warehouses from core.json; kuli, their attendance and work (kuli_kinerja), drivers and each user's warehouse
 * (warehouse_staff) from kuli.json; trucks and the checks of trucks and GRN items from check.json
 * (CheckApi). A date in ship.json may be written "today" or "today-N"
 * (N days back), with a time after it. */
package backend;

import static backend.Tables.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShipApi {
    private static final String IP = "wsdl_batik/client/index.php/";
    private static final Pattern RELATIVE_DAY = Pattern.compile("today(-\\d+)?(.*)");

    interface Handler {
        void handle(Request r, JsonObject user, JsonObject reply);
    }

    static void register(StandInServer server) {
        Tables t = server.tables;
        on(server, "shipment", (r, user, reply) -> {
            String gudang = gudang(t, user);
            JsonArray shipments = new JsonArray();
            for (JsonObject shipment : shipmentsOf(t, gudang, r.get("date", ""))) {
                shipments.add(shipmentView(t, shipment));
            }
            reply.add("shipments", shipments);
            reply.add("listKuli", kuliOf(t, gudang));
        });
        on(server, "shipment/status", (r, user, reply) -> counts(t, user, reply));
        on(server, "shipment/list-do", (r, user, reply) -> listDo(t, reply, r.get("id", "")));
        on(server, "shipment/checking-do-koor", (r, user, reply) -> approveShipment(t, user, reply, r.get("id", "")));
        on(server, "shipment/list-do-item", (r, user, reply) -> listDoItem(t, reply, r.get("id", "")));
        on(server, "shipment/checking-do", (r, user, reply) -> checkLines(t, user, reply, r.get("data", "")));
        on(server, "shipment/list-truk", (r, user, reply) -> {
            JsonArray trucks = new JsonArray();
            for (JsonObject asset : t.where("assets", "kind", "truk")) {
                JsonObject row = new JsonObject();
                for (String field : new String[]{"asset_id", "asset_serial_old", "asset_name"}) {
                    row.add(field, asset.get(field));
                }
                row.addProperty("statusCheck", CheckApi.checkedToday(t, "truk", text(asset, "asset_id")));
                trucks.add(row);
            }
            reply.add("listTruk", trucks);
        });
        on(server, "shipment/set-shipment-ready-koor", (r, user, reply) -> setReady(t, user, reply, r.get("id", "")));
        on(server, "shipment/set-kuli-shipping", (r, user, reply) -> setKuliShipping(t, reply, r.get("data", "")));
        on(server, "shipment/shipment-done-filter", (r, user, reply) -> shipmentsDone(t, user, reply, r.get("tanggal", "")));
        on(server, "shipment/list-spj-open", (r, user, reply) -> {
            JsonObject shipment = t.find("shipments", "shipment_id", r.get("id", ""));
            reply.add("listSpj", shipment == null ? new JsonArray() : spjs(t, shipment));
        });
        on(server, "shipment-bmt/ongkos-bmt", (r, user, reply) -> bmp(t, reply, r.get("id", "")));
        on(server, "shipment-bmt/set-banyak-kuli", (r, user, reply) ->
                setBmpKuli(t, user, reply, r.get("shipment_id", ""), r.get("stock_id", ""), r.get("data", "")));
        on(server, "shipment-bmt/create", (r, user, reply) -> saveBmp(t, reply, r.get("data", "")));
        on(server, "credit-note/deklarasi-retur", (r, user, reply) -> declareReturn(t, user, reply, r));
        on(server, "credit-note/report-retur", (r, user, reply) -> returns(t, user, reply, "customer", r.get("tanggal", "")));
        on(server, "credit-note/report-retur-by", (r, user, reply) -> returns(t, user, reply, "customer", ""));
        on(server, "credit-note/report-retur-supplier", (r, user, reply) -> returns(t, user, reply, "supplier", r.get("tanggal", "")));
        on(server, "credit-note/approve-customer-denied", (r, user, reply) -> decide(t, user, reply, "customer", r.get("id", ""), "1"));
        on(server, "credit-note/reject-customer-denied", (r, user, reply) -> decide(t, user, reply, "customer", r.get("id", ""), "2"));
        on(server, "credit-note/approve-supplier-denied", (r, user, reply) -> decide(t, user, reply, "supplier", r.get("id", ""), "1"));
        on(server, "credit-note/reject-supplier-denied", (r, user, reply) -> decide(t, user, reply, "supplier", r.get("id", ""), "2"));
        on(server, "supplier-trans/grn-today", (r, user, reply) -> reply.add("listGrn", grns(t, user, day("today"))));
        on(server, "supplier-trans/grn-today-filter", (r, user, reply) -> reply.add("listGrn", grns(t, user, r.get("tanggal", ""))));
        on(server, "supplier-trans/list-item", (r, user, reply) -> {
            JsonObject grn = t.find("grns", "order_no", r.get("po", ""));
            if (grn != null && text(grn, "supplier_id").equals(r.get("supplier_id", ""))) {
                for (Map.Entry<String, JsonElement> field : grnView(t, grn).entrySet()) {
                    reply.add(field.getKey(), field.getValue());
                }
            } else {
                reply.add("listItemSupplier", new JsonArray());
            }
        });
        on(server, "credit-note/retur-purchase-order", (r, user, reply) -> returnToSupplier(t, user, reply, r));
    }

    /** The reply with its "sessionData"; the handler runs only for a known token. */
    private static void on(StandInServer server, String path, Handler handler) {
        server.on(IP + path, r -> {
            JsonObject user = r.user();
            JsonObject reply = new JsonObject();
            reply.add("sessionData", CoreApi.sessionData(user, r.token));
            if (user == null) {
                status(reply, "401", CoreApi.SESSION_ENDED);
            } else {
                handler.handle(r, user, reply);
            }
            return reply;
        });
    }

    private static void status(JsonObject reply, String status, String message) {
        reply.addProperty("status", status);
        reply.addProperty("message", message);
    }

    /** "today" or "today-N" (with anything after it) as yyyy-MM-dd; other text as it is. */
    static String day(String value) {
        Matcher m = RELATIVE_DAY.matcher(value);
        if (!m.matches()) {
            return value;
        }
        Calendar c = Calendar.getInstance();
        if (m.group(1) != null) {
            c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1)));
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime()) + m.group(2);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String number(double value) {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    private static int count(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JsonArray parse(String json) {
        try {
            return JsonParser.parseString(json).getAsJsonArray();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String gudang(Tables t, JsonObject user) {
        return text(t.find("warehouse_staff", "user_id", text(user, "user_id")), "loc_code");
    }

    private static String gudangName(Tables t, String locCode) {
        return text(t.find("warehouses", "loc_code", locCode), "location_name");
    }

    private static boolean koordinator(JsonObject user) {
        return "20".equals(text(user, "role_id"));
    }

    /** Whether a koordinator (role 20) works at the warehouse: then only a koordinator decides. */
    private static boolean adaKoordinator(Tables t, String gudang) {
        for (JsonObject staff : t.where("warehouse_staff", "loc_code", gudang)) {
            if (koordinator(t.find("users", "user_id", text(staff, "user_id")))) {
                return true;
            }
        }
        return false;
    }

    private static String material(Tables t, String itemCode, String field) {
        return text(t.find("materials", "item_code", itemCode), field);
    }

    /** The warehouse's kuli with their attendance of today (absen "1" or "0"). */
    private static JsonArray kuliOf(Tables t, String gudang) {
        JsonArray list = new JsonArray();
        for (JsonObject kuli : t.where("kuli", "loc_code", gudang)) {
            JsonObject row = new JsonObject();
            row.add("id", kuli.get("id"));
            row.add("nama_kuli", kuli.get("nama_kuli"));
            row.add("loc_code", kuli.get("loc_code"));
            row.addProperty("absen", present(t, text(kuli, "id")) ? "1" : "0");
            list.add(row);
        }
        return list;
    }

    private static boolean present(Tables t, String idKuli) {
        for (JsonObject absen : t.where("kuli_attendance", "id_kuli", idKuli)) {
            if (text(absen, "tanggal_absen").equals(day("today"))) {
                return true;
            }
        }
        return false;
    }

    private static String kuliName(Tables t, String idKuli) {
        return text(t.find("kuli", "id", idKuli), "nama_kuli");
    }

    private static List<JsonObject> shipmentsOf(Tables t, String gudang, String tanggal) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject shipment : t.where("shipments", "loc_code", gudang)) {
            if (day(text(shipment, "tanggal")).equals(tanggal)) {
                found.add(shipment);
            }
        }
        return found;
    }

    private static List<JsonObject> lines(Tables t, JsonObject shipment) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject order : t.where("delivery_orders", "shipment_id", text(shipment, "shipment_id"))) {
            lines.addAll(t.where("do_lines", "no_do", text(order, "no_do")));
        }
        return lines;
    }

    /** Every line has field "1" (check = mandor's check, check_koor = koordinator's). */
    private static boolean allChecked(List<JsonObject> lines, String field) {
        for (JsonObject line : lines) {
            if (!text(line, field).equals("1")) {
                return false;
            }
        }
        return !lines.isEmpty();
    }

    private static List<JsonObject> bmpKuli(Tables t, String shipmentId, String stockId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : t.where("bmp_kuli", "shipment_id", shipmentId)) {
            if (text(row, "stock_id").equals(stockId)) {
                found.add(row);
            }
        }
        return found;
    }

    private static JsonObject shipmentView(Tables t, JsonObject shipment) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"shipment_id", "no_shipment", "jenis_kendaraan", "nopol", "shipment_type", "driver_id"}) {
            row.add(field, shipment.get(field));
        }
        row.add("gudang", shipment.get("loc_code"));
        row.addProperty("nm_gudang", gudangName(t, text(shipment, "loc_code")));
        JsonObject driver = t.find("drivers", "driver_id", text(shipment, "driver_id"));
        row.add("nm_sopir", driver == null ? null : driver.get("fullname"));
        row.addProperty("status", allChecked(lines(t, shipment), "check") ? "DONE" : "OPEN");
        row.addProperty("statuskoor", count(text(shipment, "statuskoor")));
        row.addProperty("shipmentready", count(text(shipment, "shipmentready")));
        boolean kuliShipping = t.find("shipment_kuli", "shipment_id", text(shipment, "shipment_id")) != null;
        row.addProperty("adakuli", kuliShipping ? 1 : 0);
        row.addProperty("kulishipment", kuliShipping);
        return row;
    }

    /** Today's counts of the user's warehouse: shipments, trucks on them, GRNs, SPJs; getKoor. */
    private static void counts(Tables t, JsonObject user, JsonObject reply) {
        String gudang = gudang(t, user);
        List<JsonObject> shipments = shipmentsOf(t, gudang, day("today"));
        List<String> trucks = new ArrayList<>();
        int spj = 0;
        for (JsonObject shipment : shipments) {
            if (!trucks.contains(text(shipment, "nopol"))) {
                trucks.add(text(shipment, "nopol"));
            }
            spj += t.where("delivery_orders", "shipment_id", text(shipment, "shipment_id")).size();
        }
        reply.addProperty("counta", String.valueOf(shipments.size()));
        reply.addProperty("countb", String.valueOf(trucks.size()));
        reply.addProperty("countc", String.valueOf(grns(t, user, day("today")).size()));
        reply.addProperty("countd", String.valueOf(spj));
        reply.addProperty("getKoor", adaKoordinator(t, gudang) ? 1 : 0);
    }

    /** The DOs of a shipment with their check state; status 1 = every line checked by the mandor. */
    private static void listDo(Tables t, JsonObject reply, String shipmentId) {
        JsonObject shipment = t.find("shipments", "shipment_id", shipmentId);
        JsonArray list = new JsonArray();
        for (JsonObject order : t.where("delivery_orders", "shipment_id", shipmentId)) {
            List<JsonObject> lines = t.where("do_lines", "no_do", text(order, "no_do"));
            JsonObject row = new JsonObject();
            for (String field : new String[]{"no_do", "nama", "alamat", "id_spj", "no_spj"}) {
                row.add(field, order.get(field));
            }
            row.addProperty("status", allChecked(lines, "check") ? "DONE" : "OPEN");
            row.addProperty("statusmandor", allChecked(lines, "check") ? 1 : 0);
            row.addProperty("statuskoor", allChecked(lines, "check_koor") ? 1 : 0);
            list.add(row);
        }
        reply.add("listDo", list);
        reply.addProperty("status", shipment != null && allChecked(lines(t, shipment), "check") ? 1 : 0);
        reply.addProperty("statusk", count(text(shipment, "statuskoor")) == 1 ? 1 : 0);
    }

    /** The koordinator approves a shipment whose lines the mandor has all checked. */
    private static void approveShipment(Tables t, JsonObject user, JsonObject reply, String shipmentId) {
        JsonObject shipment = t.find("shipments", "shipment_id", shipmentId);
        if (shipment == null) {
            status(reply, "404", "Shipment tidak ditemukan.");
        } else if (!koordinator(user)) {
            status(reply, "403", "Hanya koordinator yang dapat meng-approve shipment.");
        } else if (text(shipment, "statuskoor").equals("1")) {
            status(reply, "409", "Shipment #" + shipmentId + " sudah di-approve.");
        } else if (!allChecked(lines(t, shipment), "check")) {
            status(reply, "409", "Masih ada barang yang belum dicek mandor.");
        } else {
            shipment.addProperty("statuskoor", "1");
            status(reply, "200", "Shipment #" + shipmentId + " sudah di-approve.");
        }
    }

    private static void listDoItem(Tables t, JsonObject reply, String noDo) {
        JsonObject order = t.find("delivery_orders", "no_do", noDo);
        JsonObject shipment = order == null ? null : t.find("shipments", "shipment_id", text(order, "shipment_id"));
        JsonArray list = new JsonArray();
        for (JsonObject line : t.where("do_lines", "no_do", noDo)) {
            String stockId = text(line, "stock_id");
            JsonObject row = new JsonObject();
            row.addProperty("nama", material(t, stockId, "description"));
            row.addProperty("stock_id", stockId);
            row.add("qty", line.get("qty"));
            row.addProperty("id_line_do", Long.parseLong(text(line, "id_line_do")));
            row.add("check", line.get("check"));
            row.addProperty("satuan", material(t, stockId, "units"));
            for (String field : new String[]{"koefisien", "berat", "memo", "check_koor"}) {
                row.add(field, line.get(field));
            }
            row.addProperty("datestamp_flag_koor", day(text(shipment, "datestamp_ready")));
            row.addProperty("shipmentready", text(shipment, "shipmentready"));
            JsonArray kuli = new JsonArray();
            List<String> names = new ArrayList<>();
            for (JsonObject assigned : bmpKuli(t, text(shipment, "shipment_id"), stockId)) {
                JsonObject k = new JsonObject();
                k.addProperty("nama_kuli", kuliName(t, text(assigned, "id_kuli")));
                k.add("id_kuli", assigned.get("id_kuli"));
                kuli.add(k);
                names.add(kuliName(t, text(assigned, "id_kuli")));
            }
            row.addProperty("nama_kuli", String.join(", ", names));
            row.add("listKuli", kuli);
            list.add(row);
        }
        reply.add("listDoItem", list);
    }

    /**
     * Per DO line: check 1 is the mandor's (any role but 20), check 2 the koordinator's, who checks
     * only lines the mandor has checked. Lines sent with the other role's check stay as they are.
     * The mandor's check records the work of the line's kuli (work).
     */
    private static void checkLines(Tables t, JsonObject user, JsonObject reply, String data) {
        JsonArray rows = parse(data);
        if (rows == null) {
            status(reply, "400", "Data tidak valid.");
            return;
        }
        int mine = koordinator(user) ? 2 : 1;
        int done = 0;
        for (JsonElement element : rows) {
            JsonObject sent = element.getAsJsonObject();
            JsonObject line = t.find("do_lines", "id_line_do", text(sent, "id_line_do"));
            if (line == null || count(text(sent, "check")) != mine || (mine == 2 && !text(line, "check").equals("1"))) {
                continue;
            }
            line.addProperty(mine == 2 ? "check_koor" : "check", "1");
            line.addProperty("memo", text(sent, "memo"));
            line.addProperty("stamp", text(sent, "stamp"));
            line.addProperty("durasi", text(sent, "durasi"));
            if (mine == 1) {
                work(t, user, line, sent);
            }
            done++;
        }
        if (done == 0) {
            status(reply, "400", "Tidak ada barang yang dicek.");
        } else {
            status(reply, "200", done + " barang sudah dicek.");
        }
    }

    /** The mandor's check of a line: a kuli_kinerja row for each kuli on it, from loading start to the check. */
    private static void work(Tables t, JsonObject user, JsonObject line, JsonObject sent) {
        JsonObject order = t.find("delivery_orders", "no_do", text(line, "no_do"));
        JsonObject shipment = t.find("shipments", "shipment_id", text(order, "shipment_id"));
        for (JsonObject assigned : bmpKuli(t, text(shipment, "shipment_id"), text(line, "stock_id"))) {
            JsonObject row = new JsonObject();
            row.addProperty("id", String.valueOf(t.nextId("kuli_kinerja", "id")));
            row.add("id_kuli", assigned.get("id_kuli"));
            row.add("id_line_do", line.get("id_line_do"));
            row.add("id_mandor", user.get("user_id"));
            row.addProperty("mulai_shipment", day(text(shipment, "datestamp_ready")));
            row.addProperty("datestamp_ship", text(sent, "stamp"));
            row.addProperty("durasi_waktu", text(sent, "durasi"));
            t.add("kuli_kinerja", row);
        }
    }

    /** Loading starts (START MUATAN): the lines' work time counts from now. */
    private static void setReady(Tables t, JsonObject user, JsonObject reply, String shipmentId) {
        JsonObject shipment = t.find("shipments", "shipment_id", shipmentId);
        if (shipment == null) {
            status(reply, "404", "Shipment tidak ditemukan.");
        } else if (adaKoordinator(t, text(shipment, "loc_code")) && !koordinator(user)) {
            status(reply, "403", "Hanya koordinator yang dapat memulai muatan.");
        } else if (text(shipment, "shipmentready").equals("1")) {
            status(reply, "409", "Shipment #" + shipmentId + " sudah mulai dimuat.");
        } else {
            shipment.addProperty("shipmentready", "1");
            shipment.addProperty("datestamp_ready", now());
            status(reply, "200", "Shipment #" + shipmentId + " mulai dimuat.");
        }
    }

    /** The kuli who go with a shipment on its trip: [{"shipment_id":..,"id_kuli":..}, ..]. */
    private static void setKuliShipping(Tables t, JsonObject reply, String data) {
        JsonArray rows = parse(data);
        int added = 0;
        for (JsonElement element : rows == null ? new JsonArray() : rows) {
            JsonObject sent = element.getAsJsonObject();
            if (t.find("shipments", "shipment_id", text(sent, "shipment_id")) == null || t.find("kuli", "id", text(sent, "id_kuli")) == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("shipment_id", sent.get("shipment_id"));
            row.add("id_kuli", sent.get("id_kuli"));
            t.add("shipment_kuli", row);
            added++;
        }
        if (added == 0) {
            status(reply, "400", "Pilih kuli untuk shipment ini.");
        } else {
            status(reply, "200", added + " kuli ikut shipment.");
        }
    }

    /** Shipments of the date that the koordinator approved, with their SPJs and the return lists. */
    private static void shipmentsDone(Tables t, JsonObject user, JsonObject reply, String tanggal) {
        JsonArray shipments = new JsonArray();
        for (JsonObject shipment : shipmentsOf(t, gudang(t, user), tanggal)) {
            if (text(shipment, "statuskoor").equals("1")) {
                JsonObject row = shipmentView(t, shipment);
                row.add("listDo", spjs(t, shipment));
                shipments.add(row);
            }
        }
        reply.add("shipments", shipments);
        reply.add("gudangs", Tables.array(t.rows("warehouses")));
        reply.add("tipe_denied", Tables.array(t.rows("denial_types")));
    }

    private static JsonArray spjs(Tables t, JsonObject shipment) {
        JsonObject driver = t.find("drivers", "driver_id", text(shipment, "driver_id"));
        JsonArray list = new JsonArray();
        for (JsonObject order : t.where("delivery_orders", "shipment_id", text(shipment, "shipment_id"))) {
            JsonObject spj = new JsonObject();
            for (String field : new String[]{"id_spj", "no_do", "nama", "alamat", "no_spj", "branch_code", "debtor_no"}) {
                spj.add(field, order.get(field));
            }
            spj.add("nama_toko", order.get("nama"));
            spj.add("nama_truk", shipment.get("nopol"));
            spj.add("jenis_truk", shipment.get("jenis_kendaraan"));
            spj.addProperty("nama_sopir", text(driver, "fullname"));
            List<JsonObject> lines = t.where("do_lines", "no_do", text(order, "no_do"));
            spj.addProperty("status", allChecked(lines, "check") ? "DONE" : "OPEN");
            JsonArray items = new JsonArray();
            for (JsonObject line : lines) {
                JsonObject item = new JsonObject();
                item.addProperty("nama", material(t, text(line, "stock_id"), "description"));
                item.add("qty", line.get("qty"));
                item.addProperty("satuan", material(t, text(line, "stock_id"), "units"));
                item.add("stock_id", line.get("stock_id"));
                item.add("id_line_do", line.get("id_line_do"));
                items.add(item);
            }
            spj.add("item", items);
            list.add(spj);
        }
        return list;
    }

    /** The loading items of a shipment (its DO lines by stock), their option and kuli. */
    private static void bmp(Tables t, JsonObject reply, String shipmentId) {
        JsonObject shipment = t.find("shipments", "shipment_id", shipmentId);
        if (shipment == null) {
            status(reply, "404", "Shipment tidak ditemukan.");
            return;
        }
        JsonObject head = new JsonObject();
        for (String field : new String[]{"shipment_id", "biaya_tambahan_bongkar_muat", "keterangan_tambahan_bongkar_muat"}) {
            head.add(field, shipment.get(field));
        }
        reply.add("shipment", head);
        Map<String, Double> quantities = new LinkedHashMap<>();
        for (JsonObject line : lines(t, shipment)) {
            quantities.merge(text(line, "stock_id"), Double.parseDouble(text(line, "qty")), Double::sum);
        }
        JsonArray items = new JsonArray();
        for (Map.Entry<String, Double> stock : quantities.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("shipment_id", shipmentId);
            item.addProperty("stock_id", stock.getKey());
            item.addProperty("item_name", material(t, stock.getKey(), "description"));
            item.addProperty("quantity", number(stock.getValue()));
            String bmp = "0";
            for (JsonObject choice : t.where("bmp_choices", "shipment_id", shipmentId)) {
                if (text(choice, "stock_id").equals(stock.getKey())) {
                    bmp = text(choice, "bmp");
                }
            }
            item.addProperty("bmp", bmp);
            JsonArray kuliBmts = new JsonArray();
            List<String> names = new ArrayList<>();
            for (JsonObject assigned : bmpKuli(t, shipmentId, stock.getKey())) {
                JsonObject k = new JsonObject();
                k.add("id_kuli", assigned.get("id_kuli"));
                k.addProperty("nama_kuli", kuliName(t, text(assigned, "id_kuli")));
                kuliBmts.add(k);
                names.add(kuliName(t, text(assigned, "id_kuli")));
            }
            item.addProperty("idkuli", kuliBmts.size() == 0 ? "0" : text(kuliBmts.get(0).getAsJsonObject(), "id_kuli"));
            item.addProperty("nama_kuli", names.isEmpty() ? "0" : String.join(", ", names));
            item.addProperty("jumlah_person", String.valueOf(names.size()));
            item.add("kuliBmts", kuliBmts);
            items.add(item);
        }
        reply.add("shipmentBmts", items);
        JsonArray mandors = new JsonArray();
        for (JsonObject staff : t.where("warehouse_staff", "loc_code", text(shipment, "loc_code"))) {
            JsonObject mandor = t.find("users", "user_id", text(staff, "user_id"));
            if ("18".equals(text(mandor, "role_id"))) {
                JsonObject row = new JsonObject();
                row.add("id", mandor.get("user_id"));
                row.add("real_name", mandor.get("name"));
                mandors.add(row);
            }
        }
        reply.add("listMandor", mandors);
        reply.add("listKuli", kuliOf(t, text(shipment, "loc_code")));
    }

    /** Kuli present today for one loading item, once; a koordinator decides where there is one. */
    private static void setBmpKuli(Tables t, JsonObject user, JsonObject reply, String shipmentId, String stockId, String data) {
        JsonObject shipment = t.find("shipments", "shipment_id", shipmentId);
        JsonArray rows = parse(data);
        if (shipment == null || rows == null) {
            status(reply, "400", "Data tidak valid.");
            return;
        }
        if (adaKoordinator(t, text(shipment, "loc_code")) && !koordinator(user)) {
            status(reply, "403", "Hanya koordinator yang dapat menentukan kuli.");
            return;
        }
        if (!bmpKuli(t, shipmentId, stockId).isEmpty()) {
            status(reply, "409", "Kuli sudah ada.");
            return;
        }
        int added = 0;
        for (JsonElement element : rows) {
            JsonObject sent = element.getAsJsonObject();
            if (text(sent, "check").equals("1") && present(t, text(sent, "idkuli"))) {
                JsonObject row = new JsonObject();
                row.addProperty("shipment_id", shipmentId);
                row.addProperty("stock_id", stockId);
                row.add("id_kuli", sent.get("idkuli"));
                t.add("bmp_kuli", row);
                added++;
            }
        }
        if (added == 0) {
            status(reply, "400", "Pilih kuli yang sudah absen.");
        } else {
            status(reply, "200", added + " kuli ditambahkan.");
        }
    }

    /** Option per loading item (0, 1 or 2) with the extra cost and note of the shipment. */
    private static void saveBmp(Tables t, JsonObject reply, String data) {
        JsonObject sent;
        try {
            sent = JsonParser.parseString(data).getAsJsonObject();
        } catch (RuntimeException e) {
            status(reply, "400", "Data tidak valid.");
            return;
        }
        String shipmentId = text(sent, "shipment_id");
        JsonObject shipment = t.find("shipments", "shipment_id", shipmentId);
        if (shipment == null) {
            status(reply, "404", "Shipment tidak ditemukan.");
            return;
        }
        shipment.addProperty("biaya_tambahan_bongkar_muat", text(sent, "biaya_tambahan_bongkar_muat"));
        shipment.addProperty("keterangan_tambahan_bongkar_muat", text(sent, "keterangan_tambahan_bongkar_muat"));
        for (JsonElement element : sent.getAsJsonArray("shipmentBmts")) {
            JsonObject item = element.getAsJsonObject();
            String bmp = text(item, "bmp");
            if (!bmp.matches("[012]")) {
                continue;
            }
            t.rows("bmp_choices").removeIf(c -> text(c, "shipment_id").equals(shipmentId) && text(c, "stock_id").equals(text(item, "stock_id")));
            JsonObject choice = new JsonObject();
            choice.addProperty("shipment_id", shipmentId);
            choice.add("stock_id", item.get("stock_id"));
            choice.addProperty("bmp", bmp);
            t.add("bmp_choices", choice);
        }
        status(reply, "200", "Bongkar muat shipment #" + shipmentId + " tersimpan.");
    }

    /** Non-rejected returns of one item: of an SPJ (customer) or of a PO (supplier). */
    private static int returned(Tables t, String type, String keyField, String key, String stockId) {
        int sum = 0;
        for (JsonObject row : t.where("returns", keyField, key)) {
            if (text(row, "type").equals(type) && text(row, "stock_id").equals(stockId) && !text(row, "approved").equals("2")) {
                sum += count(text(row, "jumlahretur"));
            }
        }
        return sum;
    }

    /** A customer-denied return of one SPJ item: qty from 1 to what is left of the line; status 100 = refused. */
    private static void declareReturn(Tables t, JsonObject user, JsonObject reply, Request r) {
        JsonObject order = t.find("delivery_orders", "id_spj", r.get("spj", ""));
        JsonObject line = null;
        for (JsonObject candidate : order == null ? new ArrayList<JsonObject>() : t.where("do_lines", "no_do", text(order, "no_do"))) {
            if (text(candidate, "stock_id").equals(r.get("itemid", ""))) {
                line = candidate;
            }
        }
        int qty = count(r.get("qty", ""));
        if (line == null) {
            status(reply, "100", "Barang tidak ada di SPJ ini.");
            return;
        }
        int left = count(text(line, "qty")) - returned(t, "customer", "idspj", text(order, "id_spj"), text(line, "stock_id"));
        if (qty < 1 || qty > left) {
            status(reply, "100", "Jumlah retur harus 1 sampai " + left + ".");
        } else if (r.get("memo", "").trim().isEmpty()) {
            status(reply, "100", "Memo harus diisi.");
        } else if (t.find("warehouses", "loc_code", r.get("gdtj", "")) == null || t.find("denial_types", "id", r.get("tipe", "")) == null) {
            status(reply, "100", "Gudang tujuan dan tipe denied harus dipilih.");
        } else {
            JsonObject shipment = t.find("shipments", "shipment_id", text(order, "shipment_id"));
            JsonObject row = newReturn(t, user, "customer", text(shipment, "loc_code"), text(line, "stock_id"), qty, r.get("memo", ""));
            row.add("idspj", order.get("id_spj"));
            row.addProperty("gudangtujuan", gudangName(t, r.get("gdtj", "")));
            row.addProperty("tipe", r.get("tipe", ""));
            status(reply, "200", "Retur SPJ " + text(order, "id_spj") + " sudah dideklarasikan.");
        }
    }

    /** A supplier-denied return of one received PO item: qty from 1 to what is left received. */
    private static void returnToSupplier(Tables t, JsonObject user, JsonObject reply, Request r) {
        JsonObject grn = t.find("grns", "order_no", r.get("po", ""));
        JsonObject item = null;
        for (JsonObject candidate : grn == null || !text(grn, "supplier_id").equals(r.get("idsupplier", ""))
                ? new ArrayList<JsonObject>() : t.where("grn_items", "order_no", text(grn, "order_no"))) {
            if (text(candidate, "item_code").equals(r.get("itemid", ""))) {
                item = candidate;
            }
        }
        if (item == null) {
            status(reply, "100", "Barang tidak ada di PO ini.");
            return;
        }
        int qty = count(r.get("qty", ""));
        int left = count(text(item, "quantity_received")) - returned(t, "supplier", "no_po", text(grn, "order_no"), text(item, "item_code"));
        if (qty < 1 || qty > left) {
            status(reply, "100", "Jumlah retur harus 1 sampai " + left + ".");
        } else if (r.get("memo", "").trim().isEmpty()) {
            status(reply, "100", "Memo harus diisi.");
        } else {
            newReturn(t, user, "supplier", text(grn, "loc_code"), text(item, "item_code"), qty, r.get("memo", "")).add("no_po", grn.get("order_no"));
            status(reply, "200", "Retur PO " + text(grn, "order_no") + " tersimpan.");
        }
    }

    private static JsonObject newReturn(Tables t, JsonObject user, String type, String gudang, String stockId, int qty, String memo) {
        JsonObject row = new JsonObject();
        row.addProperty("id", String.valueOf(t.nextId("returns", "id")));
        row.addProperty("type", type);
        row.addProperty("idspj", "");
        row.addProperty("no_po", "");
        row.addProperty("loc_code", gudang);
        row.addProperty("stock_id", stockId);
        row.addProperty("jumlahretur", String.valueOf(qty));
        row.addProperty("gudangtujuan", "");
        row.addProperty("tipe", "");
        row.addProperty("tanggalretur", now());
        row.add("peretur_id", user.get("user_id"));
        row.addProperty("approved", "0");
        row.addProperty("approve_date", "");
        row.addProperty("approved_by", "");
        row.addProperty("memo", memo);
        return t.add("returns", row);
    }

    /** The returns of a type in the user's warehouse, of one date (yyyy-MM-dd) or all when "". */
    private static void returns(Tables t, JsonObject user, JsonObject reply, String type, String tanggal) {
        String gudang = gudang(t, user);
        JsonArray list = new JsonArray();
        for (JsonObject row : t.where("returns", "loc_code", gudang)) {
            if (!text(row, "type").equals(type) || !day(text(row, "tanggalretur")).startsWith(tanggal)) {
                continue;
            }
            JsonObject view = new JsonObject();
            for (String field : new String[]{"id", "idspj", "no_po", "jumlahretur", "gudangtujuan", "approved", "approved_by", "memo"}) {
                view.add(field, row.get(field));
            }
            view.addProperty("tanggalretur", day(text(row, "tanggalretur")));
            view.addProperty("approve_date", day(text(row, "approve_date")));
            view.addProperty("peretur", text(t.find("users", "user_id", text(row, "peretur_id")), "name"));
            view.addProperty("description_item", material(t, text(row, "stock_id"), "description"));
            view.addProperty("units", material(t, text(row, "stock_id"), "units"));
            view.addProperty("gudangasal", gudangName(t, gudang));
            JsonObject order = t.find("delivery_orders", "id_spj", text(row, "idspj"));
            JsonObject shipment = order == null ? null : t.find("shipments", "shipment_id", text(order, "shipment_id"));
            view.addProperty("customer_name", type.equals("customer") ? text(order, "nama") : text(t.find("grns", "order_no", text(row, "no_po")), "supp_name"));
            view.addProperty("supir", text(t.find("drivers", "driver_id", text(shipment, "driver_id")), "fullname"));
            list.add(view);
        }
        reply.add("listReportRetur", list);
        reply.addProperty("getKoor", adaKoordinator(t, gudang) ? 1 : 0);
        reply.addProperty("adaKoordinator", adaKoordinator(t, gudang));
    }

    /**
     * Approve ("1") or reject ("2") a pending return. Where the warehouse has a koordinator only
     * the koordinator approves; a return may also be rejected by whoever declared it.
     */
    private static void decide(Tables t, JsonObject user, JsonObject reply, String type, String id, String decision) {
        JsonObject row = t.find("returns", "id", id);
        boolean own = text(row, "peretur_id").equals(text(user, "user_id"));
        if (row == null || !text(row, "type").equals(type)) {
            status(reply, "404", "Retur tidak ditemukan.");
        } else if (!text(row, "approved").equals("0")) {
            status(reply, "409", "Retur sudah diproses.");
        } else if (adaKoordinator(t, text(row, "loc_code")) && !koordinator(user) && !(decision.equals("2") && own)) {
            status(reply, "403", "Hanya koordinator yang dapat memproses retur ini.");
        } else {
            row.addProperty("approved", decision);
            row.add("approved_by", user.get("name"));
            row.addProperty("approve_date", now());
            status(reply, "200", decision.equals("1") ? "Retur disetujui." : "Retur ditolak.");
        }
    }

    /** The GRNs of the user's warehouse received on the date, with their items. */
    private static JsonArray grns(Tables t, JsonObject user, String tanggal) {
        JsonArray list = new JsonArray();
        for (JsonObject grn : t.where("grns", "loc_code", gudang(t, user))) {
            if (day(text(grn, "delivery_date")).equals(tanggal)) {
                list.add(grnView(t, grn));
            }
        }
        return list;
    }

    private static JsonObject grnView(Tables t, JsonObject grn) {
        JsonObject view = grn.deepCopy();
        view.addProperty("delivery_date", day(text(grn, "delivery_date")));
        JsonArray items = new JsonArray();
        for (JsonObject item : t.where("grn_items", "order_no", text(grn, "order_no"))) {
            JsonObject row = item.deepCopy();
            row.addProperty("description", material(t, text(item, "item_code"), "description"));
            row.addProperty("unit", material(t, text(item, "item_code"), "units"));
            row.add("quantity", item.get("quantity_ordered"));
            row.add("delivery_date", view.get("delivery_date"));
            JsonObject check = CheckApi.itemCheck(t, text(grn, "order_no"), text(item, "item_code"), text(grn, "id_pt"));
            row.addProperty("isCheck", check != null);
            row.addProperty("isCreate", text(check, "created_by"));
            items.add(row);
        }
        view.add("listItemSupplier", items);
        return view;
    }
}
