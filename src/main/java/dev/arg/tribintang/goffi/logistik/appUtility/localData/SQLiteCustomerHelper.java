/*
 * Keeps an on-device SQLite copy of customers and their branches in two tables, linked only by the
 * customerID text column. The save and update methods write each customer row and then its branch
 * rows through one open handle. The read methods turn rows back into ModelCustomer and ModelCabang
 * objects, Bundles, maps or SparseArrays. Most readers fetch columns by position, so the indexes
 * they use must match the projection arrays DETAIL_LIST, DETAIL_CABANG and SIMPLE_LIST.
 * getNearestCustomer chains a full branch scan with getCustomer, and updateCustomerData carries
 * stored credit figures across a full refresh.
 */
package dev.arg.tribintang.goffi.logistik.appUtility.localData;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.gms.maps.model.LatLng;

import dev.arg.tribintang.goffi.logistik.models.ModelCabang;
import dev.arg.tribintang.goffi.logistik.models.ModelCustomer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SQLiteCustomerHelper extends SQLiteOpenHelper {
    /**
     * Used only by deleteTbCustomer, which needs it to remove the database file.
     */
    private Context context;
    private static final String DATABASE_NAME = "CustomerList.DB";
    /**
     * Raising this runs onUpgrade, which rebuilds only the branches table.
     */
    private static final int DATABASE_VERSION = 10;
    private static final String TABLE_NAME = "customers";
    private static final String TABLE_CABANG = "branches";
    private static final String CUSTOMER_ID = "customerID";
    private static final String CUSTOMER_NAME = "customerName";
    private static final String ADDRESS = "address";
    private static final String CURRENCY = "currency";
    private static final String CREDIT_LIMIT = "creditLimit";
    private static final String CREDIT = "credit";
    private static final String CREDIT_STATUS = "creditStatus";
    private static final String BRANCH_CODE = "branchCode";
    private static final String BRANCH_NAME = "branchName";
    private static final String PAY_TERM = "payTerm";
    private static final String PAY_TERM_CODE = "termCode";
    private static final String PASSWORD_CUSTOMER = "customerPass";
    private static final String AKTIVASI_PASSWORD = "aktivasiPass";
    private static final String CHANGED_PASSWORD = "changePass";
    private static final String LONGITUDE = "longitude";
    private static final String LATITUDE = "latitude";
    private static final String SALES_CAB_CODE = "cabCode";
    private static final String LOCATION = "location";
    private static final String SALES_AREA_CODE = "areaCode";
    private static final String SALES_AREA = "salesArea";
    private static final String SALES_KAB = "salesKab";
    private static final String SALES_KAB_CODE = "kabCode";
    private static final String SALES_PROV = "salesProv";
    /**
     * Projection for full customer reads, which getCustomer and getDetailedCustomer index by
     * position: 0 customerID, 3 currency, 4 creditLimit, 5 payTerm, 6 termCode, 7 cabCode, 8
     * creditStatus and 11 changePass.
     */
    private static final String[] DETAIL_LIST = {CUSTOMER_ID, CUSTOMER_NAME, ADDRESS, CURRENCY,
            CREDIT_LIMIT, PAY_TERM, PAY_TERM_CODE, SALES_CAB_CODE, CREDIT_STATUS, PASSWORD_CUSTOMER, AKTIVASI_PASSWORD, CHANGED_PASSWORD};
    /**
     * Projection for branch reads: 0 branchCode, 1 branchName, 2 address, 3 location, 4 areaCode,
     * 6 kabCode, 9 latitude, 10 longitude and 11 customerID; the readers below depend on this
     * order.
     */
    private static final String[] DETAIL_CABANG = {BRANCH_CODE, BRANCH_NAME, ADDRESS, LOCATION, SALES_AREA_CODE,
            SALES_AREA, SALES_KAB_CODE, SALES_KAB, SALES_PROV, LATITUDE, LONGITUDE, CUSTOMER_ID};
    /**
     * Projection for list screens: 0 customerID, 1 customerName, 2 address.
     */
    private static final String[] SIMPLE_LIST = {CUSTOMER_ID, CUSTOMER_NAME, ADDRESS};

    public SQLiteCustomerHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * customerID has no unique constraint in either table, so each insert adds a new row even for
     * a customer already stored.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE_COUSTOMER = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + CUSTOMER_ID + " TEXT," + CUSTOMER_NAME + " TEXT," + ADDRESS + " TEXT,"
                + CURRENCY + " TEXT," + CREDIT_LIMIT + " DOUBLE," + CREDIT + " DOUBLE,"
                + SALES_CAB_CODE + " TEXT," + PAY_TERM + " TEXT," + PAY_TERM_CODE + " TEXT," + CREDIT_STATUS + " TEXT,"
                + PASSWORD_CUSTOMER + " TEXT," +AKTIVASI_PASSWORD + " TEXT," + CHANGED_PASSWORD + " TEXT);";
        String CREATE_TABLE_BRANCH = "CREATE TABLE IF NOT EXISTS " + TABLE_CABANG + "(" + CUSTOMER_ID +
                " TEXT," + BRANCH_CODE + " TEXT," + BRANCH_NAME + " TEXT," + ADDRESS + " TEXT," + LOCATION + " TEXT," +
                LONGITUDE + " DOUBLE," + LATITUDE + " DOUBLE," + SALES_AREA_CODE + " TEXT," + SALES_KAB_CODE + " TEXT," +
                SALES_AREA + " TEXT," + SALES_KAB + " TEXT," + SALES_PROV + " TEXT" + ");";
        // IF NOT EXISTS lets onUpgrade call this after dropping only the branches table, without
        // failing on the customers table that still exists.
        db.execSQL(CREATE_TABLE_COUSTOMER);
        db.execSQL(CREATE_TABLE_BRANCH);
    }

    /**
     * Only branches is rebuilt. The customers table keeps its existing columns and rows, because
     * the CREATE TABLE IF NOT EXISTS in onCreate skips it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //revise table
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CABANG);
        onCreate(db);
    }

    /**
     * Appends one row per customer plus all its branch rows without clearing earlier rows, then
     * closes the database.
     */
    public void saveCustomerData(List<ModelCustomer> data) {
        Log.e("CustomerHelper", "Saving local Customer data");
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values;
        for (ModelCustomer customer : data) {
            values = new ContentValues();
            values.put(CUSTOMER_ID, customer.kodeCustomer);
            values.put(CUSTOMER_NAME, customer.namaCustomer);
            values.put(ADDRESS, customer.alamatCustomer);
            // The catch puts all ten keys from this block again, with a blank or 0.0, replacing
            // any already put. A NullPointerException part way through therefore leaves none of
            // the real values in these columns.
            try {
                // A null currency is stored as a single space; any other currency is stored
                // lower-cased, and getCustomer upper-cases it on read.
                values.put(CURRENCY, customer.curr_code == null ? " " : customer.curr_code.toLowerCase());
                values.put(CREDIT_LIMIT, customer.credit_limit);
                values.put(CREDIT, customer.credit);
                values.put(SALES_CAB_CODE, customer.id_cab);
                values.put(PAY_TERM, customer.payTerm);
                values.put(PAY_TERM_CODE, customer.termId);
                values.put(CREDIT_STATUS, customer.credit_status);
                values.put(PASSWORD_CUSTOMER, customer.customerPass);
                values.put(AKTIVASI_PASSWORD, customer.aktivasiPass);
                values.put(CHANGED_PASSWORD, customer.changePass );
            } catch (NullPointerException e) {
                values.put(CURRENCY, " ");
                values.put(CREDIT_LIMIT, 0.0);
                values.put(CREDIT, 0.0);
                values.put(SALES_CAB_CODE, " ");
                values.put(PAY_TERM, " ");
                values.put(PAY_TERM_CODE, " ");
                values.put(CREDIT_STATUS, " ");
                values.put(PASSWORD_CUSTOMER, " ");
                values.put(AKTIVASI_PASSWORD, " ");
                values.put(CHANGED_PASSWORD, " ");
            }
            db.insert(TABLE_NAME, null, values);
            // Branch rows go through the same open handle; this method closes it only after the
            // loop.
            saveBranchData(customer, db);
        }
        db.close();
    }

    /**
     * Writes one branches row per entry in customer.cabang, each tagged with the owning
     * customerID. It uses the caller's handle and leaves it open.
     */
    private void saveBranchData(ModelCustomer customer, SQLiteDatabase tmpDb) {
        String custId = customer.kodeCustomer;
        for (ModelCabang branch : customer.cabang) {
            ContentValues values = new ContentValues();
            values.put(CUSTOMER_ID, custId);
            values.put(BRANCH_CODE, branch.branch_code);
            values.put(BRANCH_NAME, branch.br_name);
            values.put(ADDRESS, branch.br_address);
            values.put(LATITUDE, branch.latitude);
            values.put(LONGITUDE, branch.longitude);
            // On NullPointerException, all six location and sales-area keys are reset to empty
            // strings, overwriting any already put.
            try {
                values.put(LOCATION, branch.default_location);
                values.put(SALES_AREA, branch.salesArea);
                values.put(SALES_AREA_CODE, branch.area_code);
                values.put(SALES_KAB, branch.salesKab);
                values.put(SALES_KAB_CODE, branch.kab_code);
                values.put(SALES_PROV, branch.salesProv);
            } catch (NullPointerException e) {
                values.put(LOCATION, "");
                values.put(SALES_AREA, "");
                values.put(SALES_AREA_CODE, "");
                values.put(SALES_KAB, "");
                values.put(SALES_KAB_CODE, "");
                values.put(SALES_PROV, "");
            }

            tmpDb.insert(TABLE_CABANG, null, values);
        }
    }

    /**
     * Updates the coordinates on every branches row with this branchCode, whichever customer owns
     * it; the affected-row count is only logged.
     */
    public void saveCustomerLocation(String branchCode, double latitude, double longitude) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(LONGITUDE, longitude);
        values.put(LATITUDE, latitude);
        String[] param = {branchCode};
        Log.e("CustomerHelper", "branch: " + branchCode + " lat: " + latitude + " lng: " + longitude);
        int result = db.update(TABLE_CABANG, values, BRANCH_CODE + "=?", param);
        Log.e("CustomerHelper", "affected " + result + " row(s)");
        db.close();
    }

    /**
     * Returns the customer that owns the closest branch within 100 metres of the given point, with
     * its branch list cut down to that branch. Returns null when no branch is that close.
     */
    public ModelCustomer getNearestCustomer(double latitude, double longitude) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor;
        ModelCustomer customer = null;
        String custId = "";
        // Starting threshold in metres, since distanceBetween reports metres; a branch must be
        // nearer than 100 m to qualify.
        float distances = (float) 100.0;
        // One object is reused for every closer hit, so after the scan it holds the nearest branch
        // found.
        ModelCabang nearestBranch = new ModelCabang();
        cursor = db.query(TABLE_CABANG, DETAIL_CABANG,
                null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                //compare
                float[] result = new float[2];
                // Branch latitude and longitude are columns 9 and 10 of DETAIL_CABANG; result[0]
                // receives the distance in metres.
                Location.distanceBetween(latitude, longitude, cursor.getDouble(9), cursor.getDouble(10), result);

                // The strict less-than keeps the first of equally distant branches. Example:
                // branches at 40 m and then 120 m give 40 m. Branches at 150 m and 300 m both
                // fail, so custId stays empty and null is returned.
                if (result[0] < distances) {
                    distances = result[0];
                    custId = cursor.getString(11);
                    //save branch data
                    nearestBranch.branch_code = cursor.getString(0);
                    nearestBranch.br_name = cursor.getString(1);
                    nearestBranch.br_address = cursor.getString(2);
                    nearestBranch.latitude = cursor.getDouble(9);
                    nearestBranch.longitude = cursor.getDouble(10);
                    try {
                        nearestBranch.default_location = cursor.getString(3);
                        nearestBranch.area_code = cursor.getString(4);
                        nearestBranch.kab_code = cursor.getString(6);
                    } catch (NullPointerException e) {
                        Log.e("CustomerHelper", "non-sales access");
                    }

                }
            } while (cursor.moveToNext());
        }
        //get detailed data
        cursor.close();
        // Closed before getCustomer, which obtains its own readable handle.
        db.close();
        if (!custId.isEmpty()) {
            customer = getCustomer(custId);
            // Drops the full branch list that getCustomer loaded, so only the nearest branch
            // remains.
            customer.cabang.clear();
            customer.cabang.add(nearestBranch);
        }
        return customer;
    }

    /**
     * Replaces every customer and branch with the given list, keeping stored credit and credit
     * limit for customers already present. When the local table is empty it falls back to
     * saveCustomerData, which closes the database itself.
     */
    public void updateCustomerData(List<ModelCustomer> data) {
        Log.e("CustomerHelper", "Updating local Customer data");
        SQLiteDatabase db = this.getWritableDatabase();
        // Old credit figures are queried before the delete below so they can be copied onto the
        // reinserted rows.
        Cursor cursor = db.query(TABLE_NAME,
                new String[]{CUSTOMER_ID, CREDIT, CREDIT_LIMIT},
                null, null, null, null, CUSTOMER_ID + " ASC");
        if (cursor.moveToFirst()) {
            // Both tables are wiped, so a local customer missing from data is gone afterwards,
            // along with its branches.
            db.delete(TABLE_NAME, null, null);
            db.delete(TABLE_CABANG, null, null);
            boolean match_cust;
            for (ModelCustomer customer : data) {
                ContentValues values = new ContentValues();
                values.put(CUSTOMER_ID, customer.kodeCustomer);
                values.put(CUSTOMER_NAME, customer.namaCustomer);
                values.put(ADDRESS, customer.alamatCustomer);
                values.put(CREDIT_STATUS, customer.credit_status);
                values.put(PASSWORD_CUSTOMER, customer.customerPass);
                values.put(AKTIVASI_PASSWORD, customer.aktivasiPass);
                values.put(CHANGED_PASSWORD, customer.changePass);

                // curr_code is lower-cased without a null check, so a null currency lands in the
                // catch. CURRENCY is put first, so in that case all three keys become empty
                // strings.
                try {
                    values.put(CURRENCY, customer.curr_code.toLowerCase());
                    values.put(PAY_TERM, customer.payTerm);
                    values.put(PAY_TERM_CODE, customer.termId);
                } catch (NullPointerException e) {
                    values.put(CURRENCY, "");
                    values.put(PAY_TERM, "");
                    values.put(PAY_TERM_CODE, "");
                }

                //update/ pull from local db
                do {
                    match_cust = cursor.getString(0).equals(customer.kodeCustomer);
                } while (!match_cust && cursor.moveToNext());

                if (match_cust) {
                    values.put(CREDIT, cursor.getDouble(1));
                    values.put(CREDIT_LIMIT, cursor.getDouble(2));
                } else {
                    // A new customer takes its figures from the incoming object, falling back to
                    // 0.0 on NullPointerException.
                    try {
                        values.put(CREDIT, customer.credit);
                        values.put(CREDIT_LIMIT, customer.credit_limit);
                    } catch (NullPointerException e) {
                        values.put(CREDIT, 0.0);
                        values.put(CREDIT_LIMIT, 0.0);
                    }
                }
                db.insert(TABLE_NAME, null, values);
                //insert branch data
                saveBranchData(customer, db);
                // Rewinds so that the next customer's scan starts at the first stored row. Without
                // this, a customer stored before the current match could never be found.
                cursor.moveToFirst();
            }
        } else saveCustomerData(data);
        cursor.close();
        db.close();
    }

    /**
     * Overwrites both credit figures on every row with this customerID.
     */
    public void updateCredit(String custId, double creditLimit, double credit) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(CREDIT_LIMIT, creditLimit);
        values.put(CREDIT, credit);
        db.update(TABLE_NAME, values, CUSTOMER_ID + "=?", new String[]{custId});
        db.close();
    }

    /**
     * Matches customerID or customerName as a substring. Returns maps keyed kodeGudang
     * (upper-cased address), namaGudang ("ID - NAME") and idCustomer.
     */
    public ArrayList<HashMap<String, Object>> getSimpleCustomerList(CharSequence query) {
        ArrayList<HashMap<String, Object>> results = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor;
        // Wraps the input as %input%. The later trim sees % at both ends, so it cannot remove
        // spaces the user typed: " ab" becomes "% ab%", which still requires the space. SQLite
        // LIKE ignores case for ASCII letters.
        query = "%" + query + "%";
        cursor = db.query(TABLE_NAME, SIMPLE_LIST,
                CUSTOMER_ID + " LIKE ? OR " + CUSTOMER_NAME + " LIKE ?",
                new String[]{query.toString().trim(), query.toString().trim()},
                null, null, null);
        if (cursor.moveToFirst()) {
            Log.e("CustomerHelper", "data size: " + cursor.getCount());
            Log.e("CustomerHelper", "query: " + query);

            do {
                HashMap<String, Object> data = new HashMap<>();
                data.put("kodeGudang", cursor.getString(2).toUpperCase());
                data.put("namaGudang", cursor.getString(0) + " - " + cursor.getString(1).toUpperCase());
                data.put("idCustomer", cursor.getString(0));
                results.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        Log.e("CustomerHelper", "result size: " + results.size());
        return results;
    }

    /**
     * Returns the first matching name, or an empty string when the customerID is not stored.
     */
    public String getCustomerName(String custId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{CUSTOMER_NAME}, CUSTOMER_ID + "=?", new String[]{custId}, null, null, null, "1");
        String name = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        return name;
    }

    /**
     * Always returns a new ModelCustomer; with no matching row, its fields keep the defaults
     * ModelCustomer gives them. Name, address, currency and pay term come back upper-cased, and
     * currency and pay term are set only when their column is non-null.
     */
    public ModelCustomer getCustomer(String custId) {
        ModelCustomer customer = new ModelCustomer();
        SQLiteDatabase db = this.getReadableDatabase();
        String param = CUSTOMER_ID + "=?";
        Cursor cursor = db.query(TABLE_NAME, DETAIL_LIST, param, new String[]{custId}, null, null, null, "1");
        if (cursor.moveToFirst()) {
            Log.e("CustomerHelper", "customer found");
            customer.kodeCustomer = cursor.getString(0);
            customer.namaCustomer = cursor.getString(1).toUpperCase();
            customer.alamatCustomer = cursor.getString(2).toUpperCase();
            // A NullPointerException here is only logged, so fields after the failing one stay
            // unset while branches are still loaded.
            try {
                if (!cursor.isNull(3)) customer.curr_code = cursor.getString(3).toUpperCase();
                customer.credit_limit = cursor.getDouble(4);
                customer.id_cab = cursor.getString(7);
                if (!cursor.isNull(5)) customer.payTerm = cursor.getString(5).toUpperCase();
                customer.termId = cursor.getString(6);
                customer.credit_status = cursor.getString(8);
                customer.customerPass = cursor.getString(9);
                customer.aktivasiPass = cursor.getString(10);
                customer.changePass = cursor.getString( 11);
            } catch (NullPointerException e) {
                Log.e("CustomerHelper", "non-sales access");
            }
            customer.cabang = getBranch(cursor.getString(0), db);
        }
        cursor.close();
        return customer;
    }

    /**
     * Loads every branch of custId, in branch-code order, into ModelCabang objects, reading
     * columns by DETAIL_CABANG index. It uses the caller's handle and does not close it.
     */
    private List<ModelCabang> getBranch(String custId, SQLiteDatabase tmpDB) {
        List<ModelCabang> result = new ArrayList<>();
        String param = CUSTOMER_ID + "=?";
        Cursor cursor = tmpDB.query(TABLE_CABANG, DETAIL_CABANG, param,
                new String[]{custId}, null, null,
                BRANCH_CODE + " ASC");
        if (cursor.moveToFirst()) {
            Log.e("CustomerHelper", "branch found");
            do {
                ModelCabang branch = new ModelCabang();
                branch.branch_code = cursor.getString(0);
                branch.br_name = cursor.getString(1);
                branch.br_address = cursor.getString(2);
                branch.latitude = cursor.getDouble(9);
                branch.longitude = cursor.getDouble(10);
                try {
                    branch.default_location = cursor.getString(3);
                    branch.area_code = cursor.getString(4);
                    branch.kab_code = cursor.getString(6);
                } catch (NullPointerException e) {
                    Log.e("CustomerHelper", "non-sales access");
                }
                result.add(branch);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * Lists customers ordered by customerID, each as a SparseArray keyed 0 id, 1 upper-cased name,
     * 2 address.
     */
    public List<SparseArray<String>> getCustomerList() {
        List<SparseArray<String>> results = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, SIMPLE_LIST, null, null,
                null, null, CUSTOMER_ID + " ASC");
        if (cursor.moveToFirst()) {
            Log.e("CustomerHelper", "data exists");
            do {
                SparseArray<String> oneData = new SparseArray<>();
                oneData.put(0, cursor.getString(0));
                oneData.put(1, cursor.getString(1).toUpperCase());
                oneData.put(2, cursor.getString(2));
                results.add(oneData);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return results;
    }

    /**
     * Returns every branch as code, name and a LatLng, with no customer filter and no ordering.
     */
    public List<SparseArray<Object>> getCustomerLocations() {
        List<SparseArray<Object>> results = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_CABANG, new String[]{
                        BRANCH_CODE,
                        BRANCH_NAME,
                        LONGITUDE,
                        LATITUDE
                }, null, null,
                null, null, null);
        if (cursor.moveToFirst()) {
            do {
                SparseArray<Object> oneData = new SparseArray<>();
                oneData.put(0, cursor.getString(0));
                oneData.put(1, cursor.getString(1));
                // The projection puts longitude at index 2 and latitude at index 3, so the LatLng
                // is built from column 3 then column 2 to pass latitude first.
                oneData.put(2, new LatLng(cursor.getDouble(3), cursor.getDouble(2)));
                results.add(oneData);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return results;
    }

    /**
     * Fills id, name and address, then currency, credit limit and pay term; an empty Bundle means
     * no matching customer.
     */
    public Bundle getDetailedCustomer(String custId) {
        Bundle result = new Bundle();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, DETAIL_LIST, CUSTOMER_ID + " = ?",
                new String[]{custId}, null, null, null, "1");
        if (cursor.moveToFirst()) {
            result.putString("id", cursor.getString(0));
            result.putString("name", cursor.getString(1).toUpperCase());
            result.putString("address", cursor.getString(2).toUpperCase());
            // A null currency throws in toUpperCase before any put, leaving all three keys out. A
            // null pay term leaves out only pay term.
            try {
                result.putString("currency", cursor.getString(3).toUpperCase());
                result.putDouble("credit limit", cursor.getDouble(4));
                result.putString("pay term", cursor.getString(5).toUpperCase());
            } catch (NullPointerException e) {
                Log.e("CustomerHelper", "non-sales access");
            }
        }
        cursor.close();
        return result;
    }

    /**
     * Reads address, salesArea, salesKab and salesProv (DETAIL_CABANG indexes 2, 5, 7 and 8) from
     * the first row with this branchCode; with no match the Bundle is empty.
     */
    public Bundle getDetailedBranch(String branchCode) {
        Bundle result = new Bundle();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_CABANG, DETAIL_CABANG, BRANCH_CODE + "=?",
                new String[]{branchCode}, null, null, null, "1");
        if (cursor.moveToFirst()) {
            Log.e("CustomerHelper", "Branch found");
            result.putString("address", cursor.getString(2));
            result.putString("area", cursor.getString(5));
            result.putString("kab", cursor.getString(7));
            result.putString("prov", cursor.getString(8));
        }
        cursor.close();
        return result;
    }

    /**
     * Formats every branch of custId as "CODE - NAME", a newline, then the address, in branch-code
     * order.
     */
    public List<String> getBranch(String custId) {
        List<String> result = new ArrayList<>();
        SQLiteDatabase tmpDB = this.getReadableDatabase();
        String param = CUSTOMER_ID + "=?";
        Cursor cursor = tmpDB.query(TABLE_CABANG, DETAIL_CABANG, param,
                new String[]{custId}, null, null,
                BRANCH_CODE + " ASC");
        if (cursor.moveToFirst()) {
            do {
                result.add(cursor.getString(0) + " - " + cursor.getString(1) + "\n" + cursor.getString(2));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * Same filter and order as getBranch, but each entry is only "CODE - NAME".
     */
    public List<String> getBranchNames(String custId) {
        List<String> names = new ArrayList<>();
        SQLiteDatabase tmpDB = this.getReadableDatabase();
        String param = CUSTOMER_ID + "=?";
        Cursor cursor = tmpDB.query(TABLE_CABANG, new String[]{BRANCH_CODE, BRANCH_NAME}, param,
                new String[]{custId}, null, null,
                BRANCH_CODE + " ASC");
        if (cursor.moveToFirst()) {
            do {
                names.add(cursor.getString(0) + " - " + cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return names;
    }

    /**
     * Clears both tables, closes the handle, then deletes the database file; the next open through
     * this helper recreates it via onCreate.
     */
    public void deleteTbCustomer() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, null, null);
        db.delete(TABLE_CABANG, null, null);
        db.close();
        context.deleteDatabase(DATABASE_NAME);
    }

    /**
     * Stores the new password and sets changePass to "1" on every row with this customerID.
     */
    public void updatePassCustomer( String customerId , String newPassword) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PASSWORD_CUSTOMER , newPassword);
        values.put(CHANGED_PASSWORD , "1");
        db.update(TABLE_NAME, values, CUSTOMER_ID + "=?", new String[]{customerId});
        db.close();

    }




}
