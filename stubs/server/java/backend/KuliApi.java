/* Back-end stand-in, kuli and supir area: warehouses list, kuli (workers) and drivers with their
 * attendance per date, attendance and performance reports, and the daily stock of the user's
 * warehouse. Tables in data/kuli.json; warehouses and users from core.json. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class KuliApi {
    private static final String IP = "wsdl_batik/client/index.php/";

    static void register(StandInServer server) {
        Tables t = server.tables;
        server.on(IP + "gudang", r -> withSession(r, (user, reply) ->
                reply.add("listGudang", Tables.array(t.rows("warehouses")))));
        server.on(IP + "kuli", r -> withSession(r, (user, reply) -> {
            JsonArray list = new JsonArray();
            for (JsonObject kuli : t.rows("kuli")) {
                JsonObject row = kuli.deepCopy();
                JsonObject absen = attendanceOn(t, "kuli_attendance", "id_kuli", kuli.get("id").getAsString(), r.get("tanggal"));
                row.addProperty("absen", absen == null ? "0" : "1");
                row.addProperty("id_kuli", kuli.get("id").getAsString());
                for (String field : new String[]{"id_pengabsen", "tanggal_absen", "waktu_absen"}) {
                    row.add(field, absen == null ? null : absen.get(field));
                }
                row.addProperty("pengabsen", absen == null ? null : userName(t, absen));
                list.add(row);
            }
            reply.add("listKuli", list);
        }));
        server.on(IP + "kuli/create", r -> withSession(r, (user, reply) -> {
            String nama = r.get("nama", "").trim();
            String noktp = r.get("noktp", "").trim();
            String gudang = r.get("loc_code", "");
            if (nama.isEmpty() || noktp.isEmpty() || t.find("warehouses", "loc_code", gudang) == null) {
                status(reply, "400", "Nama, no. KTP dan gudang harus diisi.");
                return;
            }
            JsonObject kuli = new JsonObject();
            kuli.addProperty("id", String.valueOf(t.nextId("kuli", "id")));
            kuli.addProperty("nama_kuli", nama);
            kuli.addProperty("noktp", noktp);
            kuli.addProperty("loc_code", gudang);
            kuli.add("create_by", user.get("user_id"));
            t.add("kuli", kuli);
            status(reply, "200", "Kuli " + nama + " berhasil ditambahkan.");
        }));
        server.on(IP + "kuli/presensi", r -> withSession(r, (user, reply) ->
                record(t, user, reply, "kuli", "id", "nama_kuli", "kuli_attendance", "id_kuli", r)));
        server.on(IP + "kuli/hapus-presensi", r -> withSession(r, (user, reply) ->
                remove(t, reply, "kuli_attendance", "id_kuli", r.get("id"))));
        server.on(IP + "kuli/report-absensi", r -> withSession(r, (user, reply) ->
                reply.add("reports", report(t, "kuli_attendance", "id_kuli", "kuli", "id", "nama_kuli"))));
        server.on(IP + "kuli/report-kinerja", r -> withSession(r, (user, reply) -> {
            JsonArray reports = new JsonArray();
            for (JsonObject work : t.rows("kuli_kinerja")) {
                JsonObject row = work.deepCopy();
                row.add("nama_kuli", t.find("kuli", "id", work.get("id_kuli").getAsString()).get("nama_kuli"));
                row.add("mandor", t.find("users", "user_id", work.get("id_mandor").getAsString()).get("name"));
                reports.add(row);
            }
            reply.add("reports", reports);
        }));
        server.on(IP + "supir", r -> withSession(r, (user, reply) -> {
            JsonArray list = new JsonArray();
            for (JsonObject driver : t.rows("drivers")) {
                JsonObject row = driver.deepCopy();
                row.addProperty("absen", attendanceOn(t, "driver_attendance", "id_supir", driver.get("driver_id").getAsString(), r.get("tanggal")) == null ? 0 : 1);
                list.add(row);
            }
            reply.add("listSupir", list);
        }));
        server.on(IP + "supir/presensi", r -> withSession(r, (user, reply) ->
                record(t, user, reply, "drivers", "driver_id", "fullname", "driver_attendance", "id_supir", r)));
        server.on(IP + "supir/hapus-presensi", r -> withSession(r, (user, reply) ->
                remove(t, reply, "driver_attendance", "id_supir", r.get("id"))));
        server.on(IP + "supir/report-absensi", r -> withSession(r, (user, reply) ->
                reply.add("reports", report(t, "driver_attendance", "id_supir", "drivers", "driver_id", "fullname"))));
        server.on(IP + "report-stock-orang-gudang", r -> withSession(r, (user, reply) -> stock(t, user, reply, r.get("id", ""))));
    }

    interface Body {
        void fill(JsonObject user, JsonObject reply);
    }

    /** The reply with its "sessionData"; the body runs only for a known token. */
    private static JsonObject withSession(Request r, Body body) {
        JsonObject user = r.user();
        JsonObject reply = new JsonObject();
        reply.add("sessionData", CoreApi.sessionData(user, r.token));
        if (user == null) {
            status(reply, "401", CoreApi.SESSION_ENDED);
        } else {
            body.fill(user, reply);
        }
        return reply;
    }

    private static void status(JsonObject reply, String status, String message) {
        reply.addProperty("status", status);
        reply.addProperty("message", message);
    }

    private static JsonObject attendanceOn(Tables t, String table, String personField, String person, String tanggal) {
        for (JsonObject row : t.where(table, personField, person)) {
            if (row.get("tanggal_absen").getAsString().equals(tanggal)) {
                return row;
            }
        }
        return null;
    }

    private static String userName(Tables t, JsonObject attendance) {
        JsonObject user = t.find("users", "user_id", attendance.get("id_pengabsen").getAsString());
        return user == null ? "" : user.get("name").getAsString();
    }

    /** Records the attendance of person "id" on "tanggal" (yyyy-MM-dd), once per date. */
    private static void record(Tables t, JsonObject user, JsonObject reply, String people, String idField, String nameField,
                               String table, String personField, Request r) {
        JsonObject person = t.find(people, idField, r.get("id"));
        String tanggal = r.get("tanggal", "");
        if (person == null || !tanggal.matches("\\d{4}-\\d{2}-\\d{2}")) {
            status(reply, "404", "Data absensi tidak dikenal.");
            return;
        }
        String name = person.get(nameField).getAsString();
        if (attendanceOn(t, table, personField, r.get("id"), tanggal) != null) {
            status(reply, "409", name + " sudah diabsen pada " + tanggal + ".");
            return;
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", String.valueOf(t.nextId(table, "id")));
        row.addProperty(personField, r.get("id"));
        row.addProperty("tanggal_absen", tanggal);
        row.addProperty("waktu_absen", new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date()));
        row.add("id_pengabsen", user.get("user_id"));
        t.add(table, row);
        status(reply, "200", "Absensi " + name + " pada " + tanggal + " berhasil.");
    }

    /** No date comes with a delete: the person's latest attendance goes. */
    private static void remove(Tables t, JsonObject reply, String table, String personField, String person) {
        List<JsonObject> rows = t.where(table, personField, person);
        if (rows.isEmpty()) {
            status(reply, "404", "Belum ada absensi.");
            return;
        }
        JsonObject latest = rows.stream().max(Comparator.comparing(KuliApi::stamp)).get();
        t.rows(table).remove(latest);
        status(reply, "200", "Absensi " + latest.get("tanggal_absen").getAsString() + " dihapus.");
    }

    private static String stamp(JsonObject attendance) {
        return attendance.get("tanggal_absen").getAsString() + " " + attendance.get("waktu_absen").getAsString();
    }

    /** Every attendance, newest first, with the person's name and who recorded it. */
    private static JsonArray report(Tables t, String table, String personField, String people, String idField, String nameField) {
        JsonArray reports = new JsonArray();
        t.rows(table).stream().sorted(Comparator.comparing(KuliApi::stamp).reversed()).forEach(attendance -> {
            JsonObject row = attendance.deepCopy();
            row.add(nameField, t.find(people, idField, attendance.get(personField).getAsString()).get(nameField));
            row.addProperty("pengabsen", userName(t, attendance));
            reports.add(row);
        });
        return reports;
    }

    /** Today's stock card of the warehouse of employee "id" (the signed-in user when empty). */
    private static void stock(Tables t, JsonObject user, JsonObject reply, String employee) {
        JsonObject staff = t.find("warehouse_staff", "user_id", employee.isEmpty() ? user.get("user_id").getAsString() : employee);
        JsonArray data = new JsonArray();
        reply.add("data", data);
        if (staff == null) {
            return;
        }
        String gudang = staff.get("loc_code").getAsString();
        reply.addProperty("loc_code", gudang);
        reply.add("nama_gudang", t.find("warehouses", "loc_code", gudang).get("location_name"));
        DecimalFormat number = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
        for (JsonObject card : t.where("daily_stock", "loc_code", gudang)) {
            JsonObject material = t.find("materials", "item_code", card.get("stock_id").getAsString());
            double awal = card.get("awal").getAsDouble();
            double in = card.get("stock_in").getAsDouble();
            double out = card.get("stock_out").getAsDouble();
            JsonObject row = new JsonObject();
            row.add("stock_id", card.get("stock_id"));
            row.add("description", material.get("description"));
            row.add("satuan", material.get("units"));
            row.addProperty("awal", number.format(awal));
            row.addProperty("stock_in", number.format(in));
            row.addProperty("stock_out", number.format(out));
            row.addProperty("stock_sisa", number.format(awal + in - out));
            data.add(row);
        }
    }
}
