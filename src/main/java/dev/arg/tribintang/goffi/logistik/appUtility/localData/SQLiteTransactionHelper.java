package dev.arg.tribintang.goffi.logistik.appUtility.localData;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.SparseArray;

import dev.arg.tribintang.goffi.logistik.models.ModelGudang;
import dev.arg.tribintang.goffi.logistik.models.ModelListCustomers;
import dev.arg.tribintang.goffi.logistik.models.ModelListSalesArea;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Local SQLite store for the transaction history and the code/name lookup tables. Most methods
 * open the database, run one statement and close it.
 */
public class SQLiteTransactionHelper extends SQLiteOpenHelper {

	// Database Version
	private static final int DATABASE_VERSION = 15;

	// Database Name
	private static final String DATABASE_NAME = "TransactionHelper.DB";

	private static String LOG = "SQLTrans";

	private static final String TABLE_TRANSAKSI = "transactions";
	private static final String TABLE_ENTRY_SQ = "entrySQ";
	private static final String TABLE_EKSPEDISI = "ekspedisi";
    private static final String TABLE_KABUPATEN = "kabupaten";
	private static final String TABLE_AREA = "salesArea";
	private static final String TABLE_COUNTER = "counter";

	private static final String TABLE_GUDANG = "gudang";
	private static final String TABLE_SALES = "sales";
	private static final String TABLE_PAYTERM = "payTerm";

	private static final String TABLE_CABANG = "cabang";
	private static final String TABLE_PROVINSI = "provinsi";

	private static final String ID = "id";
	private static final String CONTENT = "content";
	private static final String SENT = "isSent";
	private static final String DATE_CREATED = "dateCreate";
	private static final String DATE_SENT = "dateSent";
	private static final String RETURN_NUM = "retNum";
	private static final String USER_ID = "user_id";
	private static final String TAG = "tag";
	private static final String REF_CODE = "ref";

