/*
 * Caches invoice-related data in four local tables: invoice, rejects, payType and refs.
 * updateInvoice clears all of them and refills them through saveInvoice. The read methods rebuild
 * model objects or plain lists from the rows. getInvoicedCustomer also uses SQLiteCustomerHelper
 * to label each customer with a name and branch address. Each method opens its own handle, so
 * calls can be made in any order after construction.
 */
package dev.arg.tribintang.goffi.logistik.appUtility.localData;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelInvoices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SQLiteInvoicehelper extends SQLiteOpenHelper {
    private Context context ;
    /**
     * On a version change onUpgrade only re-runs onCreate, whose IF NOT EXISTS statements add
     * missing tables but leave existing tables, columns and rows as they are.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "savedInvoiceHelper.DB";
    private static final String TABLE_INVOICE = "invoice";
    private static final String TABLE_BG_REJECT = "rejects";
    private static final String TABLE_JENIS_BAYAR = "payType";
    private static final String TABLE_TT_REF = "refs";

    /**
     * These column names are shared by the invoice and rejects tables, but the rejects table
     * stores different model fields under them (see the mapping in saveInvoice).
     */
    private static final String INVOICE_NUM = "no_invoice";
    private static final String RECEIVE_NUM = "tanda_terima";
    private static final String REFERENCE_NUM = "reference";
    private static final String ORDER_NUM = "order_no";
    private static final String CUSTOMER_ID = "customerID";
    private static final String CUSTOMER_NAME = "customerName";
    private static final String TRANS_DATE = "tran_date";
    private static final String DUE_DATE = "due_date";
    private static final String TOTAL_AMOUNT = "totalAmount";
    private static final String ALLOCATED = "allocated";
    private static final String CREDIT = "credit";

    /**
     * "code" is the column both in payType and in the single-column refs table.
     */
    private static final String TYPE_CODE = "code";
    private static final String TYPE_NAME = "name";

    /**
     * ALL_COLUMN fixes cursor indices 0–10 for both getInvoiceList methods, and BG_COLUMN fixes
     * indices 0–7 in getRejectList; an array and its readers must change together.
     */
    private static final String[] ALL_COLUMN = {INVOICE_NUM, RECEIVE_NUM, REFERENCE_NUM, ORDER_NUM, CUSTOMER_ID, CUSTOMER_NAME, TRANS_DATE, DUE_DATE, TOTAL_AMOUNT, ALLOCATED, CREDIT};
    private static final String[] BG_COLUMN = {INVOICE_NUM, REFERENCE_NUM, CUSTOMER_ID, TRANS_DATE, ORDER_NUM, TOTAL_AMOUNT, ALLOCATED, CREDIT};

    public SQLiteInvoicehelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_INVOICE_TABLE = "CREATE TABLE IF NOT EXISTS invoice"+
                "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "no_invoice TEXT," +
                "tanda_terima TEXT," +
                "reference TEXT," +
                "order_no TEXT," +
                "customerID TEXT," +
                "customerName TEXT," +
                "tran_date TEXT," +
                "due_date TEXT," +
                "totalAmount DOUBLE," +
                "allocated DOUBLE," +
                "credit DOUBLE);";
        db.execSQL(CREATE_INVOICE_TABLE);

        String CREATE_BG_TABLE = "CREATE TABLE IF NOT EXISTS rejects"+
                "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "no_invoice TEXT," +
                "reference TEXT," +
                "customerID TEXT," +
                "tran_date TEXT," +
                "order_no TEXT," +
                "totalAmount DOUBLE," +
                "allocated DOUBLE," +
                "credit DOUBLE);";
        db.execSQL(CREATE_BG_TABLE);

        // payType has no key or unique constraint, so repeated saves can store the same pair
        // twice; getTipePembayaran queries with DISTINCT.
        String CREATE_PAYBACK_TABLE = "CREATE TABLE IF NOT EXISTS payType"+
                "(code TEXT,"+
                "name TEXT);";
        db.execSQL(CREATE_PAYBACK_TABLE);

        String CREATE_REFS_TABLE = "CREATE TABLE IF NOT EXISTS refs"+
                "(code TEXT);";
        db.execSQL(CREATE_REFS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /**
     * Treats both a null cursor and a cursor with zero rows as empty.
     */
    private boolean selectedEmpty(Cursor cursor){
        return cursor == null || cursor.getCount() == 0;
    }

    /**
     * Appends to all four tables without clearing them first, so calling it twice duplicates
     * rows; updateInvoice clears the tables before calling it. refs must not be null, while empty
     * lists just add nothing.
     */
    public void saveInvoice(ModelInvoices modelInvoices){
        SQLiteDatabase db = this.getWritableDatabase();

        for (ModelInvoices.ModelInvoice modelInvoice : modelInvoices.invoices){
            ContentValues values = new ContentValues();
            values.put(INVOICE_NUM, modelInvoice.no_invoice);
            values.put(RECEIVE_NUM, modelInvoice.trans_no);
            values.put(REFERENCE_NUM, modelInvoice.reference);
            values.put(ORDER_NUM, modelInvoice.order);
            values.put(CUSTOMER_ID, modelInvoice.debtor_no);
            values.put(CUSTOMER_NAME, modelInvoice.name);
            values.put(TRANS_DATE, modelInvoice.tran_date);
            values.put(DUE_DATE, modelInvoice.due_date);
            values.put(TOTAL_AMOUNT, modelInvoice.TotalAmount);
            values.put(ALLOCATED, modelInvoice.allocated);
            values.put(CREDIT, modelInvoice.credit);

            db.insert(TABLE_INVOICE, null, values);
        }

        for (ModelInvoices.ModelBGReject modelBGReject : modelInvoices.rejects){
            ContentValues values = new ContentValues();
            // In rejects, trans_no goes into no_invoice and noBG into order_no, and amount, paid
            // and remain go into totalAmount, allocated and credit; getRejectList reads them back
            // in BG_COLUMN order.
            values.put(INVOICE_NUM, modelBGReject.trans_no);
            values.put(REFERENCE_NUM, modelBGReject.reference);
            values.put(CUSTOMER_ID, modelBGReject.debtor_no);
            values.put(TRANS_DATE, modelBGReject.date);
            values.put(ORDER_NUM, modelBGReject.noBG);
            values.put(TOTAL_AMOUNT, modelBGReject.amount);
            values.put(ALLOCATED, modelBGReject.paid);
            values.put(CREDIT, modelBGReject.remain);

            db.insert(TABLE_BG_REJECT, null, values);
        }

        for (ModelInvoices.ModelTipePembayaran modelTipePembayaran : modelInvoices.tipePembayarans){
            ContentValues values = new ContentValues();
            values.put(TYPE_CODE, modelTipePembayaran.value);
            values.put(TYPE_NAME, modelTipePembayaran.name);
            // Every payment type saved is written to the log at error level.
            Log.e("SQLInvoice", "input "+modelTipePembayaran.value+"-"+modelTipePembayaran.name);
            db.insert(TABLE_JENIS_BAYAR, null, values);
        }

        // Each element of refs becomes one row in the refs table.
        for (int i = 0; i < modelInvoices.refs.length; i ++){
            ContentValues values = new ContentValues();
            values.put(TYPE_CODE, modelInvoices.refs[i]);
            db.insert(TABLE_TT_REF, null, values);
        }
        db.close();
    }

    public List<ModelInvoices.ModelInvoice> getInvoiceList(){
        List<ModelInvoices.ModelInvoice> invoices = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        // With no selection or ordering, every invoice row is returned in SQLite's order, and an
        // empty table yields an empty list.
        Cursor cursor = db.query(TABLE_INVOICE, ALL_COLUMN, null, null, null, null, null);
        if (cursor.moveToFirst()){
            do {
                ModelInvoices.ModelInvoice invoice = new ModelInvoices.ModelInvoice();
                invoice.no_invoice = cursor.getString(0);
                invoice.trans_no = cursor.getString(1);
                invoice.reference = cursor.getString(2);
                invoice.order = cursor.getString(3);
                invoice.debtor_no = cursor.getString(4);
                invoice.name = cursor.getString(5);
                invoice.tran_date = cursor.getString(6);
                invoice.due_date = cursor.getString(7);
                invoice.TotalAmount = cursor.getDouble(8);
                invoice.allocated = cursor.getDouble(9);
                invoice.credit = cursor.getDouble(10);
                invoices.add(invoice);
            }while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return invoices;
    }

    public List<HashMap<String, String>> getInvoicedCustomer(){
        List<HashMap<String, String>> customers = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteCustomerHelper sqLiteCustomerHelper = new SQLiteCustomerHelper(context);

        // Groups invoice rows by customerID, and COUNT(no_invoice) counts non-null invoice
        // numbers, so three rows for customer C1 give invoices "3"; the name comes from one row of
        // the group.
        Cursor cursor = db.query(TABLE_INVOICE,
                new String[]{CUSTOMER_ID, CUSTOMER_NAME, "COUNT("+INVOICE_NUM+")"},
                null, null, CUSTOMER_ID, null, null, null);
        if (cursor.moveToFirst()){
            do {
                HashMap<String, String> customer = new HashMap<>();
                customer.put("id", cursor.getString(0));
                // The branch key is the customer id with ".1" appended (C1 becomes C1.1), and that
                // branch's address is added to the label after " - ".
                customer.put("name", cursor.getString(1)+" - "+sqLiteCustomerHelper.getDetailedBranch(cursor.getString(0)+".1").getString("address"));
                customer.put("invoices", cursor.getString(2));
                customers.add(customer);
            }while (cursor.moveToNext());
        }
        cursor.close();

        // A second pass over rejects adds customers who have rejected entries but no invoices; the
        // count is over order_no, which holds noBG.
        Cursor bgCursor = db.query(TABLE_BG_REJECT,
                new String[]{CUSTOMER_ID, "COUNT("+ORDER_NUM+")"},
                null, null, CUSTOMER_ID, null, null, null);
        if (bgCursor.moveToFirst()){
            do {
                String customerId = bgCursor.getString(0);
                boolean available = false;
                for (HashMap<String, String> hashMap : customers){
                    // A linear search over the customers already collected keeps each customer
                    // once: a customer with both kinds of rows keeps the invoice count from the
                    // first pass.
                    if (hashMap.get("id").equals(customerId)){
                        available = true;
                        break;
                    }
                }
                if (!available){
                    HashMap<String, String> customer = new HashMap<>();
                    customer.put("id", customerId);
                    // The rejects table has no name column, so the name is looked up through the
                    // customer helper instead.
                    customer.put("name", sqLiteCustomerHelper.getCustomerName(customerId)+" - "+sqLiteCustomerHelper.getDetailedBranch(customerId+".1").getString("address"));
                    customer.put("invoices", bgCursor.getString(1));
                    customers.add(customer);
                }
            }while (bgCursor.moveToNext());
        }
        bgCursor.close();

        db.close();

        return customers;
    }

    public List<ModelInvoices.ModelInvoice> getInvoiceList(String customer){
        List<ModelInvoices.ModelInvoice> invoices = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        // The customer id is passed as a bound parameter and must match customerID exactly; no
        // match yields an empty list.
        Cursor cursor = db.query(TABLE_INVOICE, ALL_COLUMN, CUSTOMER_ID + "=?", new String[]{customer}, null, null, null);
        if (cursor.moveToFirst()){
            Log.e("SQLInvoice", "invoices exist");
            do {
                ModelInvoices.ModelInvoice invoice = new ModelInvoices.ModelInvoice();
                invoice.no_invoice = cursor.getString(0);
                invoice.trans_no = cursor.getString(1);
                invoice.reference = cursor.getString(2);
                invoice.order = cursor.getString(3);
                invoice.debtor_no = cursor.getString(4);
                invoice.name = cursor.getString(5);
                invoice.tran_date = cursor.getString(6);
                invoice.due_date = cursor.getString(7);
                invoice.TotalAmount = cursor.getDouble(8);
                invoice.allocated = cursor.getDouble(9);
                invoice.credit = cursor.getDouble(10);
                invoices.add(invoice);
            }while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return invoices;
    }

    public List<ModelInvoices.ModelBGReject> getRejectList(String customer){
        List<ModelInvoices.ModelBGReject> rejects = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        // Rows are filtered by exact customerID, and fields are read back by BG_COLUMN index.
        Cursor cursor = db.query(TABLE_BG_REJECT, BG_COLUMN, CUSTOMER_ID + "=?", new String[]{customer}, null, null, null);
        if (cursor.moveToFirst()){
            Log.e("SQLInvoice", "bg exists");
            do {
                ModelInvoices.ModelBGReject modelBGReject = new ModelInvoices.ModelBGReject();
                modelBGReject.trans_no = cursor.getString(0);
                modelBGReject.reference = cursor.getString(1);
                modelBGReject.debtor_no = cursor.getString(2);
                modelBGReject.date = cursor.getString(3);
                modelBGReject.noBG = cursor.getString(4);
                modelBGReject.amount = cursor.getDouble(5);
                modelBGReject.paid = cursor.getDouble(6);
                modelBGReject.remain = cursor.getDouble(7);
                rejects.add(modelBGReject);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return rejects;
    }

    public List<ModelInvoices.ModelTipePembayaran> getTipePembayaran(){
        List<ModelInvoices.ModelTipePembayaran> tipePembayarans = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        // The first argument true makes the query DISTINCT, so a code/name pair saved twice is
        // returned once.
        Cursor cursor = db.query(true, TABLE_JENIS_BAYAR, new String[]{TYPE_CODE, TYPE_NAME},
                null, null, null, null, null, null);
        if (cursor.moveToFirst()){
            Log.e("SQLInvoice", "payment type exists");
            do {
                ModelInvoices.ModelTipePembayaran modelTipePembayaran = new ModelInvoices.ModelTipePembayaran();
                modelTipePembayaran.value = cursor.getString(0);
                modelTipePembayaran.name = cursor.getString(1);
                tipePembayarans.add(modelTipePembayaran);
            }while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return tipePembayarans;
    }

    public boolean dataEmpty(){
        boolean result = false;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_INVOICE, ALL_COLUMN, null, null, null, null, null);
        // Only the invoice table is checked, so stored rejects or payment types alone still count
        // as empty.
        if (selectedEmpty(cursor)){
            result = true;
        }
        cursor.close();
        return result;
    }

    public void updateInvoice(ModelInvoices modelInvoices){
        SQLiteDatabase db = this.getWritableDatabase();
        // Clearing all four tables first makes the appending saveInvoice leave exactly the new
        // data; this handle is closed before saveInvoice opens its own.
        db.delete(TABLE_INVOICE, null, null);
        db.delete(TABLE_BG_REJECT, null, null);
        db.delete(TABLE_JENIS_BAYAR, null, null);
        db.delete(TABLE_TT_REF, null, null);
        db.close();

        saveInvoice(modelInvoices);
    }

    public List<String> getRefs(){
        List<String> refs = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        // Codes come back in table order, including any duplicates that were saved.
        Cursor cursor = db.query(TABLE_TT_REF, new String[]{TYPE_CODE}, null, null, null, null, null);
        if (cursor.moveToFirst()){
            do {
                String ref = cursor.getString(0);
                refs.add(ref);
            }while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return refs;
    }

    public void deleteRef(String ref){
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every refs row whose code equals ref, so duplicates of that code are removed
        // together.
        db.delete(TABLE_TT_REF, TYPE_CODE+"=?", new String[]{ref});
    }
}
