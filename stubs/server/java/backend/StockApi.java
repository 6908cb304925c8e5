/* Back-end stand-in, stock area: warehouse stock and stock opname, stock status, suppliers, open POs
 * and goods receipts, open SOs and closing them. Tables in data/stock.json (warehouses are the
 * lead's "warehouses", materials "materials", warehouse_staff kuli's, customers pick's "customers"). */
package backend;

import static backend.CoreApi.reply;
import static backend.Tables.number;
import static backend.Tables.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class StockApi {
    static void register(StandInServer server) {
        Tables t = server.tables;
        server.on("wsdl_batik/client/index.php/gudang/gudang-on-hand", r -> onHand(t, r));
        server.on("wsdl_batik/client/index.php/gudang/stock-opname", r -> countByWarehouseList(t, r));
        // gudang.ActivityStockOpname / ActivityApproveStockOpname ask for "<base_url><loc_code>&token=..."
        for (JsonObject warehouse : t.rows("warehouses")) {
            String locCode = text(warehouse, "loc_code");
            server.on(locCode, r -> opnameList(t, r, locCode));
        }
        server.onBare(r -> submitOpname(t, r));
        server.on("wsdl_batik/client/StockStatus/index.php", r -> stockStatus(t, r));
        server.on("wsdl_batik/client/ListSupplier/index.php", r -> {
            JsonObject reply = reply(r);
            reply.add("suppliers", r.user() == null ? new JsonArray() : Tables.array(t.rows("suppliers")));
            return reply;
        });
        server.on("wsdl_batik/client/PODocumentListOpen/index.php", r -> openPOs(t, r));
        server.on("wsdl_batik/client/PODocumentListDetail/index.php", r -> poDetail(t, r));
        server.on("wsdl_batik/form/po_receive_items1.php", r -> receive(t, r));
        server.on("wsdl_batik/client/SODocumentListOpen/index.php", r -> openSOs(t, r));
        server.on("wsdl_batik/client/SODocumentListDetail/index.php", r -> soDetail(t, r));
        server.on("wsdl_batik/client/index.php/sales-order/close", r -> closeSO(t, r));
    }

    /** 120.0 -> "120", 2.5 -> "2.5" (qty_stock_onhand is text). */
    private static String plain(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static String materialName(Tables t, String stockId) {
        JsonObject material = t.find("materials", "item_code", stockId);
        return material == null ? stockId : text(material, "description");
    }

    private static JsonObject stockRow(Tables t, String locCode, String stockId) {
        for (JsonObject row : t.where("stock", "loc_code", locCode)) {
            if (text(row, "stock_id").equals(stockId)) {
                return row;
            }
        }
        return null;
    }

    /** The warehouses a user keeps (warehouse_staff); every warehouse for a user with none. */
    private static List<JsonObject> warehousesOf(Tables t, JsonObject user) {
        List<JsonObject> staff = t.where("warehouse_staff", "user_id", text(user, "user_id"));
        if (staff.isEmpty()) {
            return t.rows("warehouses");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : staff) {
            found.add(t.find("warehouses", "loc_code", text(row, "loc_code")));
        }
        return found;
    }

    private static JsonObject result(Request r, String status, String message, String number) {
        JsonObject reply = reply(r);
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        reply.addProperty("noTransaksiTersimpan", number);
        return reply;
    }

    // ---- stock opname ---------------------------------------------------------------------------

    /** ModelStockOpname: the user's warehouses with their items on hand. */
    private static JsonObject onHand(Tables t, Request r) {
        JsonObject reply = reply(r);
        JsonArray list = new JsonArray();
        if (r.user() != null) {
            for (JsonObject warehouse : warehousesOf(t, r.user())) {
                JsonObject gudang = new JsonObject();
                // the app's model reads the warehouse code from this key
                gudang.addProperty("sessionData", text(warehouse, "loc_code"));
                gudang.addProperty("location_name", text(warehouse, "location_name"));
                JsonArray items = new JsonArray();
                for (JsonObject row : t.where("stock", "loc_code", text(warehouse, "loc_code"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("description_stock", materialName(t, text(row, "stock_id")));
                    // the warehouse's own stock row: the count sends back only this id
                    item.addProperty("stock_id", text(row, "loc_code") + ":" + text(row, "stock_id"));
                    item.addProperty("qty_stock_onhand", plain(number(row, "qty_onhand")));
                    items.add(item);
                }
                gudang.add("items", items);
                list.add(gudang);
            }
        }
        reply.add("listGudang", list);
        return reply;
    }

    private static JsonObject opname(Tables t, String locCode, String stockId, double onHand, double counted,
                                     String memo, JsonObject user, String status) {
        JsonObject row = new JsonObject();
        row.addProperty("opnameId", String.valueOf(t.nextId("stock_opnames", "opnameId")));
        row.addProperty("loc_code", locCode);
        row.addProperty("stock_id", stockId);
        row.addProperty("qty", onHand);
        row.addProperty("qtyChecked", counted);
        row.addProperty("memo", memo);
        row.addProperty("date", LocalDate.now().toString());
        row.addProperty("user_id", text(user, "user_id"));
        row.addProperty("status", status);
        return t.add("stock_opnames", row);
    }

    /**
     * Count of one item from the warehouse list screen: stock_id names one warehouse's stock row
     * ("loc_code:item", as onHand gives it) of the user's warehouses; on hand becomes the count.
     */
    private static Object countByWarehouseList(Tables t, Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return result(r, "0", CoreApi.SESSION_ENDED, "");
        }
        String[] id = r.get("stock_id", "").split(":", 2);
        String locCode = id[0];
        String stockId = id.length == 2 ? id[1] : "";
        double counted;
        try {
            counted = Double.parseDouble(r.get("stock_opname", "").replace(',', '.'));
        } catch (NumberFormatException e) {
            return result(r, "0", "Stock opname harus berupa angka", "");
        }
        JsonObject stock = stockRow(t, locCode, stockId);
        if (stock == null || !warehousesOf(t, user).contains(t.find("warehouses", "loc_code", locCode))) {
            return result(r, "0", "Item tidak ada di gudang anda", "");
        }
        JsonObject row = opname(t, locCode, stockId, number(stock, "qty_onhand"), counted, r.get("memo", ""), user, "adjusted");
        stock.addProperty("qty_onhand", counted);
        return result(r, "200", "Stock opname " + materialName(t, stockId) + " tersimpan", text(row, "opnameId"));
    }

    /** ModelListStockOpname of one warehouse: its items to count and its counts waiting for approval. */
    private static JsonObject opnameList(Tables t, Request r, String locCode) {
        JsonObject reply = reply(r);
        JsonArray stocks = new JsonArray();
        JsonArray checked = new JsonArray();
        if (r.user() != null) {
            for (JsonObject row : t.where("stock", "loc_code", locCode)) {
                JsonObject stock = new JsonObject();
                stock.addProperty("id", text(row, "stock_id"));
                stock.add("qty", row.get("qty_onhand"));
                stock.addProperty("name", materialName(t, text(row, "stock_id")));
                stocks.add(stock);
            }
            for (JsonObject row : t.where("stock_opnames", "loc_code", locCode)) {
                if (text(row, "status").equals("checked")) {
                    JsonObject count = new JsonObject();
                    for (String field : new String[]{"date", "memo", "opnameId", "qty", "qtyChecked"}) {
                        count.add(field, row.get(field));
                    }
                    count.addProperty("id", text(row, "stock_id"));
                    count.addProperty("name", materialName(t, text(row, "stock_id")));
                    checked.add(count);
                }
            }
        }
        reply.add("stocks", stocks);
        reply.add("stocksChecked", checked);
        return reply;
    }

    /** The count of one warehouse posted to the bare base URL: data={"gudangId", "items":[{id, qty, memo}]}. */
    private static Object submitOpname(Tables t, Request r) {
        JsonElement data;
        try {
            data = JsonParser.parseString(r.get("data", ""));
        } catch (RuntimeException e) {
            return null;
        }
        if (!data.isJsonObject() || !data.getAsJsonObject().has("gudangId")) {
            return null;
        }
        JsonObject user = r.user();
        if (user == null) {
            return result(r, "0", CoreApi.SESSION_ENDED, "");
        }
        String locCode = data.getAsJsonObject().get("gudangId").getAsString();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : data.getAsJsonObject().getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject stock = stockRow(t, locCode, item.get("id").getAsString());
            if (stock == null) {
                return result(r, "0", "Item " + item.get("id").getAsString() + " tidak ada di gudang " + locCode, "");
            }
            if (text(item, "memo").isEmpty()) {
                return result(r, "0", "Memo " + materialName(t, text(stock, "stock_id")) + " kosong", "");
            }
            rows.add(item);
        }
        String first = "";
        for (JsonObject item : rows) {
            JsonObject stock = stockRow(t, locCode, item.get("id").getAsString());
            JsonObject row = opname(t, locCode, text(stock, "stock_id"), number(stock, "qty_onhand"), number(item, "qty"),
                    text(item, "memo"), user, "checked");
            first = first.isEmpty() ? text(row, "opnameId") : first;
        }
        return result(r, "200", rows.size() + " item stock opname terkirim, menunggu approval", first);
    }

    // ---- stock status ---------------------------------------------------------------------------

    /** Open quantity (ordered less received) of a material in the open documents of a warehouse. */
    private static double openQty(Tables t, String headers, String items, String locCode, String stockId) {
        double open = 0;
        for (JsonObject header : t.where(headers, "loc_code", locCode)) {
            if (text(header, "status").equals("closed")) {
                continue;
            }
            for (JsonObject item : t.where(items, "no", text(header, "no"))) {
                if (text(item, "nomorMaterial").equals(stockId)) {
                    open += number(item, "qty") - number(item, "received");
                }
            }
        }
        return open;
    }

    private static JsonObject stockStatus(Tables t, Request r) {
        JsonObject reply = reply(r);
        String code = r.get("code", "");
        reply.addProperty("kodeMaterial", code);
        JsonObject material = t.find("materials", "item_code", code);
        reply.addProperty("namaMaterial", material == null ? null : text(material, "description"));
        JsonArray data = new JsonArray();
        if (r.user() != null) {
            for (JsonObject row : t.where("stock", "stock_id", code)) {
                String locCode = text(row, "loc_code");
                double onHand = number(row, "qty_onhand");
                double requested = openQty(t, "sales_orders", "so_items", locCode, code);
                JsonObject status = new JsonObject();
                status.addProperty("kodeGudang", locCode);
                status.addProperty("namaGudang", text(t.find("warehouses", "loc_code", locCode), "location_name"));
                status.addProperty("qtyOnHand", onHand);
                status.addProperty("qtyDipesan", openQty(t, "purchase_orders", "po_items", locCode, code));
                status.addProperty("qtyPermintaan", requested);
                status.addProperty("qtyTersedia", onHand - requested);
                status.add("qtyLevelPesanUlang", row.get("reorder_level"));
                data.add(status);
            }
        }
        reply.add("data", data);
        return reply;
    }

    // ---- purchase orders and goods receipts -----------------------------------------------------

    /** Items with price, amounts and names as the PO / SO detail rows read them; adds up the total. */
    private static JsonArray items(Tables t, String table, String no, double[] total) {
        JsonArray items = new JsonArray();
        for (JsonObject row : t.where(table, "no", no)) {
            JsonObject item = row.deepCopy();
            double amount = number(row, "qty") * number(row, "price");
            item.addProperty("Amount", amount);
            item.addProperty("total", amount);
            item.addProperty("inputGRQty", 0);
            item.addProperty("namaMaterial", materialName(t, text(row, "nomorMaterial")));
            total[0] += amount;
            items.add(item);
        }
        return items;
    }

    private static boolean open(Tables t, String table, String no) {
        for (JsonObject item : t.where(table, "no", no)) {
            if (number(item, "received") < number(item, "qty")) {
                return true;
            }
        }
        return false;
    }

    /** ModelPODcoumentList: the POs of a supplier that still wait for goods. */
    private static JsonObject openPOs(Tables t, Request r) {
        JsonObject reply = reply(r);
        String code = r.get("supplierCode", "").trim();
        JsonObject supplier = t.find("suppliers", "kodeSupplier", code);
        reply.addProperty("supplierCode", code);
        reply.addProperty("supplier", supplier == null ? "" : text(supplier, "namaSupplier"));
        JsonArray pos = new JsonArray();
        double total = 0;
        if (r.user() != null) {
            for (JsonObject po : t.where("purchase_orders", "supplierCode", code)) {
                if (!open(t, "po_items", text(po, "no"))) {
                    continue;
                }
                double[] amount = {0};
                items(t, "po_items", text(po, "no"), amount);
                JsonObject row = new JsonObject();
                row.add("no", po.get("no"));
                row.add("poNumber", po.get("poNumber"));
                row.addProperty("Amount", amount[0]);
                row.add("currency", po.get("currency"));
                row.addProperty("open", true);
                row.addProperty("voided", false);
                pos.add(row);
                total += amount[0];
            }
        }
        reply.addProperty("total", total);
        reply.add("POs", pos);
        return reply;
    }

    private static JsonArray totals(double total) {
        JsonObject row = new JsonObject();
        row.addProperty("description", "Total");
        row.addProperty("amount", total);
        JsonArray totals = new JsonArray();
        totals.add(row);
        return totals;
    }

    /** ModelPODcoumentDetail of one PO, with its receipts as deliveries. */
    private static JsonObject poDetail(Tables t, Request r) {
        JsonObject reply = reply(r);
        JsonObject po = t.find("purchase_orders", "no", r.get("no", "").trim());
        if (r.user() == null || po == null || !text(po, "poNumber").equals(r.get("referencePODocumentList", "").trim())) {
            return reply;
        }
        for (String field : new String[]{"no", "currency", "documentDate", "supplierReference", "orderComment", "alamatPengiriman"}) {
            reply.add(field, po.get(field));
        }
        reply.add("reference", po.get("poNumber"));
        double[] total = {0};
        reply.add("items", items(t, "po_items", text(po, "no"), total));
        reply.addProperty("amount", total[0]);
        reply.addProperty("voided", false);
        JsonArray deliveries = new JsonArray();
        for (JsonObject receipt : t.where("po_receipts", "no", text(po, "no"))) {
            JsonObject item = t.find("po_items", "noItem", text(receipt, "noItem"));
            JsonObject delivery = new JsonObject();
            delivery.add("deliveryDate", receipt.get("date"));
            delivery.addProperty("totalAmount", number(receipt, "qty") * number(item, "price"));
            delivery.add("no", receipt.get("grNo"));
            delivery.add("nomor", receipt.get("grNo"));
            delivery.addProperty("voided", false);
            deliveries.add(delivery);
        }
        reply.add("deliveries", deliveries);
        reply.add("totals", totals(total[0]));
        return reply;
    }

    /**
     * Goods receipt against a PO (form data={"nomorPO", "items":[{"item": noItem, "qty"}]}, no
     * token): every quantity must be positive and within the item's open quantity; the PO's
     * received quantities and the warehouse's stock go up. status "1" = saved.
     */
    private static JsonObject receive(Tables t, Request r) {
        JsonObject data = JsonParser.parseString(r.get("data", "{}")).getAsJsonObject();
        JsonObject po = t.find("purchase_orders", "no", text(data, "nomorPO"));
        if (po == null) {
            return result(r, "0", "PO " + text(data, "nomorPO") + " tidak ditemukan", "");
        }
        JsonArray lines = data.has("items") ? data.getAsJsonArray("items") : new JsonArray();
        if (lines.size() == 0) {
            return result(r, "0", "Tidak ada item GR", "");
        }
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            JsonObject item = t.find("po_items", "noItem", text(line, "item"));
            if (item == null || !text(item, "no").equals(text(po, "no"))) {
                return result(r, "0", "Item " + text(line, "item") + " bukan item PO " + text(po, "poNumber"), "");
            }
            double open = number(item, "qty") - number(item, "received");
            if (number(line, "qty") <= 0 || number(line, "qty") > open) {
                return result(r, "0", "Qty GR " + materialName(t, text(item, "nomorMaterial")) + " harus 1 sampai " + plain(open), "");
            }
        }
        long last = 0;
        for (JsonObject receipt : t.rows("po_receipts")) {
            last = Math.max(last, Long.parseLong(text(receipt, "grNo").replaceAll(".*/", "")));
        }
        String grNo = String.format("GR/%d/%04d", LocalDate.now().getYear(), last + 1);
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            JsonObject item = t.find("po_items", "noItem", text(line, "item"));
            double qty = number(line, "qty");
            item.addProperty("received", number(item, "received") + qty);
            JsonObject stock = stockRow(t, text(po, "loc_code"), text(item, "nomorMaterial"));
            if (stock == null) {
                stock = new JsonObject();
                stock.addProperty("loc_code", text(po, "loc_code"));
                stock.addProperty("stock_id", text(item, "nomorMaterial"));
                stock.addProperty("qty_onhand", 0);
                stock.addProperty("reorder_level", 0);
                t.add("stock", stock);
            }
            stock.addProperty("qty_onhand", number(stock, "qty_onhand") + qty);
            JsonObject receipt = new JsonObject();
            receipt.addProperty("grNo", grNo);
            receipt.add("no", po.get("no"));
            receipt.add("noItem", item.get("noItem"));
            receipt.addProperty("qty", qty);
            receipt.addProperty("date", LocalDate.now().toString());
            t.add("po_receipts", receipt);
        }
        return result(r, "1", "GR " + grNo + " tersimpan", grNo);
    }

    // ---- sales orders -----------------------------------------------------------------------

    /** ModelSODcoumentList: the customer's SOs that are neither closed nor fully delivered. */
    private static JsonObject openSOs(Tables t, Request r) {
        JsonObject reply = reply(r);
        String code = r.get("customerCode", "").trim();
        JsonObject customer = t.find("customers", "debtor_no", code);
        reply.addProperty("customerCode", code);
        reply.addProperty("customer", customer == null ? "" : text(customer, "debtor_name"));
        JsonArray sos = new JsonArray();
        double total = 0;
        if (r.user() != null) {
            for (JsonObject so : t.where("sales_orders", "customerCode", code)) {
                if (text(so, "status").equals("closed") || !open(t, "so_items", text(so, "no"))) {
                    continue;
                }
                double[] ordered = {0};
                double delivered = 0;
                for (JsonElement item : items(t, "so_items", text(so, "no"), ordered)) {
                    delivered += number(item.getAsJsonObject(), "received") * number(item.getAsJsonObject(), "price");
                }
                JsonObject row = new JsonObject();
                row.add("no", so.get("no"));
                row.add("soNumber", so.get("soNumber"));
                row.add("description", so.get("reference"));
                row.addProperty("orderAmount", ordered[0]);
                row.addProperty("Amount", delivered);
                row.add("currency", so.get("currency"));
                row.addProperty("voided", false);
                sos.add(row);
                total += ordered[0];
            }
        }
        reply.addProperty("total", total);
        reply.add("SOs", sos);
        return reply;
    }

    /** ModelSODcoumentDetail of one SO, with its DOs (ship's delivery_orders of so_no) as deliveries; PPn 10%. */
    private static JsonObject soDetail(Tables t, Request r) {
        JsonObject reply = reply(r);
        JsonObject so = t.find("sales_orders", "no", r.get("no", "").trim());
        if (r.user() == null || so == null) {
            return reply;
        }
        for (String field : new String[]{"no", "reference", "documentDate", "requestedDeliveryDate", "deliverToBranch",
                "paymentTerms", "orderComment", "alamatPengiriman", "telephone", "email"}) {
            reply.add(field, so.get(field));
        }
        reply.add("orderedOn", so.get("documentDate"));
        reply.add("curency", so.get("currency"));
        reply.addProperty("deliverFromLocation", text(t.find("warehouses", "loc_code", text(so, "loc_code")), "location_name"));
        double[] total = {0};
        reply.add("items", items(t, "so_items", text(so, "no"), total));
        reply.addProperty("amount", total[0]);
        reply.addProperty("voided", false);
        JsonArray deliveries = new JsonArray();
        for (JsonObject order : t.where("delivery_orders", "so_no", text(so, "no"))) {
            double subTotal = 0;
            for (JsonObject line : t.where("do_lines", "no_do", text(order, "no_do"))) {
                // at list price, as the DO's own detail (DocsApi.deliveryOrder) shows its lines
                subTotal += number(line, "qty") * number(t.find("materials", "item_code", text(line, "stock_id")), "basePriceList");
            }
            JsonObject delivery = new JsonObject();
            delivery.add("no", order.get("no_do"));
            delivery.add("nomor", order.get("no_do"));
            delivery.addProperty("deliveryDate", ShipApi.day(text(t.find("shipments", "shipment_id", text(order, "shipment_id")), "tanggal")));
            delivery.addProperty("subTotal", subTotal);
            delivery.addProperty("pajak", subTotal / 10);
            delivery.addProperty("diskon", 0);
            delivery.addProperty("shippingCoast", 0);
            delivery.addProperty("totalAmount", subTotal + subTotal / 10);
            delivery.addProperty("voided", false);
            deliveries.add(delivery);
        }
        reply.add("deliveries", deliveries);
        reply.add("totals", totals(total[0]));
        return reply;
    }

    /** Closes an open SO with a memo: it leaves the open list and its items no longer count as demand. */
    private static JsonObject closeSO(Tables t, Request r) {
        if (r.user() == null) {
            return result(r, "0", CoreApi.SESSION_ENDED, "");
        }
        JsonObject so = t.find("sales_orders", "no", r.get("no_so", "").trim());
        if (so == null || text(so, "status").equals("closed")) {
            return result(r, "0", "SO " + r.get("no_so", "") + " tidak ada atau sudah ditutup", "");
        }
        so.addProperty("status", "closed");
        so.addProperty("closeMemo", r.get("memo", ""));
        so.addProperty("closedBy", text(r.user(), "user_id"));
        return result(r, "200", "SO " + text(so, "soNumber") + " ditutup", text(so, "no"));
    }
}
