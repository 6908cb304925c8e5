/* Back-end stand-in, customers and pickers: the customer list with branches (and the sales types,
 * payment terms and warehouses stored beside it), sales areas, branches (cabang), provinces and
 * regencies, a customer's credit limit, a branch's saved location, a customer's BGs. */
package backend;

import static backend.CoreApi.reply;
import static backend.Tables.number;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class PickApi {
    static final String API = "wsdl_batik/client/index.php/";

    static void register(StandInServer server) {
        Tables t = server.tables;
        server.on(API + "customer", r -> customers(t, r));
        server.on("wsdl_batik/client/ListGudang/index.php", r -> {
            JsonObject reply = reply(r);
            String query = r.get("namakodegudang", "").toLowerCase();
            JsonArray gudangs = new JsonArray();
            for (JsonObject w : t.rows("warehouses")) {
                if (contains(w, "loc_code", query) || contains(w, "location_name", query)) {
                    JsonObject gudang = new JsonObject();
                    gudang.add("kodeGudang", w.get("loc_code"));
                    gudang.add("namaGudang", w.get("location_name"));
                    gudangs.add(gudang);
                }
            }
            reply.add("gudangs", gudangs);
            return reply;
        });
        server.on("wsdl_batik/client/ListSalesArea/index.php", r -> list(t, r, "salesArea", "salesAreas"));
        server.on(API + "cabang", r -> list(t, r, "cabang", "cabang"));
        server.on(API + "provinsi", r -> list(t, r, "provinces", "provinces"));
        server.on(API + "kabupaten", r -> list(t, r, "areas", "kabupaten"));
        server.on(API + "customer/credit-limit", r -> creditLimit(t, r));
        server.on(API + "customer/set-latlng", r -> setLocation(t, r));
        server.on(API + "bg-customer", r -> bgs(t, r, false));
        server.on(API + "bg-customer/reject", r -> bgs(t, r, true));
    }

    private static boolean contains(JsonObject row, String field, String lowerCaseText) {
        return row.get(field).getAsString().toLowerCase().contains(lowerCaseText);
    }

    /** ModelListCustomers: customers whose code or name holds the search text, each with its branches. */
    private static JsonObject customers(Tables t, Request r) {
        JsonObject reply = reply(r);
        if (r.user() == null) {
            return reply;
        }
        String search = r.get("search", "").toLowerCase();
        JsonArray customers = new JsonArray();
        for (JsonObject c : t.rows("customers")) {
            if (contains(c, "debtor_no", search) || contains(c, "debtor_name", search)) {
                JsonObject customer = c.deepCopy();
                customer.add("cabang", Tables.array(t.where("branches", "debtor_no", c.get("debtor_no").getAsString())));
                customers.add(customer);
            }
        }
        reply.add("customers", customers);
        reply.add("paymentterms", Tables.array(t.rows("paymentterms")));
        reply.add("salestypes", Tables.array(t.rows("salestypes")));
        JsonArray locations = new JsonArray();
        for (JsonObject w : t.rows("warehouses")) {
            JsonObject location = new JsonObject();
            location.add("loc_code", w.get("loc_code"));
            location.add("location", w.get("location_name"));
            locations.add(location);
        }
        reply.add("locations", locations);
        return reply;
    }

    /** ModelListSalesArea with one of its lists. */
    private static JsonObject list(Tables t, Request r, String key, String table) {
        JsonObject reply = reply(r);
        if (r.user() != null) {
            reply.add(key, Tables.array(t.rows(table)));
        }
        return reply;
    }

    /** Sum of qty * price over the item rows of one document. */
    private static double total(Tables t, String table, String key, String no, String qty, String price) {
        double sum = 0;
        for (JsonObject item : t.where(table, key, no)) {
            sum += number(item, qty) * number(item, price);
        }
        return sum;
    }

    /** What allocations take from (side "from") or pay to (side "to") one transaction. */
    private static double allocated(Tables t, int type, String no, String side) {
        double sum = 0;
        for (JsonObject a : t.where("allocations", "trans_no_" + side, no)) {
            if (a.get("trans_type_" + side).getAsInt() == type) {
                sum += number(a, "amt");
            }
        }
        return sum;
    }

    /**
     * ModelCustomerCredit: the plafon, what is outstanding against it (open invoices, delivered
     * goods not invoiced, open orders, rejected BGs) and for it (unallocated deposits and credit notes), and
     * what is left of it.
     */
    private static JsonObject creditLimit(Tables t, Request r) {
        JsonObject reply = reply(r);
        JsonObject customer = t.find("customers", "debtor_no", r.get("debtor_no"));
        if (r.user() == null || customer == null) {
            return reply;
        }
        String code = customer.get("debtor_no").getAsString();
        double invoiceOut = 0;
        for (JsonObject doc : t.where("ar_documents", "debtor_no", code)) {
            if (!doc.get("voided").getAsBoolean()) {
                String no = doc.get("no").getAsString();
                invoiceOut += total(t, "ar_document_items", "no", no, "qty", "price") - allocated(t, 10, no, "to");
            }
        }
        double depositOut = 0;
        JsonArray deposits = new JsonArray();
        for (JsonObject trans : t.where("bank_trans", "debtor_no", code)) {
            if (trans.get("type").getAsInt() == 2) {
                String no = trans.get("trans_no").getAsString();
                double alloc = allocated(t, 2, no, "from");
                JsonObject deposit = new JsonObject();
                deposit.add("tran_date", trans.get("trans_date"));
                deposit.add("reference", trans.get("ref"));
                JsonObject bg = t.find("bgs", "trans_no", no);
                deposit.addProperty("bilyet_number", bg == null ? "" : bg.get("bilyet_number").getAsString());
                deposit.add("total", trans.get("amount"));
                deposit.addProperty("alloc", alloc);
                deposit.addProperty("outstanding", number(trans, "amount") - alloc);
                deposit.add("amount_bank", trans.get("amount"));
                deposit.addProperty("trans_no", no);
                if (number(trans, "amount") - alloc > 0) {
                    depositOut += number(trans, "amount") - alloc;
                    deposits.add(deposit);
                }
            }
        }
        double creditNoteOut = 0;
        JsonArray creditNotes = new JsonArray();
        for (JsonObject cn : t.where("credit_notes", "debtor_no", code)) {
            String no = cn.get("trans_no").getAsString();
            double sum = total(t, "credit_note_items", "trans_no", no, "quantity", "FullUnitPrice");
            double alloc = allocated(t, 11, no, "from");
            if (sum - alloc > 0) {
                JsonObject note = new JsonObject();
                note.add("tran_date", cn.get("tran_date"));
                note.add("due_date", cn.get("tran_date"));
                note.add("reference", cn.get("reference"));
                note.addProperty("trans_no", no);
                note.addProperty("total", sum);
                note.addProperty("alloc", alloc);
                note.addProperty("outstanding", sum - alloc);
                creditNoteOut += sum - alloc;
                creditNotes.add(note);
            }
        }
        double doOut = 0;
        JsonArray dos = new JsonArray();
        for (JsonObject order : t.where("delivery_orders", "debtor_no", code)) {
            JsonObject shipment = t.find("shipments", "shipment_id", order.get("shipment_id").getAsString());
            for (JsonObject line : t.where("do_lines", "no_do", order.get("no_do").getAsString())) {
                JsonObject material = t.find("materials", "item_code", line.get("stock_id").getAsString());
                double price = number(material, "basePriceList");
                JsonObject out = new JsonObject();
                out.addProperty("tran_date", shipment == null ? "" : ShipApi.day(shipment.get("tanggal").getAsString()));
                out.add("trans_no", order.get("no_do"));
                out.add("stock_id", line.get("stock_id"));
                out.add("material", material.get("description"));
                out.addProperty("unit_price", price);
                out.addProperty("qty_outstanding", number(line, "qty"));
                out.addProperty("amount_outstanding", number(line, "qty") * price);
                doOut += number(line, "qty") * price;
                dos.add(out);
            }
        }
        double bgReject = 0;
        for (JsonObject bg : t.where("bgs", "person_id", code)) {
            if (bg.get("rejected").getAsBoolean()) {
                bgReject += number(bg, "amount");
            }
        }
        double soOut = 0;
        for (JsonObject so : t.where("sales_orders", "customerCode", code)) {
            if (!so.has("status") || !"closed".equals(so.get("status").getAsString())) {
                for (JsonObject item : t.where("so_items", "no", so.get("no").getAsString())) {
                    soOut += (number(item, "qty") - number(item, "received")) * number(item, "price");
                }
            }
        }
        double plafon = number(customer, "plafon");
        reply.addProperty("plafon", plafon);
        reply.addProperty("invoiceOut", invoiceOut);
        reply.addProperty("depositOut", depositOut);
        reply.addProperty("creditNoteOut", creditNoteOut);
        reply.addProperty("bgReject", bgReject);
        reply.addProperty("doOut", doOut);
        reply.addProperty("soOut", soOut);
        reply.addProperty("sisaCreditLimit", plafon - invoiceOut - doOut - soOut - bgReject + depositOut + creditNoteOut);
        reply.add("depositOuts", deposits);
        reply.add("creditNoteOuts", creditNotes);
        reply.add("doOuts", dos);
        return reply;
    }

    /** ModelCreateTransactionResult: the branch's position saved. */
    private static JsonObject setLocation(Tables t, Request r) {
        JsonObject reply = reply(r);
        JsonObject branch = t.find("branches", "branch_code", r.get("id"));
        if (r.user() == null) {
            reply.addProperty("status", "401");
            reply.addProperty("message", CoreApi.SESSION_ENDED);
        } else if (branch == null) {
            reply.addProperty("status", "404");
            reply.addProperty("message", "Cabang " + r.get("id") + " tidak ditemukan");
        } else {
            branch.addProperty("lat", Double.parseDouble(r.get("latitude")));
            branch.addProperty("lng", Double.parseDouble(r.get("longitude")));
            branch.addProperty("keakuratan", Double.parseDouble(r.get("keakuratan")));
            reply.addProperty("status", "200");
            reply.addProperty("message", "Lokasi " + branch.get("branch_name").getAsString() + " tersimpan");
            reply.add("customerBranchTersimpan", branch.get("branch_code"));
        }
        return reply;
    }

    /** ModelListBGCustomer: the customer's BGs, the rejected ones or the others. */
    private static JsonObject bgs(Tables t, Request r, boolean rejected) {
        JsonObject reply = reply(r);
        JsonObject customer = t.find("customers", "debtor_no", r.get("customer_id"));
        JsonArray list = new JsonArray();
        if (r.user() != null && customer != null) {
            List<JsonObject> rows = t.where("bgs", "person_id", customer.get("debtor_no").getAsString());
            for (JsonObject bg : rows) {
                if (bg.get("rejected").getAsBoolean() == rejected) {
                    JsonObject row = bg.deepCopy();
                    row.remove("rejected");
                    row.add("name", customer.get("debtor_name"));
                    row.add("address", customer.get("address"));
                    list.add(row);
                }
            }
        }
        reply.add("bgList", list);
        return reply;
    }
}
