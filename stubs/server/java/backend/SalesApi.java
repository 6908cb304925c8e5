/* Back-end stand-in, sales: sales quotations (lists, details, approve / reject / continue, create),
 * store complaints and discounts (berita acara), credit-status change requests, store passwords and
 * the customer visit posted to the bare base URL, the SQ wizard's warehouse distances and shipping
 * ranges. Tables in data/sales.json; customers are pick's. */
package backend;

import static backend.Tables.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SalesApi {
    private static final String INDEX = "wsdl_batik/client/index.php/";

    static void register(StandInServer server) {
        Tables t = server.tables;
        // sales quotations
        server.on("wsdl_batik/client/SalesQuotationData/index.php", r -> sqList(t, r, "0,2"));
        server.on(INDEX + "sales-quotation", r -> sqList(t, r, "0"));
        server.on(INDEX + "sales-quotation/all", r -> sqList(t, r, ""));
        server.on(INDEX + "sales-quotation/reject", r -> sqList(t, r, "3"));
        server.on("wsdl_batik/client/SalesQuotationDataDetails/index.php", r -> sqDetail(t, r));
        server.on("wsdl_batik/client/SalesQuotationOpenDetails/index.php", r -> sqDetail(t, r));
        server.on(INDEX + "sales-quotation/detail-reject", r -> sqDetail(t, r));
        server.on(INDEX + "sales-quotation/action", r -> sqAction(t, r));
        server.on(INDEX + "sales-quotation/create", r -> sqCreate(t, r));
        // berita acara
        server.on(INDEX + "sales-berita-acara/get-invoice", r -> invoices(t, r));
        server.on(INDEX + "sales-berita-acara/credit-note-sales", r -> addCreditNote(t, r, "komplain"));
        server.on(INDEX + "sales-berita-acara/diskon-sales", r -> addCreditNote(t, r, "diskon"));
        server.on(INDEX + "sales-berita-acara/list-credit-note-nothing", r -> pendingCreditNotes(t, r, "komplain"));
        server.on(INDEX + "sales-berita-acara/list-diskon-sales-nothing", r -> pendingCreditNotes(t, r, "diskon"));
        server.on(INDEX + "sales-berita-acara/approve-credit-note", r -> decideCreditNote(t, r, "approve"));
        server.on(INDEX + "sales-berita-acara/reject-credit-note", r -> decideCreditNote(t, r, "reject"));
        server.on(INDEX + "sales-berita-acara/delete-credit-note", r -> decideCreditNote(t, r, "delete"));
        server.on(INDEX + "sales-berita-acara/approve-credit-diskon", r -> decideCreditNote(t, r, "approve"));
        // credit status
        server.on(INDEX + "credit-status/list-credit-status", r -> {
            JsonObject reply = new JsonObject();
            reply.add("response", Tables.array(t.rows("credit_status_reasons")));
            return r.user() == null ? message("Sesi berakhir") : reply;
        });
        server.on(INDEX + "credit-status/insert", r -> creditStatusInsert(t, r));
        server.on(INDEX + "credit-status/list-credit-koordinator", r -> creditStatusList(t, r));
        server.on(INDEX + "credit-status/approve", r -> creditStatusDecide(t, r, "approve"));
        server.on("wsdl_batik/client/CreditStatus", r -> "reject".equals(r.get("kelas")) ? creditStatusDecide(t, r, "reject")
                : message("kelas tidak dikenal"));
        // store password
        server.on(INDEX + "customer/change-password", r -> changePassword(t, r));
        // customer visit: "<base_url>&token=.." with form data = the visit
        server.onBare(r -> customerVisit(t, r));
        // what the SQ wizard keeps locally: warehouse distances and shipping ranges
        server.on(INDEX + "syncron-jarak-toko-gudang/list", r -> syncList(t, r, "jarak_toko"));
        server.on(INDEX + "syncron-range-km/list", r -> syncList(t, r, "range_km"));
        server.on(INDEX + "syncron-range-koefisien/list", r -> syncList(t, r, "range_koefisien"));
    }

    /**
     * ModelJarakToko, ModelRangeKm, ModelRangeKoefisien: the table's rows in table order (the app
     * takes the first range that fits: range_km from the largest min_km down, range_koefisien from
     * the smallest max_koefisien up), a distance with its warehouse's name.
     */
    private static JsonObject syncList(Tables t, Request r, String table) {
        JsonObject reply = CoreApi.reply(r);
        if (r.user() == null) {
            return reply;
        }
        JsonArray data = Tables.array(t.rows(table));
        for (JsonElement row : data) {
            JsonObject warehouse = t.find("warehouses", "loc_code", text(row.getAsJsonObject(), "loc_code"));
            if (warehouse != null) {
                row.getAsJsonObject().add("location_name", warehouse.get("location_name"));
            }
        }
        reply.addProperty("status", 200);
        reply.add("data", data);
        return reply;
    }

    private static JsonObject message(String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("message", text);
        return reply;
    }

    private static String today(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** The customer row of pick's table, or null. */
    private static JsonObject customer(Tables t, String debtorNo) {
        return t.find("customers", "debtor_no", debtorNo);
    }

    // ---- sales quotations ----

    /** SQs in one of the states (comma list; "" = all): a salesman's own, all for approvers and other staff. */
    private static JsonObject sqList(Tables t, Request r, String states) {
        JsonObject user = r.user();
        JsonObject reply = new JsonObject();
        reply.add("sessionData", CoreApi.sessionData(user, r.token));
        if (user == null) {
            return reply;
        }
        boolean approver = r.path.contains("SalesQuotationData") || "0".equals(text(user, "sales_id"));
        JsonArray list = new JsonArray();
        for (JsonObject sq : t.rows("sales_quotations")) {
            boolean stateMatches = states.isEmpty() || ("," + states + ",").contains("," + text(sq, "status_sq") + ",");
            if (stateMatches && (approver || text(sq, "user_entry").equals(text(user, "user_id")))) {
                list.add(sq.deepCopy());
            }
        }
        reply.add("salesQuotations", list);
        return reply;
    }

    /**
     * Lines of one SQ. It may be approved at this level only while no line is priced under its
     * average price; else it is continued to the next approver.
     */
    private static JsonObject sqDetail(Tables t, Request r) {
        JsonObject user = r.user();
        JsonObject reply = new JsonObject();
        reply.add("sessionData", CoreApi.sessionData(user, r.token));
        JsonObject sq = t.find("sales_quotations", "no_sq", r.get("no_sq"));
        if (user == null || sq == null) {
            return reply;
        }
        JsonArray lines = new JsonArray();
        boolean underAverage = false;
        for (JsonObject line : t.where("sales_quotation_lines", "no_sq", r.get("no_sq"))) {
            JsonObject copy = line.deepCopy();
            copy.addProperty("status_sq", "0".equals(text(sq, "status_sq")) ? "OPEN" : "PENDING");
            underAverage |= line.get("unit_price").getAsDouble() < line.get("unit_price_avg").getAsDouble();
            lines.add(copy);
        }
        JsonObject status = new JsonObject();
        status.addProperty("statusSQ", !underAverage);
        status.addProperty("message", underAverage ? "Harga di bawah harga rata-rata, teruskan ke atasan." : "");
        status.addProperty("succes", "200");
        reply.add("statusSalesQuotations", status);
        reply.add("salesQuotationsDetails", lines);
        return reply;
    }

    /** approve -> "1" (Approve), continue -> "2" (Pending at the next approver), reject -> "3". */
    private static JsonObject sqAction(Tables t, Request r) {
        JsonObject user = r.user();
        JsonObject reply = new JsonObject();
        reply.add("sessionData", CoreApi.sessionData(user, r.token));
        JsonObject sq = t.find("sales_quotations", "no_sq", r.get("id_to_approve"));
        String type = r.get("type", "");
        String state = "approve".equals(type) ? "1" : "continue".equals(type) ? "2" : "reject".equals(type) ? "3" : null;
        if (user == null || sq == null || state == null) {
            reply.addProperty("succes", "400");
            reply.addProperty("message", "SQ atau aksi tidak dikenal");
            return reply;
        }
        sq.addProperty("status_sq", state);
        sq.addProperty("approval_memo", text(JsonParser.parseString(r.get("data", "{}")).getAsJsonObject(), "memo"));
        sq.addProperty("approved_by", text(user, "user_id"));
        reply.addProperty("succes", "200");
        reply.addProperty("message", "SQ #" + text(sq, "no_sq") + " berhasil di-" + type);
        return reply;
    }

    /** A queued SQ (ModelEntrySQ) becomes an open SQ with its lines. */
    private static JsonObject sqCreate(Tables t, Request r) {
        JsonObject user = r.user();
        JsonObject reply = new JsonObject();
        reply.add("sessionData", CoreApi.sessionData(user, r.token));
        if (user == null) {
            reply.addProperty("status", "401");
            reply.addProperty("message", CoreApi.SESSION_ENDED);
            return reply;
        }
        JsonObject entry = JsonParser.parseString(r.get("data", "{}")).getAsJsonObject();
        JsonArray materials = entry.has("materials") ? entry.getAsJsonArray("materials") : new JsonArray();
        if (text(entry, "customerCode").isEmpty() || materials.size() == 0) {
            reply.addProperty("status", "400");
            reply.addProperty("message", "Customer dan material harus diisi");
            return reply;
        }
        long no = t.nextId("sales_quotations", "no_sq");
        JsonObject customer = customer(t, text(entry, "customerCode"));
        JsonObject sq = new JsonObject();
        sq.addProperty("no_sq", no);
        sq.addProperty("debtor_no", text(entry, "customerCode"));
        sq.addProperty("name", customer == null ? text(entry, "customerCode") : text(customer, "debtor_name"));
        sq.addProperty("br_name", text(entry, "kirimKe"));
        sq.addProperty("branch_code", text(entry, "cabang"));
        sq.addProperty("delivery_address", text(entry, "alamatPengiriman"));
        sq.addProperty("type_jual", text(entry, "sellType"));
        sq.addProperty("sales_type", text(entry, "salesType"));
        sq.addProperty("reference", "SQ/" + text(entry, "tanggalPenawaran").replace("-", "") + "/" + no);
        sq.addProperty("comments", text(entry, "memo"));
        sq.addProperty("credit_status_text", customer == null ? "" : text(customer, "credit_status"));
        sq.addProperty("payment_terms", text(entry, "termOfPayment"));
        sq.addProperty("ord_date", text(entry, "tanggalPenawaran"));
        sq.addProperty("status_sq", "0");
        sq.addProperty("salesman_name", text(user, "name"));
        sq.addProperty("user_entry", text(entry, "userEntry"));
        t.add("sales_quotations", sq);
        int orderNo = 0;
        for (JsonElement element : materials) {
            JsonObject material = element.getAsJsonObject();
            JsonObject line = new JsonObject();
            line.addProperty("id_to_approve", t.nextId("sales_quotation_lines", "id_to_approve"));
            line.addProperty("no_sq", no);
            line.addProperty("order_no", ++orderNo);
            line.addProperty("stk_code", text(material, "kodeBarang"));
            line.addProperty("stk_code_name", text(material, "namaBarang"));
            line.add("quantity", material.get("qty"));
            line.add("unit_price", material.get("harga"));
            line.add("unit_price_avg", material.get("harga"));
            line.addProperty("loc_code", text(material, "loc_code"));
            line.addProperty("type", Integer.parseInt("0" + text(entry, "sellType")));
            line.addProperty("approvalStatus", 0);
            t.add("sales_quotation_lines", line);
        }
        reply.addProperty("status", "200");
        reply.addProperty("message", "SQ tersimpan");
        reply.addProperty("noTransaksiTersimpan", String.valueOf(no));
        return reply;
    }

    // ---- berita acara ----

    /** Invoices of the store that contain the item. */
    private static JsonObject invoices(Tables t, Request r) {
        JsonObject user = r.user();
        JsonObject reply = new JsonObject();
        reply.add("sessionData", CoreApi.sessionData(user, r.token));
        JsonArray found = new JsonArray();
        for (JsonObject invoice : t.where("sales_invoices", "debtor_no", r.get("debtor"))) {
            if (user != null && invoice.getAsJsonArray("stock_ids").toString().contains("\"" + r.get("stock_id", "") + "\"")) {
                JsonObject copy = invoice.deepCopy();
                copy.remove("stock_ids");
                found.add(copy);
            }
        }
        reply.add("invoice", found);
        return reply;
    }

    /** A pending complaint (credit note) or discount request. */
    private static Object addCreditNote(Tables t, Request r, String kind) {
        JsonObject user = r.user();
        if (user == null) {
            return new StandInServer.Reply(401, message(CoreApi.SESSION_ENDED));
        }
        JsonObject invoice = t.find("sales_invoices", "no_invoice", r.get("noinvoice"));
        if ("komplain".equals(kind) && (invoice == null || !text(invoice, "debtor_no").equalsIgnoreCase(r.get("debtorno", "")))) {
            return new StandInServer.Reply(400, message("Invoice " + r.get("noinvoice") + " tidak ditemukan"));
        }
        JsonObject note = new JsonObject();
        note.addProperty("id", String.valueOf(t.nextId("sales_credit_notes", "id")));
        note.addProperty("kind", kind);
        note.addProperty("status", "nothing");
        note.addProperty("nama_toko", r.get("namatoko", ""));
        note.addProperty("debtorno", r.get("debtorno", ""));
        note.addProperty("nama_item", r.get("namabarang", ""));
        note.addProperty("stockid", r.get("stockid", ""));
        note.addProperty("no_invoice", r.get("noinvoice", ""));
        note.addProperty("idspj", r.get("idspj", ""));
        note.addProperty("tanggal_invoice", invoice != null ? text(invoice, "tran_date") : r.get("tanggalinv", ""));
        note.addProperty("tanggal_berita_acara", today("yyyy-MM-dd"));
        note.addProperty("create_by", text(user, "name"));
        note.addProperty("qty", r.get("qty", ""));
        note.addProperty("satuan", "PCS");
        note.addProperty("value", r.get("value", ""));
        note.addProperty("memo", r.get("memo", ""));
        note.addProperty("approve_by", "");
        note.addProperty("approve_date", "");
        t.add("sales_credit_notes", note);
        return message("komplain".equals(kind) ? "Komplain toko tersimpan" : "Diskon sales tersimpan");
    }

    private static JsonObject pendingCreditNotes(Tables t, Request r, String kind) {
        JsonObject reply = new JsonObject();
        if (r.user() == null) {
            return message(CoreApi.SESSION_ENDED);
        }
        JsonArray list = new JsonArray();
        for (JsonObject note : t.where("sales_credit_notes", "kind", kind)) {
            if ("nothing".equals(text(note, "status"))) {
                list.add(note.deepCopy());
            }
        }
        reply.add("list", list);
        return reply;
    }

    /** ModelStatusMessage: approve / reject set the state, delete removes the request. */
    private static JsonObject decideCreditNote(Tables t, Request r, String decision) {
        JsonObject user = r.user();
        JsonObject reply = new JsonObject();
        reply.add("dataSession", CoreApi.sessionData(user, r.token));
        JsonObject note = t.find("sales_credit_notes", "id", r.get("id"));
        if (user == null || note == null || !"nothing".equals(text(note, "status"))) {
            reply.addProperty("status", "404");
            reply.addProperty("message", "Data tidak ditemukan");
            return reply;
        }
        if ("delete".equals(decision)) {
            t.rows("sales_credit_notes").remove(note);
        } else {
            note.addProperty("status", decision);
            note.addProperty("approve_by", text(user, "name"));
            note.addProperty("approve_date", today("yyyy-MM-dd"));
        }
        reply.addProperty("status", "200");
        reply.addProperty("message", "Berhasil " + decision);
        return reply;
    }

    // ---- credit status ----

    private static Object creditStatusInsert(Tables t, Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return new StandInServer.Reply(401, message(CoreApi.SESSION_ENDED));
        }
        if (r.get("credit_baru", "").equals(r.get("credit_lama")) || t.find("credit_status_reasons", "reason_description", r.get("credit_baru")) == null) {
            return new StandInServer.Reply(400, message("Credit status baru tidak valid"));
        }
        JsonObject customer = customer(t, r.get("debtor_no"));
        JsonObject request = new JsonObject();
        request.addProperty("id", String.valueOf(t.nextId("credit_status_requests", "id")));
        request.addProperty("status", "nothing");
        request.addProperty("id_toko", r.get("debtor_no", ""));
        request.addProperty("nama_toko", customer == null ? r.get("debtor_no", "") : text(customer, "debtor_name"));
        request.addProperty("alamat_toko", text(customer, "address"));
        request.addProperty("id_sales", r.get("id_sales", ""));
        JsonObject salesman = t.find("users", "sales_id", r.get("id_sales"));
        request.addProperty("nama_sales", salesman == null ? "" : text(salesman, "name"));
        request.addProperty("credit_status_lama", r.get("credit_lama", ""));
        request.addProperty("credit_status_baru", r.get("credit_baru", ""));
        request.addProperty("tanggal", today("yyyy-MM-dd"));
        request.addProperty("jam", today("HH:mm"));
        request.addProperty("komentar", r.get("comment", ""));
        request.addProperty("decided_by", "");
        t.add("credit_status_requests", request);
        return message("Usulan credit status tersimpan");
    }

    /** Pending requests ("hasil") and the number of requests in each state ("jumlah"). */
    private static Object creditStatusList(Tables t, Request r) {
        if (r.user() == null) {
            return new StandInServer.Reply(401, message(CoreApi.SESSION_ENDED));
        }
        JsonArray pending = new JsonArray();
        JsonObject counts = new JsonObject();
        for (String state : new String[]{"approve", "reject", "nothing"}) {
            List<JsonObject> rows = t.where("credit_status_requests", "status", state);
            counts.addProperty(state, String.valueOf(rows.size()));
            if ("nothing".equals(state)) {
                pending = Tables.array(rows);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("hasil", pending);
        JsonArray jumlah = new JsonArray();
        jumlah.add(counts);
        reply.add("jumlah", jumlah);
        return reply;
    }

    /** Approving also gives the store its new credit status. */
    private static Object creditStatusDecide(Tables t, Request r, String decision) {
        JsonObject request = t.find("credit_status_requests", "id", r.get("id"));
        if (request == null || !"nothing".equals(text(request, "status"))) {
            return new StandInServer.Reply(404, message("Usulan tidak ditemukan"));
        }
        request.addProperty("status", decision);
        request.addProperty("decided_by", r.get("id_sales", ""));
        JsonObject customer = customer(t, text(request, "id_toko"));
        if ("approve".equals(decision) && customer != null) {
            customer.addProperty("credit_status", text(request, "credit_status_baru"));
        }
        return message("Berhasil");
    }

    // ---- store password, visit ----

    private static JsonObject changePassword(Tables t, Request r) {
        JsonObject reply = new JsonObject();
        String password = r.get("password", "");
        if (r.user() == null || r.get("debtor_no", "").isEmpty() || !password.matches("[0-9a-f]{32}")) {
            reply.addProperty("status", "400");
            reply.addProperty("message", "Password tidak dapat diubah");
            return reply;
        }
        JsonObject row = t.find("store_passwords", "debtor_no", r.get("debtor_no"));
        if (row == null) {
            row = t.add("store_passwords", new JsonObject());
            row.addProperty("debtor_no", r.get("debtor_no"));
        }
        row.addProperty("password", password);
        row.addProperty("changed_password", "1");
        reply.addProperty("status", "200");
        reply.addProperty("message", "Password toko berhasil diubah");
        return reply;
    }

    /** A queued visit (kodeCustomer, kodeBranch, memo, time, latitude, longitude); other bare posts are not ours. */
    private static Object customerVisit(Tables t, Request r) {
        String data = r.get("data");
        if (data == null || !data.contains("\"memo\"") || !data.contains("\"time\"")) {
            return null;
        }
        JsonObject reply = new JsonObject();
        JsonObject user = r.user();
        reply.add("sessionData", CoreApi.sessionData(user, r.token));
        if (user == null) {
            reply.addProperty("status", "401");
            reply.addProperty("message", CoreApi.SESSION_ENDED);
            return reply;
        }
        JsonObject visit = JsonParser.parseString(data).getAsJsonObject();
        visit.addProperty("id", String.valueOf(t.nextId("customer_visits", "id")));
        visit.addProperty("user_id", text(user, "user_id"));
        t.add("customer_visits", visit);
        reply.addProperty("status", "200");
        reply.addProperty("message", "Kunjungan tersimpan");
        reply.addProperty("noTransaksiTersimpan", text(visit, "id"));
        return reply;
    }
}
