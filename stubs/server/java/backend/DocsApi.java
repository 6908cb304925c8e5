/* Back-end stand-in, documents area: AR/AP documents, bank statements and their entries (payments,
 * transfers, deposits), credit notes, payment receipts (TT) and the invoices to collect. Every reply
 * is computed from the tables in stubs/server/data/docs.json and the request. */
package backend;

import static backend.CoreApi.reply;
import static backend.Tables.number;
import static backend.Tables.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

public class DocsApi {
    private static final String C = "wsdl_batik/client/";
    private static final String I = C + "index.php/";

    static void register(StandInServer server) {
        Tables t = server.tables;
        server.on(C + "ARDocumentList/index.php", r -> documentList(t, r, false));
        server.on(C + "APDocumentList/index.php", r -> documentList(t, r, true));
        server.on(C + "ARDocumentListDetail/index.php", r -> documentDetail(t, r, false));
        server.on(C + "APDocumentListDetail/index.php", r -> documentDetail(t, r, true));
        server.on(I + "bank-statement/summary", r -> statementSummary(t, r));
        server.on(I + "bank-statement/detail", r -> statementDetail(t, r));
        server.on(I + "gl-payment/view", r -> entry(t, r, 1, "glPaymentHeader"));
        server.on(I + "bank-transfer/view", r -> entry(t, r, 4, "bankTransfer"));
        server.on(I + "cust-payment/view", r -> entry(t, r, 12, "custPaymentHeader"));
        server.on(I + "supp-payment/view", r -> entry(t, r, 22, "suppPaymentHeader"));
        server.on(I + "gl-deposit/view", r -> entry(t, r, 2, "glDepositHeader"));
        server.on(I + "credit-note/view", r -> creditNote(t, r));
        server.on(I + "customer-receive-payment", r -> receipts(t, r));
        server.on(I + "customer-receive-payment/view", r -> receipt(t, r));
        server.on(I + "customer-receive-payment/create", r -> createReceipt(t, r));
        server.on(C + "InvoiceEkspedisi/index.php", r -> invoicesToCollect(t, r));
        server.on(C + "SODocumentList/index.php", r -> salesOrders(t, r));
        server.on(C + "DODocumentListDetail/index.php", r -> deliveryOrder(t, r));
    }

    private static String typeName(Tables t, int type) {
        return text(t.find("trans_types", "type", String.valueOf(type)), "nmType");
    }

    private static JsonObject customer(Tables t, String debtorNo) {
        return t.find("customers", "debtor_no", debtorNo);
    }

    /** Amount allocated to a document from payments, deposits and credit notes. */
    private static double allocated(Tables t, int type, String no) {
        double sum = 0;
        for (JsonObject a : t.where("allocations", "trans_no_to", no)) {
            if (a.get("trans_type_to").getAsInt() == type) {
                sum += number(a, "amt");
            }
        }
        return sum;
    }

    /** Lines of a document with material name, unit and line total. */
    private static JsonArray items(Tables t, String table, String no) {
        JsonArray items = new JsonArray();
        for (JsonObject line : t.where(table, "no", no)) {
            JsonObject material = t.find("materials", "item_code", text(line, "stock_id"));
            JsonObject item = new JsonObject();
            item.addProperty("nomorMaterial", text(line, "stock_id"));
            item.addProperty("namaMaterial", text(material, "description"));
            item.addProperty("qty", number(line, "qty"));
            item.addProperty("satuan", text(material, "units"));
            item.addProperty("price", number(line, "price"));
            item.addProperty("total", number(line, "qty") * number(line, "price"));
            items.add(item);
        }
        return items;
    }

