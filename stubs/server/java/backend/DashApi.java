/* Back-end stand-in, dashboard tiles: the receivables aging report a tile's link points at, and the
 * sales recap (SOSummaryList). Both are computed from the AR documents and the sales orders. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.Map;

public class DashApi {

    static void register(StandInServer server) {
        Tables t = server.tables;
        server.on("wsdl_batik/client/index.php/report/ar-aging", r -> arAging(t, r));
        server.on("wsdl_batik/client/SOSummaryList/index.php", r -> salesRecap(t, r));
    }

    /** Open receivables per customer, each invoice's balance in its bucket by days past due today. */
    private static JsonObject arAging(Tables t, Request r) {
        JsonObject user = r.user();
        JsonObject reply = new JsonObject();
        reply.addProperty("type", "report");
        reply.addProperty("reportType", "REPORT_AR_AGING");
        reply.add("sessionData", CoreApi.sessionData(user, r.token));
        if (user == null) {
            return reply;
        }
        LocalDate today = LocalDate.now();
        Map<String, JsonObject> customers = new LinkedHashMap<>();
        for (JsonObject invoice : t.rows("ar_documents")) {
            String no = invoice.get("no").getAsString();
            double balance = 0;
            for (JsonObject item : t.where("ar_document_items", "no", no)) {
                balance += item.get("qty").getAsDouble() * item.get("price").getAsDouble();
            }
            for (JsonObject allocation : t.where("allocations", "trans_no_to", no)) {
                if (allocation.get("trans_type_to").getAsInt() == 10) {
                    balance -= allocation.get("amt").getAsDouble();
                }
            }
            if (invoice.get("voided").getAsBoolean() || balance <= 0) {
                continue;
            }
            String code = invoice.get("debtor_no").getAsString();
            JsonObject customer = customers.computeIfAbsent(code, c -> {
                JsonObject data = new JsonObject();
                data.addProperty("customerCode", c);
                data.addProperty("dataId", customers.size() + 1);
                data.addProperty("dataTitle", customerName(t, c));
                data.add("dataItems", new JsonArray());
                return data;
            });
            long overdue = ChronoUnit.DAYS.between(LocalDate.parse(invoice.get("dueDate").getAsString()), today);
            JsonObject item = new JsonObject();
            item.addProperty("dataItemId", invoice.get("no").getAsInt());
            item.addProperty("dataItemContent", invoice.get("reference").getAsString());
            item.addProperty("current", overdue <= 0 ? balance : 0);
            item.addProperty("1_30", overdue >= 1 && overdue <= 30 ? balance : 0);
            item.addProperty("31_60", overdue >= 31 && overdue <= 60 ? balance : 0);
            item.addProperty("over_60", overdue > 60 ? balance : 0);
            customer.getAsJsonArray("dataItems").add(item);
        }
        JsonArray data = new JsonArray();
        for (JsonObject customer : customers.values()) {
            customer.addProperty("dataSubTitle", customer.getAsJsonArray("dataItems").size() + " invoice");
            data.add(customer);
        }
        reply.add("data", data);
        return reply;
    }

    /** Ordered and delivered quantity and amount of each sales order line dated from .. to. */
    private static JsonObject salesRecap(Tables t, Request r) {
        JsonObject user = r.user();
        JsonObject reply = new JsonObject();
        reply.addProperty("fromDate", r.get("from"));
        reply.addProperty("toDate", r.get("to"));
        reply.add("sessionData", CoreApi.sessionData(user, r.token));
        if (user == null) {
            return reply;
        }
        JsonArray data = new JsonArray();
        for (JsonObject order : t.rows("sales_orders")) {
            String date = order.get("documentDate").getAsString();
            if (date.compareTo(r.get("from", "")) < 0 || date.compareTo(r.get("to", "")) > 0) {
                continue;
            }
            String customer = order.get("customerCode").getAsString();
            for (JsonObject line : t.where("so_items", "no", order.get("no").getAsString())) {
                double price = line.get("price").getAsDouble();
                JsonObject material = t.find("materials", "item_code", line.get("nomorMaterial").getAsString());
                JsonObject row = new JsonObject();
                row.addProperty("customer", customerName(t, customer));
                row.addProperty("kodeCustomer", customer);
                row.add("kodeMaterial", line.get("nomorMaterial"));
                row.add("deskripsiMaterial", material == null ? line.get("nomorMaterial") : material.get("description"));
                row.add("qty", line.get("qty"));
                row.add("delivered", line.get("received"));
                row.addProperty("orderAmount", line.get("qty").getAsDouble() * price);
                row.addProperty("deliveredAmount", line.get("received").getAsDouble() * price);
                data.add(row);
            }
        }
        reply.add("data", data);
        return reply;
    }

    private static String customerName(Tables t, String code) {
        JsonObject customer = t.find("customers", "debtor_no", code);
        JsonElement name = customer == null ? null : customer.get("debtor_name");
        return name == null ? code : name.getAsString();
    }
}