	public SQLiteTransactionHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Local time in the same text layout that dateCreate sorts on.
	 */
	private String getDateTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		Date date = new Date();
		return dateFormat.format(date);
	}

	/**
	 * True for a null cursor as well as for zero rows.
	 */
	private boolean isSelectedEmpty(Cursor cc) {
		return !(cc != null && cc.getCount() != 0);
	}

	// code/name lookup table columns
	private static final String TYPE_CODE = "code";
	private static final String TYPE_NAME = "name";

	/**
	 * Every lookup getter reads code at index 0 and name at index 1, in this order.
	 */
	private static final String[] COLUMNS = { TYPE_CODE, TYPE_NAME };
    private static final String[] COLUMNKIRIM = { TAG, CONTENT};

	public int addTransaction(String content, String tag) {
		Log.e(LOG, "adding transaction");
		SQLiteDatabase db = this.getWritableDatabase();
		int transId = 0;
		Cursor cursor = db.query(TABLE_TRANSAKSI, new String[] { ID }, null, null, null, null, null);
		// Once the table holds 30 or more rows, one row is deleted before the insert, so 30 rows
		// stay 30. The query has no ORDER BY, so the deleted row is whichever SQLite returns
		// first.
		if (cursor.getCount() >= 30) {
			Log.e(LOG, "transaction history limit reached");
			cursor.moveToFirst();
			int accID = cursor.getInt(0);
			db.delete(TABLE_TRANSAKSI, "id=?", new String[] { Integer.toString(accID) });
		}

		ContentValues values = new ContentValues();
		values.put(CONTENT, content);
		// New rows start with status "0". allSent and getUnsentTransaction select on exactly this
		// string.
		values.put(SENT, "0");
		// dateCreate is stored as local time text. The yyyy-MM-dd HH:mm:ss layout sorts as text in
		// time order, which the ORDER BY clauses on this column depend on.
		values.put(DATE_CREATED, getDateTime());
		values.put(TAG, tag);

		db.insert(TABLE_TRANSAKSI, null, values);

		// The new id is read back by matching the content text rather than taken from insert. When
		// several rows share the same content, the id of the first row returned is used.
		cursor.close();
		cursor = db.query(TABLE_TRANSAKSI, new String[] { ID }, CONTENT + "=?", new String[] { content }, null,
		        null, null);

		cursor.moveToFirst();
		transId = cursor.getInt(0);

		db.close();
		cursor.close();

		return transId;
	}

    public boolean allSent() {
        SQLiteDatabase db = this.getReadableDatabase();

        // 1. build the query
        Cursor cursor = db.query(TABLE_TRANSAKSI, COLUMNKIRIM, SENT + " = ?", new String[]{"0"}, null, null, null);

        // True when no row has status exactly "0". Rows with any other status, such as "1" or "2",
        // do not count as unsent.
        boolean empty = isSelectedEmpty(cursor);
        cursor.close();
        if (empty)
            return true;
        else
            return false;

    }

	/**
	 * Filters on id, which saveArea fills with region_code.
	 */
	public List<String> getArea(String key1) {
		// 1. get reference to readable DB
		SQLiteDatabase db = this.getReadableDatabase();

		// 2. build query
		Cursor cursor = db.query(true, TABLE_AREA, // a. table
		        COLUMNS, // b. column names
		        ID + "=?", // c. selections
		        new String[] { key1 }, // d. selections args
		        null, // e. group by
		        null, // f. having
		        null, // g. order by
		        null); // h. limit

        List<String> data = new ArrayList<>();
        // The placeholder at index 0 means the list is never empty and real rows start at index 1.
        data.add("-");

		// 3. collect all rows
		if (cursor.moveToFirst()) {
			do {
				// Each entry reads "code - name", e.g. code "A1" and name "Kota" give "A1 - Kota".
				data.add(cursor.getString(0) + " - " + cursor.getString(1));
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();
		// 6. return result
		Log.e(LOG, "area size: " + data.size());
		return data;
	}

    public List<String> getCabang() {
        // 1. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();

        List<String> data = new ArrayList<>();

        // 2. build query
        Cursor cursor = db.query(true, TABLE_CABANG, // a. table
                COLUMNS, // b. column names
                null, // c. selections
                null, // d. selections args
                null, // e. group by
                null, // f. having
                null, // g. order by
                null); // h. limit

        // 3. collect all rows
        if (cursor.moveToFirst()) {
            do {
                data.add(cursor.getString(0) + " - " + cursor.getString(1));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        // 6. return result
        Log.e(LOG, "data size: " + data.size());
        return data;
    }

    /**
     * Maps a district code to the branch code stored in its ref column. Returns "" when no row
     * matches.
     */
    public String getCabangCode(String key1) {
        SQLiteDatabase db = this.getReadableDatabase();
        String value = "";
        // 2. build query
        Cursor cursor = db.query(TABLE_KABUPATEN, // a. table
                new String[]{REF_CODE}, // b. column names
                TYPE_CODE + "=?", // c. selections
                new String[]{key1}, // d. selections args
                null, // e. group by
                null, // f. having
                null, // g. order by
                null); // h. limit

        if (cursor.moveToFirst()) {
            Log.e(LOG, "cabang found");
            value = cursor.getString(0);
        }

        cursor.close();
        return value;
    }

	/**
	 * Each entry holds the name at key 1 and the code at key 2.
	 */
	public List<SparseArray<String>> getGudangOpname() {

		List<SparseArray<String>> result = new ArrayList<>();

		SQLiteDatabase db = this.getReadableDatabase();

		// 2. build query
		Cursor cursor = db.query(TABLE_GUDANG, // a. table
		        COLUMNS, // b. column names
		        null, // c. selections
		        null, // d. selections args
		        null, // e. group by
		        null, // f. having
		        null, // g. order by
		        null); // h. limit

		// 3. collect all rows, skipping codes containing "R" or "D"
		if (cursor.moveToFirst()) {
			do {
				String gudang = cursor.getString(0);
				// Applies the same filter as saveData, so rows written by saveData all pass it.
				if (!gudang.contains("R") && !gudang.contains("D")) {
					SparseArray<String> sparseArray = new SparseArray<>();
					sparseArray.put(1, cursor.getString(1));
					sparseArray.put(2, gudang);
					result.add(sparseArray);
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		// 6. return result
		return result;
	}

	public List<ModelGudang> getGudangs() {
        List<ModelGudang> result = new ArrayList<ModelGudang>();

        // 1. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();

        // 2. build query
        Cursor cursor = db.query(TABLE_GUDANG, // a. table
                COLUMNS, // b. column names
                null, // c. selections
                null, // d. selections args
                null, // e. group by
                null, // f. having
                null, // g. order by
                null); // h. limit

        // 3. collect all rows
        if (cursor.moveToFirst()) {
            do {
                ModelGudang gudang = new ModelGudang();

                gudang.kodeGudang = cursor.getString(0);
                gudang.namaGudang = cursor.getString(1);

                result.add(gudang);
            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close();

        return result;
    }

    /**
     * Filters on ref, which saveKab fills with the branch code.
     */
    public List<String> getKabFromCab(String key1) {
        // 1. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();

        // 2. build query
        Cursor cursor = db.query(true, TABLE_KABUPATEN, // a. table
                COLUMNS, // b. column names
                REF_CODE + "=?", // c. selections
                new String[]{key1}, // d. selections args
                null, // e. group by
                null, // f. having
                null, // g. order by
                null); // h. limit

        List<String> data = new ArrayList<>();
        data.add("-");

        // 3. collect all rows
        if (cursor.moveToFirst()) {
            do {
                data.add(cursor.getString(0) + " - " + cursor.getString(1));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        // 6. return result
        Log.e(LOG, "data size: " + data.size());
        return data;
    }

    /**
     * Reads the gudang table, just as getGudangs does, but maps each row into the location model.
     */
    public List<ModelListCustomers.ModelSalesLocation> getLocations() {

		List<ModelListCustomers.ModelSalesLocation> loc = new ArrayList<>();

		// 1. get reference to readable DB
		SQLiteDatabase db = this.getReadableDatabase();

		// 2. build query
		Cursor cursor = db.query(TABLE_GUDANG, // a. table
		        COLUMNS, // b. column names
		        null, // c. selections
		        null, // d. selections args
		        null, // e. group by
		        null, // f. having
		        null, // g. order by
		        null); // h. limit

		// 3. collect all rows
		if (cursor.moveToFirst()) {
			do {
				ModelListCustomers.ModelSalesLocation location = new ModelListCustomers.ModelSalesLocation();

				location.loc_code = cursor.getString(0);
				location.location = cursor.getString(1);

				loc.add(location);
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();

		return loc;
	}

	/**
	 * Filters on the id column, which saveKab fills with the province code. Only the districts of
	 * province key1 are returned.
	 */
	public List<String> getSalesKab(String key1) {
		// 1. get reference to readable DB
		SQLiteDatabase db = this.getReadableDatabase();

		// 2. build query
		Cursor cursor = db.query(true, TABLE_KABUPATEN, // a. table
		        COLUMNS, // b. column names
		        ID + "=?", // c. selections
		        new String[]{key1}, // d. selections args
		        null, // e. group by
		        null, // f. having
		        null, // g. order by
		        null); // h. limit

        List<String> data = new ArrayList<>();
        // Placeholder text instead of "-", still at index 0.
        data.add("Pilih wilayah");

		// 3. collect all rows
		if (cursor.moveToFirst()) {
			do {
				data.add(cursor.getString(0) + " - " + cursor.getString(1));
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();
		// 6. return result
		Log.e(LOG, "data size: " + data.size());

		return data;

	}

	public List<String> getSalesProv() {
		SQLiteDatabase db = this.getReadableDatabase();

		// 2. build query
		Cursor cursor = db.query(TABLE_PROVINSI, // a. table
		        COLUMNS, // b. column names
		        null, // c. selections
		        null, // d. selections args
		        null, // e. group by
		        null, // f. having
		        null, // g. order by
		        null); // h. limit

        List<String> data = new ArrayList<>();
        // Placeholder text at index 0, as in getSalesKab.
        data.add("Pilih provinsi");

		// 3. collect all rows
		if (cursor.moveToFirst()) {
			do {
				data.add(cursor.getString(0) + " - " + cursor.getString(1));
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();
		// 6. return result
		Log.e(LOG, "data size: " + data.size());

		return data;

	}

	public List<ModelListCustomers.ModelSalesType> getSalesTypeList() {
		List<ModelListCustomers.ModelSalesType> sales = new ArrayList<>();

		// 1. get reference to readable DB
		SQLiteDatabase db = this.getReadableDatabase();

		// 2. build query
		Cursor cursor = db.query(TABLE_SALES, // a. table
		        COLUMNS, // b. column names
		        null, // c. selections
		        null, // d. selections args
		        null, // e. group by
		        null, // f. having
		        null, // g. order by
		        null); // h. limit

		// 3. collect all rows
		if (cursor.moveToFirst()) {
			do {
				ModelListCustomers.ModelSalesType type = new ModelListCustomers.ModelSalesType();

				type.id = cursor.getString(0);
				type.sales_type = cursor.getString(1);

				sales.add(type);
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();

		return sales;
	}

	/**
	 * Newest first. dateSent and retNum are null until a row gets status "2".
	 */
	public List<SparseArray<String>> getTransactions() {
		List<SparseArray<String>> transList = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();
		// 1. build the query
		Cursor cc = db.query(TABLE_TRANSAKSI, new String[] {TAG, CONTENT, SENT, DATE_CREATED, DATE_SENT, RETURN_NUM}, null, null,
		        null, null, DATE_CREATED + " DESC");

		if (cc.moveToFirst()) {
			Log.e(LOG, "transaction exists");
			do {
				// keys follow the column order: tag, content, sent, created, sent date, return number
				SparseArray<String> sparseArray = new SparseArray<>();
				sparseArray.put(0, cc.getString(0));
				sparseArray.put(1, cc.getString(1));
				sparseArray.put(2, cc.getString(2));
				sparseArray.put(3, cc.getString(3));
				sparseArray.put(4, cc.getString(4));
				sparseArray.put(5, cc.getString(5));
				transList.add(sparseArray);
			} while (cc.moveToNext());
		}
		Log.e(LOG, transList.size() + " transaction(s)");

		cc.close();
		db.close();
		// 5. return transactions
		return transList;
	}

	/**
	 * Returns tag and content of rows with status "0", oldest first. Each map is keyed by the
	 * column names "tag" and "content".
	 */
	public List<HashMap<String, String>> getUnsentTransaction() {
		List<HashMap<String, String>> data = new ArrayList<>();

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cc = db.query(TABLE_TRANSAKSI, COLUMNKIRIM, SENT + " = ?", new String[]{"0"}, null, null, DATE_CREATED +
				" ASC");

		if (cc.moveToFirst()) {
			do {
				HashMap<String, String> map = new HashMap<>();

				map.put(TAG, cc.getString(0));
				map.put(CONTENT, cc.getString(1));

				data.add(map);

			} while (cc.moveToNext());
		}

		cc.close();
		db.close();

		return data;

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		Log.e(LOG, "init database table");

		String CREATE_GUDANG_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_GUDANG +
				" ( id INTEGER PRIMARY KEY AUTOINCREMENT, " + TYPE_CODE + " TEXT, " + TYPE_NAME + " TEXT);";

		String CREATE_SALES_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_SALES +
				" ( id INTEGER PRIMARY KEY AUTOINCREMENT, " + TYPE_CODE + " TEXT, " + TYPE_NAME + " TEXT);";

		String CREATE_PAY_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_PAYTERM +
				" ( id INTEGER PRIMARY KEY AUTOINCREMENT, " + TYPE_CODE + " TEXT, " + TYPE_NAME + " TEXT);";

		// cabang, provinsi, kabupaten and salesArea have no key or unique column, so saving the
		// same list twice stores duplicate rows. The update methods clear the table first.
		String CREATE_CABANG_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_CABANG +
				"(" + TYPE_CODE + " TEXT," + TYPE_NAME + " TEXT);";

		String CREATE_PROV_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_PROVINSI +
				"(" + TYPE_CODE + " TEXT," + TYPE_NAME + " TEXT);";

        // In kabupaten, the id column holds the province code and ref holds the branch code (see
        // saveKab).
        String CREATE_KAB_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_KABUPATEN +
                "(" + TYPE_CODE + " TEXT," + TYPE_NAME + " TEXT," + ID + " TEXT," + REF_CODE + " TEXT);";

		String CREATE_AREA_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_AREA +
				"(" + TYPE_CODE + " TEXT," + TYPE_NAME + " TEXT," + ID + " TEXT);";

		// dateCreate defaults to CURRENT_TIMESTAMP, which SQLite gives in UTC. addTransaction
		// always sets it explicitly in local time instead.
		String CREATE_ACCOUNT_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_TRANSAKSI +
		        " ( id INTEGER PRIMARY KEY AUTOINCREMENT, "+TAG +" TEXT, " + USER_ID + " TEXT,"
                    + SENT + " TEXT, " + CONTENT + " TEXT, " + RETURN_NUM + " TEXT," +
                DATE_CREATED + " DATETIME DEFAULT CURRENT_TIMESTAMP, " +
                DATE_SENT + " DATETIME);";

		// Holds one integer row and no key. renewCounter and resetCounter update it without a
		// where clause.
		String CREATE_COUNTER_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_COUNTER +"(" + ID + " INTEGER);";

		db.execSQL(CREATE_GUDANG_TABLE);
		db.execSQL(CREATE_SALES_TABLE);
		db.execSQL(CREATE_PAY_TABLE);
		db.execSQL(CREATE_CABANG_TABLE);
        db.execSQL(CREATE_PROV_TABLE);
        db.execSQL(CREATE_KAB_TABLE);
		db.execSQL(CREATE_AREA_TABLE);
		db.execSQL(CREATE_ACCOUNT_TABLE);
		db.execSQL(CREATE_COUNTER_TABLE);

		Cursor cc = db.query(TABLE_COUNTER, new String[] {ID}, null, null, null, null, null);

		// Seeds the counter with 1 only when the table is empty. This way a repeated onCreate
		// after an upgrade keeps the existing value, and renewCounter always finds a row.
		if (isSelectedEmpty(cc)) {
			ContentValues values = new ContentValues();
			values.put(ID,1);
			db.insert(TABLE_COUNTER, null, values);
		}
		cc.close();

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.e(LOG, "updating database table");

		db.execSQL("DROP TABLE IF EXISTS " + TABLE_GUDANG);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SALES);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PAYTERM);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ENTRY_SQ);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_EKSPEDISI);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_KABUPATEN);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_AREA);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRANSAKSI);


		onCreate(db);
	}

	/**
	 * Reads the stored counter, writes back value + 1 and returns a number. Worked example after
	 * resetCounter: the first call reads 1, stores 2 and returns 1. The second reads 2, stores 3
	 * and returns 3. The third reads 3, stores 4 and returns 4.
	 */
	public int renewCounter() {
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.query(TABLE_COUNTER, new String[]{ID}, null, null, null, null, null);
		cursor.moveToFirst();

        int value = cursor.getInt(0);
		int newValue = value;

		cursor.close();

		ContentValues values = new ContentValues();
		newValue++;
		values.put(ID, newValue);

		// No where clause, so every row is updated. onCreate seeds exactly one row, which this
		// relies on.
		db.update(TABLE_COUNTER, values, null, null);

		// the first call after a reset returns 1, later calls return the incremented value
		if (value == 1)
			newValue = value;

		db.close();

		return newValue;
	}

	/**
	 * Sets the single counter row back to 1, so the next renewCounter returns 1.
	 */
	public int resetCounter() {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(ID, 1);

		db.update(TABLE_COUNTER, values, null, null);

		return 1;
	}

	public void saveArea(List<ModelListSalesArea.ModelSalesArea> locs) {
		Log.e(LOG, "saving to SQL");
		// 1. get reference to writable DB
		SQLiteDatabase db = this.getWritableDatabase();

		// 2. insert
		for (ModelListSalesArea.ModelSalesArea area : locs) {
			ContentValues values = new ContentValues();
			values.put(TYPE_CODE, area.area_code);
			values.put(TYPE_NAME, area.lokasi);
			values.put(ID, area.region_code);
			db.insert(TABLE_AREA, // table
			        null, // nullColumnHack
			        values); // key/value -> keys = column names/ values = column values
		}

		// 3. close
		db.close();
	}

    public void saveCabang(List<ModelListSalesArea.ModelCabang> locs) {
        Log.e(LOG, "saving to SQL");
        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. insert
        for (ModelListSalesArea.ModelCabang cabang: locs) {
            ContentValues values = new ContentValues();
            values.put(TYPE_CODE, cabang.kode_cabang);
            values.put(TYPE_NAME, cabang.cabang);
            db.insert(TABLE_CABANG, // table
                    null, // nullColumnHack
                    values); // key/value -> keys = column names/ values = column values
        }

        // 3. close
        db.close();
    }

	public void saveData(ModelListCustomers customers) {
        Log.e(LOG, "saving to SQL");
        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. insert
        for (ModelListCustomers.ModelSalesType type: customers.salestypes) {
            ContentValues values = new ContentValues();
            values.put(TYPE_CODE, type.id);
            values.put(TYPE_NAME, type.sales_type);
            db.insert(TABLE_SALES, // table
                    null, // nullColumnHack
                    values); // key/value -> keys = column names/ values = column values
        }

        for (ModelListCustomers.ModelSalesLocation loc: customers.locations) {
            // Locations whose code contains an uppercase "R" or "D" are never stored. The check is
            // case-sensitive.
            if (!loc.loc_code.contains("R") && !loc.loc_code.contains("D")) {
                ContentValues values = new ContentValues();
                values.put(TYPE_CODE, loc.loc_code);
                values.put(TYPE_NAME, loc.location);
                db.insert(TABLE_GUDANG, // table
                        null, // nullColumnHack
                        values); // key/value -> keys = column names/ values = column values
            }
        }

        for  (ModelListCustomers.ModelPaymentTerm payTerm: customers.paymentterms) {
            ContentValues values = new ContentValues();
            values.put(TYPE_CODE, payTerm.terms_indicator);
            values.put(TYPE_NAME, payTerm.terms);
            db.insert(TABLE_PAYTERM, // table
                    null, // nullColumnHack
                    values); // key/value -> keys = column names/ values = column values
        }

		// 3. close
		db.close();

	}

    public void saveKab(List<ModelListSalesArea.ModelKabs> locs) {
        Log.e(LOG, "saving to SQL");
        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. insert
        for (ModelListSalesArea.ModelKabs kabs: locs) {
            ContentValues values = new ContentValues();
            values.put(TYPE_CODE, kabs.kode_wilayah);
            values.put(TYPE_NAME, kabs.wilayah);
            values.put(ID, kabs.kode_provinsi);
            values.put(REF_CODE, kabs.kode_cabang);
            db.insert(TABLE_KABUPATEN, // table
                    null, // nullColumnHack
                    values); // key/value -> keys = column names/ values = column values
        }

        // 3. close
        db.close();
    }

    public void saveProv(List<ModelListSalesArea.ModelProvs> locs) {
        Log.e(LOG, "saving to SQL");
        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. insert
        for (ModelListSalesArea.ModelProvs provs: locs) {
            ContentValues values = new ContentValues();
            values.put(TYPE_CODE, provs.kode_provinsi);
            values.put(TYPE_NAME, provs.provinsi);
            db.insert(TABLE_PROVINSI, // table
                    null, // nullColumnHack
                    values); // key/value -> keys = column names/ values = column values
        }

        // 3. close
        db.close();
    }

	/**
	 * Replaces all area rows. The delete and the inserts run on separate connections with no
	 * transaction, so the table is empty between the two steps.
	 */
	public void updateArea(List<ModelListSalesArea.ModelSalesArea> imports) {
        SQLiteDatabase db = this.getWritableDatabase();
        
        db.delete(TABLE_AREA, null, null);

		db.close();
        
        saveArea(imports);
	}

    public void updateCabang(List<ModelListSalesArea.ModelCabang> imports) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_CABANG, null, null);

        db.close();

        saveCabang(imports);
    }

	/**
	 * sales, gudang and payTerm are cleared together because saveData refills all three from one
	 * object.
	 */
	public void updateData(ModelListCustomers customers) {
        Log.e(LOG, "updating SQL");
        SQLiteDatabase db = this.getWritableDatabase();
        
        db.delete(TABLE_SALES, null, null);
        db.delete(TABLE_GUDANG, null, null);
        db.delete(TABLE_PAYTERM, null, null);

		db.close();

		saveData(customers);

	}

    public void updateKab(List<ModelListSalesArea.ModelKabs> imports) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_KABUPATEN, null, null);

        db.close();

        saveKab(imports);
    }

    public void updateProv(List<ModelListSalesArea.ModelProvs> imports) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_PROVINSI, null, null);

        db.close();

        saveProv(imports);
    }

	public void updateTransaction(String content, String stats) {
		Log.e(LOG, "updating transaction");
		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = CONTENT + " = ?";

		// 2. update
		ContentValues values = new ContentValues();

		String returnNum = "";

		// status may come as "<status> - <return number>"
		if (stats.contains("-")) {
			String[] temp = stats.split("-");
			stats = temp[0].trim();
			returnNum = temp[1].trim();
		}

		values.put(SENT, stats);

		// Only status "2" stamps dateSent and retNum. Any other status changes isSent alone. A "2"
		// with no "-" stores retNum as "".
		if (stats.equals("2")) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			GregorianCalendar cal = new GregorianCalendar();
			String currentTime = dateFormat.format(cal.getTime());
			values.put(DATE_SENT, currentTime);
			values.put(RETURN_NUM, returnNum);
		}

		// Rows are matched by their full content text, so every row with identical content
		// receives the same status.
		db.update(TABLE_TRANSAKSI, values, selectQuery, new String[] { content });

		db.close();
	}

	public List<String> getArea() {
		// 1. get reference to readable DB
		SQLiteDatabase db = this.getReadableDatabase();

		// 2. build query
		Cursor cursor = db.query(true, TABLE_AREA, // a. table
		        COLUMNS, // b. column names
		        null, // c. selections
		        null, // d. selections args
		        null, // e. group by
		        null, // f. having
		        null, // g. order by
		        null); // h. limit

        List<String> data = new ArrayList<>();
        data.add("-");

		// 3. collect all rows
		if (cursor.moveToFirst()) {
			do {
				data.add(cursor.getString(0) + " - " + cursor.getString(1));
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();
		// 6. return result
		Log.e(LOG, "data size: " + data.size());
		return data;
	}

	public List<String> getSalesKab() {
		// 1. get reference to readable DB
		SQLiteDatabase db = this.getReadableDatabase();

		// 2. build query
		Cursor cursor = db.query(TABLE_KABUPATEN, // a. table
		        COLUMNS, // b. column names
		        null, // c. selections
		        null, // d. selections args
		        null, // e. group by
		        null, // f. having
		        null, // g. order by
		        null); // h. limit

        List<String> data = new ArrayList<>();
        data.add("-");

		// 3. collect all rows
		if (cursor.moveToFirst()) {
			do {
				data.add(cursor.getString(0) + " - " + cursor.getString(1));
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();
		// 6. return result
		Log.e(LOG, "data size: " + data.size());

		return data;

	}

	/**
	 * Names of tables that onUpgrade drops but onCreate here does not create.
	 */
	public String getTableEkspedisi() {
		return TABLE_EKSPEDISI;
	}

	public String getTableEntrySq() {
		return TABLE_ENTRY_SQ;
	}

}