    /** One AR (type 10) or AP (type 20) document as ModelAPDcoument, amount and age computed. */
    private static JsonObject document(Tables t, JsonObject row, boolean ap) {
        String no = text(row, "no");
        JsonArray items = items(t, ap ? "ap_document_items" : "ar_document_items", no);
        double amount = 0;
        for (JsonElement item : items) {
            amount += item.getAsJsonObject().get("total").getAsDouble();
        }
        int type = ap ? 20 : 10;
        JsonObject doc = row.deepCopy();
        doc.remove("debtor_no");
        doc.remove("supplier_id");
        doc.remove("salesman_id");
        doc.addProperty("documentType", typeName(t, type));
        doc.addProperty("type", String.valueOf(type));
        doc.addProperty("amount", amount);
        doc.addProperty("alloc", allocated(t, type, no));
        doc.addProperty("age", ChronoUnit.DAYS.between(LocalDate.parse(text(row, "dueDate")), LocalDate.now()));
        doc.addProperty("alamatpengiriman", ap ? text(row, "supplier_id") : text(customer(t, text(row, "debtor_no")), "debtor_name"));
        doc.add("items", items);
        return doc;
    }

    /** Open documents (something left to pay) of one customer (noAR) or supplier (codeSupplier). */
    private static JsonObject documentList(Tables t, Request r, boolean ap) {
        JsonObject reply = reply(r);
        if (r.user() == null) {
            return reply;
        }
        String partner = ap ? r.get("codeSupplier", "") : r.get("noAR", "");
        JsonArray documents = new JsonArray();
        double total = 0;
        for (JsonObject row : t.where(ap ? "ap_documents" : "ar_documents", ap ? "supplier_id" : "debtor_no", partner)) {
            JsonObject doc = document(t, row, ap);
            double remain = doc.get("amount").getAsDouble() - doc.get("alloc").getAsDouble();
            if (remain > 0) {
                doc.remove("items");
                documents.add(doc);
                total += remain;
            }
        }
        reply.addProperty(ap ? "SuplierCode" : "customerCode", partner);
        reply.addProperty(ap ? "Suplier" : "customer", ap ? partner : text(customer(t, partner), "debtor_name"));
        reply.addProperty("total", total);
        reply.add("documents", documents);
        return reply;
    }

    /** One document with its lines; an unknown number gives an empty body. */
    private static Object documentDetail(Tables t, Request r, boolean ap) {
        JsonObject row = t.find(ap ? "ap_documents" : "ar_documents", "no", r.get("no", ""));
        if (r.user() == null || row == null) {
            return r.user() == null ? reply(r) : "";
        }
        JsonObject doc = document(t, row, ap);
        doc.add("sessionData", CoreApi.sessionData(r.user(), r.token));
        return doc;
    }

    /** Per bank account on trans_date: opening before the day, money in and out on the day, balance. */
    private static JsonObject statementSummary(Tables t, Request r) {
        JsonObject reply = reply(r);
        if (r.user() == null) {
            return reply;
        }
        LocalDate day = LocalDate.parse(r.get("trans_date"));
        JsonArray rows = new JsonArray();
        for (JsonObject account : t.rows("bank_accounts")) {
            double opening = number(account, "opening");
            double in = 0;
            double out = 0;
            for (JsonObject line : t.where("bank_trans", "bank_act", text(account, "id"))) {
                LocalDate date = LocalDate.parse(text(line, "trans_date"));
                double amount = number(line, "amount");
                if (date.isBefore(day)) {
                    opening += amount;
                } else if (date.isEqual(day)) {
                    in += Math.max(amount, 0);
                    out += Math.max(-amount, 0);
                }
            }
            JsonObject row = new JsonObject();
            row.add("id", account.get("id"));
            row.add("bank_name", account.get("bank_name"));
            row.addProperty("opening", opening);
            row.addProperty("in_amount", in);
            row.addProperty("out_amount", out);
            row.addProperty("balance", opening + in - out);
            rows.add(row);
        }
        reply.add("bankStatementSummary", rows);
        return reply;
    }

    /** Lines of one account up to trans_date, after the account's opening balance. */
    private static JsonObject statementDetail(Tables t, Request r) {
        JsonObject reply = reply(r);
        if (r.user() == null) {
            return reply;
        }
        LocalDate day = LocalDate.parse(r.get("trans_date"));
        JsonObject account = t.find("bank_accounts", "id", r.get("bank_act", ""));
        double opening = number(account, "opening");
        double total = opening;
        JsonArray lines = new JsonArray();
        for (JsonObject line : t.where("bank_trans", "bank_act", r.get("bank_act", ""))) {
            if (!LocalDate.parse(text(line, "trans_date")).isAfter(day)) {
                JsonObject row = new JsonObject();
                row.add("trans_no", line.get("trans_no"));
                row.add("type", line.get("type"));
                row.addProperty("nmType", typeName(t, line.get("type").getAsInt()));
                row.add("amount", line.get("amount"));
                row.add("trans_date", line.get("trans_date"));
                lines.add(row);
                total += number(line, "amount");
            }
        }
        reply.add("bankStatementDetail", lines);
        reply.addProperty("opening", opening);
        reply.addProperty("total", total);
        return reply;
    }

