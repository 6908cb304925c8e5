/*
 * Keeps one user's login session in a local SQLite table called data. saveLogonData inserts a row.
 * getLogonData and sameUser read whichever single row the query returns first. renewLogonData and
 * deleteToken overwrite the token column on every row, and deleteLogonData empties the table and
 * then deletes the database file. Each method opens its own database handle and closes it before
 * returning, so no connection is shared between calls.
 */
package dev.arg.tribintang.goffi.logistik.appUtility.localData;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogonDB;

public class SQLiteHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade run on the next open, which drops and recreates the
     * table and loses the stored session.
     */
    private static final int DATABASE_VERSION = 4;
    private static final String DATABASE_NAME = "BatikDB.DB";
    private static final String TABLE_NAME = "data";
    private Context mCtx;

    //Table Columns
    private static final String ID = "id";
    private static final String LOGIN_AT = "loginAt";
    private static final String TOKEN = "token";
    private static final String NAME = "name";
    private static final String POSITION = "position";
    private static final String USER_ID = "userId";
    private static final String ROLE_ID = "roleId";
    private static final String SALES_ID = "salesId";
    /**
     * The array order sets the cursor indices read in getLogonData and sameUser (1 loginAt … 5
     * userId … 7 salesId), so reordering it means updating those reads.
     */
    private static final String[] COLUMNS = {ID, LOGIN_AT, TOKEN, NAME, POSITION, USER_ID, ROLE_ID, SALES_ID};

    public SQLiteHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mCtx = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // loginAt is never written by saveLogonData; SQLite fills it with the local time at
        // insert.
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS data ( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "loginAt DATETIME DEFAULT (datetime('now','localtime')), " +
                "token TEXT," +
                "name TEXT," +
                "position TEXT," +
                "userId TEXT," +
                "roleId TEXT," +
                "salesId TEXT);";

        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Appends a row without removing earlier ones, and the model's id is stored in the userId
     * column.
     */
    public void saveLogonData(ModelLogonDB modelLogon){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues input = new ContentValues();
        input.put(TOKEN, modelLogon.token);
        input.put(NAME, modelLogon.name);
        input.put(POSITION, modelLogon.position);
        input.put(USER_ID, modelLogon.id);
        input.put(ROLE_ID, modelLogon.roleId);
        input.put(SALES_ID, modelLogon.salesId);

        db.insert(TABLE_NAME, null, input);

        db.close();
    }

    public Bundle getLogonData(){
        SQLiteDatabase db = this.getReadableDatabase();
        Bundle bundle = new Bundle();

        // The limit "1" with no ordering returns one row in SQLite's own order, not necessarily
        // the newest.
        Cursor cursor = db.query(TABLE_NAME, COLUMNS, null, null, null, null, null, "1");
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();

            ModelLogonDB modelLogonDB = new ModelLogonDB();
            modelLogonDB.loginAt = cursor.getString(1);
            modelLogonDB.token = cursor.getString(2);
            modelLogonDB.name = cursor.getString(3);
            modelLogonDB.position = cursor.getString(4);
            modelLogonDB.id = cursor.getString(5);
            modelLogonDB.roleId = cursor.getString(6);
            modelLogonDB.salesId = cursor.getString(7);
            // The login state depends only on the token: after deleteToken writes "", this yields
            // false while the user fields remain readable.
            if (modelLogonDB.token.length() > 0){
                bundle.putBoolean("loginStatus", true);
            }else {
                bundle.putBoolean("loginStatus", false);
            }

            bundle.putSerializable("modelLogonDb", modelLogonDB);
            cursor.close();
        } else {
            if (cursor != null) cursor.close();
            // With no stored row, the model is put as null, so callers must check it before use.
            bundle.putBoolean("logonStatus", false);
            bundle.putSerializable("modelLogonDb", null);
        }
        db.close();

        return bundle;
    }

    public void deleteLogonData(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, null, null);
        db.close();
        // The file is removed after the handle is closed; the next getWritableDatabase recreates
        // it through onCreate.
        mCtx.deleteDatabase(DATABASE_NAME);
    }

    public void renewLogonData(String token){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(TOKEN, token);
        // A null where clause updates every row, not just the one getLogonData reads.
        db.update(TABLE_NAME, values, null, null);
        db.close();
    }

    public void deleteToken(){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(TOKEN, "");
        db.update(TABLE_NAME, values, null, null);
        db.close();
    }

    public boolean sameUser(ModelLogonDB dataUser){
        boolean success = false;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, COLUMNS, null, null, null, null, null, "1");
        // An empty table leaves the result false; otherwise dataUser.id, which must be non-null,
        // is compared with the userId column at index 5.
        if (cursor.moveToFirst()){
            if (dataUser.id.equals(cursor.getString(5))){
                success = true;
            }
        }
        cursor.close();
        db.close();
        return success;
    }

}
