/* Back-end stand-in, customers and pickers: the customer list with branches (and the sales types,
 * payment terms and warehouses stored beside it), sales areas, branches (cabang), provinces and
 * regencies, a customer's credit limit, a branch's saved location, a customer's BGs. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class PickApi {
    static final String API = "wsdl_batik/client/index.php/";

    static void register(StandInServer server) {
        Tables t = server.tables;
        server.on(API + "customer", r -> customers(t, r));
        server.on("wsdl_batik/client/ListGudang/index.php", r -> {
            JsonObject reply = session(r);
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

    private static JsonObject session(Request r) {
        JsonObject reply = new JsonObject();
        reply.add("sessionData", CoreApi.sessionData(r.user(), r.token));
        return reply;
    }

    private static boolean contains(JsonObject row, String field, String lowerCaseText) {
        return row.get(field).getAsString().toLowerCase().contains(lowerCaseText);
    }

    private static double number(JsonObject row, String field) {
        return row.has(field) ? row.get(field).getAsDouble() : 0;
    }

    /** ModelListCustomers: customers whose code or name holds the search text, each with its branches. */
    private static JsonObject customers(Tables t, Request r) {
        JsonObject reply = session(r);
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
        JsonObject reply = session(r);
        if (r.user() != null) {
            reply.add(key, Tables.array(t.rows(table)));
        }
        return reply;
    }

    /** ModelCustomerCredit: the plafon, what is outstanding against it and what is left of it. */
    private static JsonObject creditLimit(Tables t, Request r) {
        JsonObject reply = session(r);
        JsonObject customer = t.find("customers", "debtor_no", r.get("debtor_no"));
        if (r.user() == null || customer == null) {
            return reply;
        }
        String code = customer.get("debtor_no").getAsString();
        double bgReject = 0;
        for (JsonObject bg : t.where("bgs", "person_id", code)) {
            if (bg.get("rejected").getAsBoolean()) {
                bgReject += number(bg, "amount");
            }
        }
        double plafon = number(customer, "plafon");
        reply.addProperty("plafon", plafon);
        reply.addProperty("bgReject", bgReject);
        reply.addProperty("invoiceOut", 0);
        reply.addProperty("depositOut", 0);
        reply.addProperty("creditNoteOut", 0);
        reply.addProperty("doOut", 0);
        reply.addProperty("soOut", 0);
        reply.addProperty("sisaCreditLimit", plafon - bgReject);
        reply.add("depositOuts", new JsonArray());
        reply.add("creditNoteOuts", new JsonArray());
        reply.add("doOuts", new JsonArray());
        return reply;
    }

    /** ModelCreateTransactionResult: the branch's position saved. */
    private static JsonObject setLocation(Tables t, Request r) {
        JsonObject reply = session(r);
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
        JsonObject reply = session(r);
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