    /** The ModelDocumentHeader of a bank entry, with customer, supplier, salesman and bank facts joined. */
    private static JsonObject header(Tables t, JsonObject line) {
        JsonObject account = t.find("bank_accounts", "id", text(line, "bank_act"));
        JsonObject customer = customer(t, text(line, "debtor_no"));
        JsonObject salesman = t.find("users", "sales_id", text(line, "salesman_id"));
        JsonObject h = new JsonObject();
        h.addProperty("account_type", (int) number(line, "account_type"));
        h.addProperty("ref", text(line, "ref"));
        h.addProperty("tt_reference", text(line, "tt_reference"));
        h.addProperty("from_bank_account", text(t.find("bank_accounts", "id", text(line, "from_bank_act")), "bank_name"));
        h.addProperty("to_bank_account", text(t.find("bank_accounts", "id", text(line, "to_bank_act")), "bank_name"));
        h.addProperty("bank_account_name", text(account, "bank_name"));
        h.addProperty("settled_amount", Math.abs(number(line, "amount")));
        h.addProperty("settle_curr", text(account, "bank_curr_code"));
        h.addProperty("bank_curr_code", text(account, "bank_curr_code"));
        h.addProperty("trans_date", text(line, "trans_date"));
        h.addProperty("salesman_code", text(line, "salesman_id"));
        h.addProperty("salesman_name", text(salesman, "name"));
        h.addProperty("salesman_phone", text(salesman, "phone"));
        h.addProperty("debtor_no", text(line, "debtor_no"));
        JsonObject branch = t.find("branches", "debtor_no", text(line, "debtor_no"));
        h.addProperty("branch_code", text(branch, "branch_code"));
        h.addProperty("debtor_name", text(customer, "debtor_name"));
        h.addProperty("br_name", text(branch, "branch_name"));
        h.addProperty("br_address", text(branch, "address"));
        h.addProperty("supplier_id", text(line, "supplier_id"));
        h.addProperty("supplier_name", text(line, "supplier_id"));
        h.addProperty("paymentType", typeName(t, line.get("type").getAsInt()));
        h.addProperty("personName", text(line, "person"));
        h.addProperty("memo_", text(line, "memo_"));
        return h;
    }

    /** Allocations made by one entry, with the allocated documents' facts. */
    private static JsonArray allocations(Tables t, int type, String no, String totalField) {
        JsonArray rows = new JsonArray();
        for (JsonObject a : t.where("allocations", "trans_no_from", no)) {
            if (a.get("trans_type_from").getAsInt() != type) {
                continue;
            }
            int toType = a.get("trans_type_to").getAsInt();
            JsonObject docRow = t.find(toType == 20 ? "ap_documents" : "ar_documents", "no", text(a, "trans_no_to"));
            JsonObject row = new JsonObject();
            row.addProperty("trans_no", text(a, "trans_no_to"));
            row.addProperty("nmType", typeName(t, toType));
            row.addProperty("reference", text(docRow, "reference"));
            row.addProperty("tran_date", text(docRow, "documentDate"));
            row.addProperty("due_date", text(docRow, "dueDate"));
            row.addProperty(totalField, docRow == null ? 0 : document(t, docRow, toType == 20).get("amount").getAsDouble());
            row.add("amt", a.get("amt"));
            rows.add(row);
        }
        return rows;
    }

    /** One bank entry (payment, transfer, customer/supplier payment, deposit) by trans_no. */
    private static JsonObject entry(Tables t, Request r, int type, String headerName) {
        JsonObject reply = reply(r);
        if (r.user() == null) {
            return reply;
        }
        String no = r.get("trans_no", "");
        JsonObject line = null;
        for (JsonObject row : t.where("bank_trans", "trans_no", no)) {
            if (row.get("type").getAsInt() == type && (line == null || number(row, "amount") < 0)) {
                line = row;
            }
        }
        if (line == null) {
            return reply;
        }
        reply.add(headerName, header(t, line));
        if (type == 22) {
            reply.add("sessiondata", reply.remove("sessionData"));
        }
        JsonArray glItems = new JsonArray();
        for (JsonObject item : t.where("gl_items", "type_no", no)) {
            if (item.get("type").getAsInt() == type) {
                JsonObject row = item.deepCopy();
                row.remove("type");
                row.addProperty("tran_date", text(line, "trans_date"));
                glItems.add(row);
            }
        }
        if (type == 1) {
            reply.add("glPaymentItems", glItems);
        } else if (type == 12) {
            reply.add("custPaymentAlocate", allocations(t, 12, no, "Total"));
        } else if (type == 22) {
            reply.add("suppPaymentAlocate", allocations(t, 22, no, "Total"));
        } else if (type == 2) {
            JsonArray details = new JsonArray();
            for (JsonObject payment : t.where("deposit_payments", "trans_no", no)) {
                JsonObject row = payment.deepCopy();
                row.addProperty("bank_account_name", text(t.find("bank_accounts", "id", text(payment, "bank_act")), "bank_name"));
                details.add(row);
            }
            reply.add("glDepositDetail", details);
            reply.add("glDepositItems", glItems);
            reply.add("glDepositAlocate", allocations(t, 2, no, "total"));
        }
        return reply;
    }

    /** One credit note: header with customer and warehouse, lines, allocations. */
    private static JsonObject creditNote(Tables t, Request r) {
        JsonObject reply = reply(r);
        JsonObject note = t.find("credit_notes", "trans_no", r.get("trans_no", ""));
        if (r.user() == null || note == null) {
            return reply;
        }
        JsonObject customer = customer(t, text(note, "debtor_no"));
        JsonObject branch = t.find("branches", "branch_code", text(note, "branch_code"));
        JsonObject header = note.deepCopy();
        header.remove("trans_no");
        header.addProperty("debtor_name", text(customer, "debtor_name"));
        header.addProperty("br_name", text(branch, "branch_name"));
        header.addProperty("br_address", text(branch, "address"));
        header.addProperty("delivery_address", text(branch, "address"));
        header.addProperty("location_name", text(t.find("warehouses", "loc_code", text(note, "loc_code")), "location_name"));
        JsonArray lines = new JsonArray();
        for (JsonObject line : t.where("credit_note_items", "trans_no", text(note, "trans_no"))) {
            JsonObject material = t.find("materials", "item_code", text(line, "stock_id"));
            JsonObject row = line.deepCopy();
            row.remove("trans_no");
            row.addProperty("StockDescription", text(material, "description"));
            row.addProperty("units", text(material, "units"));
            lines.add(row);
        }
        reply.add("creditNoteHeader", header);
        reply.add("creditNoteDetail", lines);
        reply.add("creditNoteAlocate", allocations(t, 11, text(note, "trans_no"), "total"));
        return reply;
    }

    private static JsonArray payments(Tables t, String idPay) {
        JsonArray rows = new JsonArray();
        for (JsonObject p : t.where("receipt_payments", "id_pay", idPay)) {
            JsonObject row = p.deepCopy();
            row.remove("id_pay");
            rows.add(row);
        }
        return rows;
    }

    /** A receipt (ModelPembayaran): customer, salesman, total of its payments, approved amount. */
    private static JsonObject receiptRow(Tables t, JsonObject receipt) {
        JsonObject customer = customer(t, text(receipt, "debtor_no"));
        JsonArray payments = payments(t, text(receipt, "id_pay"));
        double total = 0;
        for (JsonElement p : payments) {
            total += p.getAsJsonObject().get("amount").getAsDouble();
        }
        JsonObject row = new JsonObject();
        for (String field : new String[]{"id_pay", "nomer_tt", "tt_reference", "trans_date", "status"}) {
            row.add(field, receipt.get(field));
        }
        row.addProperty("name", customer == null ? text(receipt, "debtor_no") : text(customer, "debtor_name"));
        row.addProperty("address", text(customer, "address"));
        row.addProperty("customerBranchId", text(receipt, "branch_code"));
        row.addProperty("customerBranch", text(t.find("branches", "branch_code", text(receipt, "branch_code")), "branch_name"));
        row.addProperty("salesman_name", text(t.find("users", "user_id", text(receipt, "user_id")), "name"));
        row.addProperty("total_amount", total);
        row.addProperty("amount_approved", "1".equals(text(receipt, "status")) ? total : 0);
        row.add("payment", payments);
        return row;
    }

    /** The signed-in user's receipts with trans_date in [date_from, date_to]; empty bounds are open. */
    private static JsonObject receipts(Tables t, Request r) {
        JsonObject reply = reply(r);
        JsonObject user = r.user();
        if (user == null) {
            return reply;
        }
        String from = r.get("date_from", "");
        String to = r.get("date_to", "");
        JsonArray data = new JsonArray();
        for (JsonObject receipt : t.where("receipts", "user_id", text(user, "user_id"))) {
            String date = text(receipt, "trans_date");
            if ((from.isEmpty() || date.compareTo(from) >= 0) && (to.isEmpty() || date.compareTo(to) <= 0)) {
                data.add(receiptRow(t, receipt));
            }
        }
        if (data.size() == 0) {
            reply.getAsJsonObject("sessionData").addProperty("message", "Tidak ada tanda terima pada tanggal ini.");
        }
        reply.add("data", data);
        return reply;
    }

    /** One receipt with its payments and the invoices it pays. */
    private static JsonObject receipt(Tables t, Request r) {
        JsonObject reply = reply(r);
        JsonObject receipt = t.find("receipts", "id_pay", r.get("id", ""));
        if (r.user() == null || receipt == null) {
            return reply;
        }
        reply.add("dataTT", receiptRow(t, receipt));
        reply.add("payment", payments(t, text(receipt, "id_pay")));
        JsonArray invoices = new JsonArray();
        for (JsonObject i : t.where("receipt_invoices", "id_pay", text(receipt, "id_pay"))) {
            JsonObject row = i.deepCopy();
            row.remove("id_pay");
            invoices.add(row);
        }
        reply.add("invoice", invoices);
        return reply;
    }

    /** Stores a receipt (status 0, open) with its payments, invoice allocations and BG instalments. */
    private static JsonObject createReceipt(Tables t, Request r) {
        JsonObject reply = reply(r);
        JsonObject user = r.user();
        if (user == null) {
            reply.addProperty("status", "401");
            reply.addProperty("message", CoreApi.SESSION_ENDED);
            return reply;
        }
        JsonObject data = JsonParser.parseString(r.get("data", "{}")).getAsJsonObject();
        JsonArray payments = data.has("tandaTerimaBayar") ? data.getAsJsonArray("tandaTerimaBayar") : new JsonArray();
        if (text(data, "kodeCustomer").isEmpty() || payments.size() == 0) {
            reply.addProperty("status", "400");
            reply.addProperty("message", "Data tanda terima tidak lengkap");
            return reply;
        }
        String id = String.valueOf(t.nextId("receipts", "id_pay"));
        String number = String.format("TT.%s.%04d", LocalDate.now().toString().substring(0, 7).replace('-', '.'), Integer.parseInt(id));
        JsonObject receipt = new JsonObject();
        receipt.addProperty("id_pay", id);
        receipt.addProperty("nomer_tt", number);
        receipt.addProperty("tt_reference", text(data, "kodeReferensi"));
        receipt.addProperty("debtor_no", text(data, "kodeCustomer"));
        receipt.addProperty("branch_code", text(data, "kodeBranch"));
        receipt.addProperty("user_id", text(user, "user_id"));
        receipt.addProperty("trans_date", text(data, "tanggalEkspedisi").isEmpty() ? LocalDate.now().toString() : text(data, "tanggalEkspedisi"));
        receipt.addProperty("status", "0");
        receipt.addProperty("lat", number(data, "lat"));
        receipt.addProperty("lng", number(data, "lng"));
        t.add("receipts", receipt);
        for (JsonElement e : payments) {
            JsonObject p = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("id_pay", id);
            row.addProperty("tipe_bayar", text(p, "tipePembayaran"));
            row.addProperty("amount", number(p, "amount"));
            row.addProperty("transfer_to", text(p, "nomorBank"));
            row.addProperty("transfer_date", text(p, "tglTransfer"));
            row.addProperty("bilyet_number", text(p, "noBG"));
            row.addProperty("bilyet_date_to_pay", text(p, "tglCairBG"));
            row.addProperty("memo", text(p, "memo"));
            t.add("receipt_payments", row);
        }
        for (String[] part : new String[][]{{"inVoiceBayar", "noInvoice", "ammount", "receipt_invoices", "trans_no"},
                {"cicilanBG", "noBG", "amount", "receipt_bg_instalments", "bilyet_number"}}) {
            if (!data.has(part[0])) {
                continue;
            }
            for (JsonElement e : data.getAsJsonArray(part[0])) {
                JsonObject row = new JsonObject();
                row.addProperty("id_pay", id);
                row.addProperty(part[4], text(e.getAsJsonObject(), part[1]));
                row.addProperty("amount", number(e.getAsJsonObject(), part[2]));
                t.add(part[3], row);
            }
        }
        reply.addProperty("status", "200");
        reply.addProperty("message", "Tanda terima " + number + " tersimpan");
        reply.addProperty("noTransaksiTersimpan", number);
        reply.addProperty("customerBranchTersimpan", text(data, "kodeBranch"));
        return reply;
    }

    /** The salesman's open invoices (something left to pay) with the customers' passwords and the payment types. */
    private static JsonObject invoicesToCollect(Tables t, Request r) {
        JsonObject reply = reply(r);
        JsonObject user = r.user();
        if (user == null) {
            return reply;
        }
        JsonArray invoices = new JsonArray();
        for (JsonObject row : t.where("ar_documents", "salesman_id", text(user, "sales_id"))) {
            JsonObject doc = document(t, row, false);
            double total = doc.get("amount").getAsDouble();
            double alloc = doc.get("alloc").getAsDouble();
            if (total - alloc <= 0) {
                continue;
            }
            JsonObject customer = customer(t, text(row, "debtor_no"));
            JsonObject invoice = new JsonObject();
            invoice.addProperty("name", text(customer, "debtor_name"));
            invoice.addProperty("OverDue", doc.get("age").getAsString());
            invoice.addProperty("salesman_name", text(user, "name"));
            invoice.addProperty("order_", text(row, "referenceB"));
            invoice.addProperty("TotalAmount", total);
            invoice.addProperty("allocated", alloc);
            invoice.addProperty("debtor_no", text(row, "debtor_no"));
            invoice.addProperty("tran_date", text(row, "documentDate"));
            invoice.addProperty("type", "10");
            invoice.addProperty("trans_no", text(row, "no"));
            invoice.addProperty("reference", text(row, "reference"));
            invoice.addProperty("due_date", text(row, "dueDate"));
            invoice.addProperty("no_invoice", text(row, "no"));
            invoice.addProperty("curr_code", text(row, "currency"));
            invoice.addProperty("credit", total - alloc);
            for (String field : new String[]{"password", "changed_password", "aktivasi_password"}) {
                invoice.addProperty(field, text(customer, field));
            }
            invoice.add("ekspedisis", new JsonArray());
            invoices.add(invoice);
        }
        reply.add("invoice", invoices);
        reply.add("bg_reject", new JsonArray());
        reply.add("tipePembayaran", Tables.array(t.rows("payment_types")));
        JsonArray refs = new JsonArray();
        for (JsonObject ref : t.where("tt_references", "sales_id", text(user, "sales_id"))) {
            if (t.find("receipts", "tt_reference", text(ref, "ref")) == null) {
                refs.add(ref.get("ref"));
            }
        }
        reply.add("tt_references", refs);
        return reply;
    }

    /** A customer's sales orders (stock's tables) dated within [from, to] when given: ordered and delivered amounts. */
    private static JsonObject salesOrders(Tables t, Request r) {
        JsonObject reply = reply(r);
        if (r.user() == null) {
            return reply;
        }
        String code = r.get("noSO", "");
        String from = r.get("from", "");
        String to = r.get("to", "");
        JsonArray orders = new JsonArray();
        double total = 0;
        for (JsonObject so : t.where("sales_orders", "customerCode", code)) {
            String date = text(so, "documentDate");
            if (!from.isEmpty() && date.compareTo(from) < 0 || !to.isEmpty() && date.compareTo(to) > 0) {
                continue;
            }
            double ordered = 0;
            double delivered = 0;
            for (JsonObject item : t.where("so_items", "no", text(so, "no"))) {
                ordered += number(item, "qty") * number(item, "price");
                delivered += number(item, "received") * number(item, "price");
            }
            JsonObject row = new JsonObject();
            row.add("no", so.get("no"));
            row.add("soNumber", so.get("soNumber"));
            row.addProperty("description", text(so, "reference"));
            row.addProperty("orderAmount", ordered);
            row.addProperty("Amount", delivered);
            row.addProperty("currency", text(so, "currency"));
            row.addProperty("voided", "void".equals(text(so, "status")));
            orders.add(row);
            total += delivered;
        }
        reply.add("SOs", orders);
        reply.addProperty("fromDate", from);
        reply.addProperty("toDate", to);
        reply.addProperty("customer", text(customer(t, code), "debtor_name"));
        reply.addProperty("customerCode", code);
        reply.addProperty("total", total);
        return reply;
    }

    /** One delivery order (ship's tables): customer, branch, dispatch from the shipment, lines at list price. */
    private static Object deliveryOrder(Tables t, Request r) {
        JsonObject reply = reply(r);
        JsonObject delivery = t.find("delivery_orders", "no_do", r.get("no", ""));
        if (r.user() == null || delivery == null) {
            return r.user() == null ? reply : "";
        }
        JsonObject shipment = t.find("shipments", "shipment_id", text(delivery, "shipment_id"));
        JsonObject branch = t.find("branches", "branch_code", text(delivery, "branch_code"));
        reply.add("no", delivery.get("no_do"));
        reply.addProperty("customer", text(delivery, "nama"));
        reply.addProperty("customerCode", text(delivery, "debtor_no"));
        reply.addProperty("deliveredTo", text(branch, "branch_name"));
        reply.addProperty("chargeBranch", text(delivery, "branch_code"));
        reply.addProperty("alamatPengiriman", text(delivery, "alamat"));
        reply.addProperty("deliverToLocation", text(t.find("warehouses", "loc_code", text(shipment, "loc_code")), "location_name"));
        reply.addProperty("dispatchDate", ShipApi.day(text(shipment, "tanggal")));
        reply.addProperty("reference", text(delivery, "no_spj"));
        reply.addProperty("ourOrderNo", r.get("referenceSODocumentList", ""));
        reply.addProperty("shippingCompany", text(shipment, "nopol"));
        reply.addProperty("currency", "IDR");
        reply.addProperty("voided", false);
        JsonArray items = new JsonArray();
        double total = 0;
        for (JsonObject line : t.where("do_lines", "no_do", text(delivery, "no_do"))) {
            JsonObject material = t.find("materials", "item_code", text(line, "stock_id"));
            JsonObject item = new JsonObject();
            item.addProperty("nomorMaterial", text(line, "stock_id"));
            item.addProperty("namaMaterial", text(material, "description"));
            item.addProperty("satuan", text(material, "units"));
            item.addProperty("qty", number(line, "qty"));
            item.addProperty("price", number(material, "basePriceList"));
            item.addProperty("total", number(line, "qty") * number(material, "basePriceList"));
            items.add(item);
            total += number(line, "qty") * number(material, "basePriceList");
        }
        reply.add("items", items);
        reply.addProperty("amount", total);
        JsonObject sum = new JsonObject();
        sum.addProperty("description", "Total");
        sum.addProperty("amount", total);
        JsonArray totals = new JsonArray();
        totals.add(sum);
        reply.add("totals", totals);
        return reply;
    }
}
