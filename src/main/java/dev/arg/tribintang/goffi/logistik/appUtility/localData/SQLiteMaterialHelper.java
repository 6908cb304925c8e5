/*
 * Keeps a local SQLite copy of material data, unit conversions, area price lists, store distances
 * and two range lookup tables, and answers price, range and search queries from it. Sync code
 * writes materials through saveMaterialData or updateMaterialData, which spread each material over
 * the materials, conversions and priceList tables. Store distances and the two range tables are
 * written through the separate saveJarakToko, saveRangeKoefisien and saveRangeKm calls. Reads open
 * the database per call and turn cursor rows into plain maps, SparseArrays or model objects. Most
 * public methods close the database before returning, and getMaterialData and
 * getFilteredMaterialData share one result list.
 */
package dev.arg.tribintang.goffi.logistik.appUtility.localData;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.SparseArray;

import dev.arg.tribintang.goffi.logistik.SQWizard.ModelMaterialSQCreate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SQLiteMaterialHelper extends SQLiteOpenHelper {
    //DB info
    private static final String TAG = "materialHelper";
    private static final String DATABASE_NAME = "MaterialDB.DB";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs; since
     * onCreate uses CREATE TABLE IF NOT EXISTS, a changed column list only reaches a table that
     * onUpgrade drops first.
     */
    private static final int DATABASE_VERSION = 11;

    //DB Table info
    private static final String TABLE_NAME = "materials";
    private static final String CONVERSION_TABLE = "conversions";
    /**
     * Shared result buffer for getMaterialData and getFilteredMaterialData: each call clears and
     * refills this same list and returns it, so a list a caller got earlier changes on the next
     * call.
     */
    private ArrayList<HashMap<String,Object>> list = new ArrayList<>();

    //material Table columns
    private static final String ID = "id";
    private static final String MATERIAL_ID = "materialID";
    private static final String MATERIAL_NAME = "materialName";
    private static final String UNIT_NAME = "unit";
    /**
     * The stored column name is spelled exactly as this string; existing databases hold this name,
     * so changing it needs a version bump that recreates the table.
     */
    private static final String BASE_PRICE = "basePriec";
    private static final String ROOF_PRICE = "roofPrice";
    private static final String KOEFISIEN = "koefisien";

    //convertion Table Columns
    private static final String UNIT_ID  = "unitID";
    private static final String CONVERSION = "conversion";

    //price list Table columns
    private static final String PRICE_LIST = "priceList";
    private static final String TERM_CODE = "termCode";
    private static final String AREA_CODE = "areaCode";
    private static final String KAB_CODE = "kabCode";
    private static final String CAB_CODE = "cabCode";
    private static final String PRICE = "price";

    //jarak toko Table columns
    private static final String JARAK_TOKO = "jarakToko";
    private static final String DEBTOR_NO = "debtorNo";
    private static final String BRANCH_CODE = "branchCode";
    private static final String LOC_CODE = "loc_code";
    private static final String LOCATION = "locationName";
    private static final String DISTANCE = "distance";

    //range Tables columns
    private static final String RANGE_KOEFISIEN = "rangeKoefisien";
    private static final String MAX_KOEFISIEN = "maxKoefisien";
    private static final String RANGE_KM = "rangeKm";
    private static final String MIN_KM = "minKm";
    /**
     * Both range tables use this same column name for the number they return.
     */
    private static final String VALUE = "value_";

    /**
     * Cursor reads in the getters use positions in this array: 0 id, 1 materialID, 2 materialName,
     * 3 unit, 4 base price, 5 roof price, 6 koefisien; reordering it shifts every getString and
     * getDouble index.
     */
    private static final String[] COLUMNS = {ID, MATERIAL_ID, MATERIAL_NAME, UNIT_NAME,
            BASE_PRICE, ROOF_PRICE, KOEFISIEN};

    /**
     * Kept for deleteTbMaterial, which needs a Context to delete the database file.
     */
    private Context mCtx;

    public SQLiteMaterialHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mCtx = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column is the only key; materialID is not unique, so saving the same material
        // twice stores two rows.
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +" ( " +
                ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                MATERIAL_ID + " TEXT," +
                MATERIAL_NAME + " TEXT," +
                UNIT_NAME + " TEXT," +
                BASE_PRICE + " DOUBLE," +
                ROOF_PRICE + " DOUBLE," +
                KOEFISIEN + " DOUBLE);";

        db.execSQL(CREATE_TABLE);

        // priceList has no key at all; getMaterialPrice matches on the term code, the material
        // number and the three area codes together.
        String CREATE_PRICE_TABLE = "CREATE TABLE IF NOT EXISTS " + PRICE_LIST + " (" +
                MATERIAL_ID + " TEXT," + TERM_CODE + " TEXT," + AREA_CODE + " TEXT," + KAB_CODE +
                " TEXT," + CAB_CODE + " TEXT," + PRICE + " DOUBLE);";

        db.execSQL(CREATE_PRICE_TABLE);

        // One row per unit of a material, each carrying the koefisien copied from that material.
        String CREATE_CONVERSION_TABLE = "CREATE TABLE IF NOT EXISTS " + CONVERSION_TABLE + " (" +
                MATERIAL_ID + " TEXT," + UNIT_ID + " TEXT," + UNIT_NAME + " TEXT," + CONVERSION +
                " DOUBLE," + KOEFISIEN + " DOUBLE);";

        db.execSQL(CREATE_CONVERSION_TABLE);

        // Each jarakToko row holds one location's distance for a debtor and branch; getGudang
        // filters these by branchCode.
        String CREATE_TOKO_TABLE = "CREATE TABLE IF NOT EXISTS " + JARAK_TOKO + " (" +
                ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                DEBTOR_NO + " TEXT," +
                BRANCH_CODE + " TEXT," +
                LOC_CODE + " TEXT," +
                LOCATION + " TEXT," +
                DISTANCE + " DOUBLE);";

        db.execSQL(CREATE_TOKO_TABLE);

        // rangeKoefisien rows are upper bounds with a value each, while rangeKm rows below are
        // lower bounds.
        String CREATE_RANGE_KOEFISIEN_TABLE = "CREATE TABLE IF NOT EXISTS " + RANGE_KOEFISIEN + " (" +
                ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                MAX_KOEFISIEN + " DOUBLE," +
                VALUE + " DOUBLE);";

        db.execSQL(CREATE_RANGE_KOEFISIEN_TABLE);

        String CREATE_RANGE_KM_TABLE = "CREATE TABLE IF NOT EXISTS " + RANGE_KM + " (" +
                ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                MIN_KM + " DOUBLE," +
                VALUE + " DOUBLE);";

        db.execSQL(CREATE_RANGE_KM_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops and recreates the four data tables, losing their rows; rangeKoefisien and rangeKm
        // are not dropped, so onCreate's IF NOT EXISTS leaves them and their rows in place.
        String DROP_TABEL = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(DROP_TABEL);

        String DROP_PRICES = "DROP TABLE IF EXISTS " + PRICE_LIST;
        db.execSQL(DROP_PRICES);

        String DROP_CONVERSION = "DROP TABLE IF EXISTS " + CONVERSION_TABLE;
        db.execSQL(DROP_CONVERSION);

        String DROP_TOKO_TABLE = "DROP TABLE IF EXISTS " + JARAK_TOKO;
        db.execSQL(DROP_TOKO_TABLE);

        onCreate(db);
    }

    /**
     * Inserts each material, then its conversions and price rows through the same open handle, and
     * closes the database only after the whole list. No transaction wraps the inserts, so each
     * insert commits on its own. Name and unit are lowercased before storing, and the getters
     * uppercase them on the way out.
     */
    public void saveMaterialData(List<ModelMaterialSQCreate> raw_data){
        Log.e(TAG, "Saving local material data");
        SQLiteDatabase db = this.getWritableDatabase();
        for (ModelMaterialSQCreate data:raw_data){
            ContentValues values = new ContentValues();
            values.put(MATERIAL_ID, data.materialNumber);
            values.put(MATERIAL_NAME, data.materialDesc.toLowerCase());
            values.put(UNIT_NAME, data.units.toLowerCase());
            values.put(BASE_PRICE, data.basePrice);
            values.put(ROOF_PRICE, data.standardPrice);
            values.put(KOEFISIEN, data.koefisien);

            db.insert(TABLE_NAME, null, values);
            // Passes the material's koefisien so every conversion row of this material repeats it.
            saveConversions(db, data, data.koefisien);
            savePriceList(db, data);
        }

        db.close();
    }

    /**
     * Uses the caller's open handle and must not close it, because saveMaterialData keeps
     * inserting after this returns.
     */
    private void saveConversions(SQLiteDatabase db, ModelMaterialSQCreate data, double koefisien){
        String materialId = data.materialNumber;
        for (ModelMaterialSQCreate.ModelSatuanMaterial satuanMaterial : data.unitList) {
            ContentValues values = new ContentValues();
            values.put(MATERIAL_ID, materialId);
            values.put(UNIT_ID, satuanMaterial.abbr);
            values.put(UNIT_NAME, satuanMaterial.name);
            values.put(CONVERSION, satuanMaterial.konversi);
            values.put(KOEFISIEN, koefisien);

            db.insert(CONVERSION_TABLE, null, values);
        }
    }

    /**
     * Writes one priceList row per price entry of the material, tagged with the material number
     * and its four codes, through the caller's open handle.
     */
    private void savePriceList(SQLiteDatabase db, ModelMaterialSQCreate data){
        String materialId = data.materialNumber;
        for (ModelMaterialSQCreate.ModelPriceList priceList: data.priceList){
            ContentValues values = new ContentValues();
            values.put(MATERIAL_ID, materialId);
            values.put(TERM_CODE, priceList.term_code);
            values.put(AREA_CODE, priceList.area_code);
            values.put(KAB_CODE, priceList.kab_code);
            values.put(CAB_CODE, priceList.cab_code);
            values.put(PRICE, priceList.price);

            db.insert(PRICE_LIST, null, values);
        }
    }

    /**
     * Looks up a price by trying broader and broader keys and returns 0 when none matches. Example
     * with sell_type "1", area "A", kab "K", cab "C": it tries (1, A, K, C), then (1, "0", K, C),
     * then (1, "0", "0", C), then term "2" with area and kab "0". The first query that yields a
     * row wins, and the cab code stays fixed in every step.
     */
    public double getMaterialPrice(String materialId, String sell_type, String area_code, String kab_code, String cab_code){
        String[] column = {PRICE};
        String[] arg = {sell_type, materialId, area_code, kab_code, cab_code};
        Log.e(TAG, "select args: "+ Arrays.toString(arg));
        double price = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor priceCursor = db.query(PRICE_LIST, column,TERM_CODE + "=? AND "+MATERIAL_ID+"=? AND " + AREA_CODE + "=? AND " +
                KAB_CODE +"=? AND " + CAB_CODE + "=?", arg, null, null, null);

        // No ORDER BY is given, so when several rows match, the price comes from whichever row the
        // cursor yields last.
        if(!priceCursor.moveToLast()){
            Log.e(TAG, "price not found with selected area code");
            priceCursor.close();
            // Each fallback closes the previous cursor before reassigning it, so only one cursor
            // is open at a time.
            priceCursor = db.query(PRICE_LIST, column,TERM_CODE + "=? AND "+MATERIAL_ID+"=? AND " + AREA_CODE + "=? AND " +
                    KAB_CODE +"=? AND " + CAB_CODE + "=?", new String[]{sell_type, materialId, "0", kab_code, cab_code}, null, null, null);
        }

        if(!priceCursor.moveToLast()){
            Log.e(TAG, "price not found with selected kab code");
            priceCursor.close();
            priceCursor = db.query(PRICE_LIST, column,TERM_CODE + "=? AND "+MATERIAL_ID+"=? AND " + AREA_CODE + "=? AND " +
                    KAB_CODE +"=? AND " + CAB_CODE + "=?", new String[]{sell_type, materialId, "0", "0", cab_code}, null, null, null);
        }

        if(!priceCursor.moveToLast()){
            Log.e(TAG, "price not found with selected sell type");
            priceCursor.close();
            priceCursor = db.query(PRICE_LIST, column,TERM_CODE + "=? AND "+MATERIAL_ID+"=? AND " + AREA_CODE + "=? AND " +
                    KAB_CODE +"=? AND " + CAB_CODE + "=?", new String[]{"2", materialId, "0", "0", cab_code}, null, null, null);
        }


        // Reached with the last cursor tried; if even the term "2" query found nothing, price
        // stays 0.
        if(priceCursor.moveToLast()){
            Log.e(TAG, "price found");
            price = priceCursor.getDouble(0);
        } else{
            Log.e(TAG, "price not found with default query");
        }

        priceCursor.close();
        db.close();
        Log.e(TAG, "price: "+ price);
        return price;
    }

    /**
     * Returns the value of the band whose minKm is the largest at or below the distance, or 0 if
     * none qualifies. Example with bands starting at 0, 10 and 25: distance "12" picks the 10
     * band, "30" the 25 band, and "-1" finds no row and returns 0.
     */
    public double getRangeKm(String distance){
        Log.e("params", distance);
        double value = 0;
        SQLiteDatabase database = this.getReadableDatabase();
        // Ordered by minKm descending, LIMIT 1 returns the row with the largest minKm at or below
        // the distance, whatever the row order in the table.
        String rangeKmQuery = "SELECT "+VALUE+" FROM "+RANGE_KM+" WHERE "+MIN_KM+" <= ? ORDER BY "+MIN_KM+" DESC LIMIT 1";
        Cursor cursor = database.rawQuery(rangeKmQuery, new String[]{distance});
        if(cursor != null){
            // The query yields at most one row, so moveToLast here lands on the same row as
            // moveToFirst.
            if(cursor.moveToLast()){
                Log.e(TAG, "value found");
                value = cursor.getDouble(0);
            } else{
                Log.e(TAG, "value not found with default query");
            }

            cursor.close();
            database.close();
            Log.e(TAG, "value: "+ value);
        }

        return value;
    }

    /**
     * Returns the value of the band with the smallest maxKoefisien strictly above persentase,
     * divided by 100. Example: bands 50 with value 10 and 80 with value 20; "60" gives 20 / 100 =
     * 0.2, and "50" also gives 0.2 because a band's own bound is excluded. No qualifying row gives
     * 0.
     */
    public double getRangeKoefisien(String persentase){
        Log.e("params", persentase);
        double value = 0;
        SQLiteDatabase database = this.getReadableDatabase();
        // Ordered by maxKoefisien ascending, LIMIT 1 returns the row with the smallest
        // maxKoefisien above the argument, whatever the row order in the table.
        String rangeKoefisienQuery = "SELECT "+VALUE+" FROM "+RANGE_KOEFISIEN+" WHERE "+MAX_KOEFISIEN+" > ? ORDER BY "+MAX_KOEFISIEN+" ASC LIMIT 1";
        Cursor cursor = database.rawQuery(rangeKoefisienQuery, new String[]{persentase});
        if(cursor != null){
            if(cursor.moveToLast()){
                Log.e(TAG, "value found");
                value = cursor.getDouble(0);
            } else{
                Log.e(TAG, "value not found with default query");
            }

            cursor.close();
            database.close();
            Log.e(TAG, "value: "+ value);
        }

        return value / 100;
    }

    /**
     * Reads every materials row into maps. The material number and the name are each stored under
     * two keys, kodeGudang and materialCode, then namaGudang and materialName, with the same
     * values.
     */
    public ArrayList<HashMap<String, Object>> getMaterialData(){
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.query(TABLE_NAME, COLUMNS, null, null, null, null, null, null);
        list.clear();

        if(cursor.moveToFirst()){
            Log.e(TAG, "data size: "+cursor.getCount());
            do {
                HashMap<String, Object> map = new HashMap<>();
                map.put("kodeGudang", cursor.getString(1));
                map.put("namaGudang", cursor.getString(2).toUpperCase());
                map.put("materialCode", cursor.getString(1));
                map.put("materialName", cursor.getString(2).toUpperCase());
                map.put("units", cursor.getString(3).toUpperCase());
                map.put("basePrice", cursor.getDouble(4));
                map.put("roofPrice", cursor.getDouble(5));
                map.put("koefisien", cursor.getDouble(6));
                list.add(map);
            }while (cursor.moveToNext());
        }
        cursor.close();
        Log.e(TAG, "result size: "+list.size());
        database.close();
        return list;
    }

    /**
     * Matches the text anywhere in the material number or name with LIKE, which in SQLite ignores
     * ASCII case by default, so input in any case finds the lowercased stored names. trim runs
     * after the % signs are added, so spaces at the ends of query stay inside the pattern. Unlike
     * getMaterialData, these maps have no koefisien key.
     */
    public ArrayList<HashMap<String,Object>> getFilteredMaterialData(CharSequence query){
        String queryMaterialData = "%"+query+"%";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.query(TABLE_NAME, COLUMNS, MATERIAL_ID+" LIKE ? OR "+MATERIAL_NAME+" LIKE ?",
                new String[]{queryMaterialData.toString().trim(), queryMaterialData.toString().trim()}, null, null, null, null);
        list.clear();

        if(cursor.moveToFirst()){
            Log.e(TAG, "data size: "+cursor.getCount());
            Log.e(TAG, "query used: "+queryMaterialData);
            do {
                HashMap<String, Object> map = new HashMap<>();
                map.put("kodeGudang", cursor.getString(1));
                map.put("namaGudang", cursor.getString(2).toUpperCase());
                map.put("materialCode", cursor.getString(1));
                map.put("materialName", cursor.getString(2).toUpperCase());
                map.put("units", cursor.getString(3).toUpperCase());
                map.put("basePrice", cursor.getDouble(4));
                map.put("roofPrice", cursor.getDouble(5));
                list.add(map);
            }while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        Log.e(TAG, "result size: "+list.size());
        return list;
    }

    /**
     * Builds one SparseArray per material with key 1 = name, 2 = material number and 3 =
     * koefisien, all as uppercased strings. The koefisien is read through getString, so it arrives
     * as the text form of the stored number.
     */
    public List<SparseArray<String>> getMaterialList(){
        List<SparseArray<String>> materialList = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.query(TABLE_NAME, COLUMNS, null, null, null, null,null);

        if(cursor.moveToFirst()){
            Log.e(TAG, "data exists");
            do {
                SparseArray<String> material = new SparseArray<>();
                material.put(1, cursor.getString(2).toUpperCase());
                material.put(2, cursor.getString(1).toUpperCase());
                material.put(3, cursor.getString(6).toUpperCase());
                materialList.add(material);
            }while (cursor.moveToNext());
        }
        cursor.close();
        database.close();

        return materialList;
    }

    /**
     * Returns every conversion row stored for the material number, in cursor order, each with the
     * koefisien copied in by saveConversions; an unknown id gives an empty list.
     */
    public List<ModelMaterialSQCreate.ModelSatuanMaterial> getSatuanMaterial(String materialID){
        Log.e(TAG, "conversion for id: "+ materialID);
        List<ModelMaterialSQCreate.ModelSatuanMaterial> satuanMaterialList = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        String[] args = {materialID};
        String[] columns = {UNIT_ID, UNIT_NAME, CONVERSION, KOEFISIEN};
        Cursor cursor = database.query(CONVERSION_TABLE, columns, MATERIAL_ID+"=?", args, null, null,null);

        if(cursor.moveToFirst()){
            Log.e(TAG, cursor.getCount()+ " conversion(s) found");
            do {
                ModelMaterialSQCreate.ModelSatuanMaterial satuanMaterial = new ModelMaterialSQCreate.ModelSatuanMaterial();
                satuanMaterial.abbr = cursor.getString(0);
                satuanMaterial.name = cursor.getString(1);
                satuanMaterial.konversi = cursor.getDouble(2);
                satuanMaterial.koefisien = cursor.getDouble(3);
                satuanMaterialList.add(satuanMaterial);
            }while (cursor.moveToNext());
        }
        cursor.close();
        Log.e(TAG, "list size: "+ satuanMaterialList.size());
        return satuanMaterialList;
    }

    /**
     * Empties the materials table, then deletes the whole database file, so the next
     * getReadableDatabase or getWritableDatabase call recreates all six tables empty through
     * onCreate.
     */
    public void deleteTbMaterial(){
        SQLiteDatabase database = this.getWritableDatabase();
        database.delete(TABLE_NAME, null, null);
        database.close();

        // Delete database file
        mCtx.deleteDatabase(DATABASE_NAME);
    }

    /**
     * Replaces the synced data: it clears materials, conversions, priceList and jarakToko, then
     * re-saves only the materials with their conversions and prices. Store distances are not
     * refilled here, so saveJarakToko has to run again afterwards. The range tables are left
     * untouched.
     */
    public void updateMaterialData(List<ModelMaterialSQCreate> raw_data){
        Log.e(TAG, "Updating local material data");
        SQLiteDatabase database = this.getWritableDatabase();
        database.delete(TABLE_NAME, null, null);
        database.delete(CONVERSION_TABLE, null, null);
        database.delete(PRICE_LIST, null, null);
        database.delete(JARAK_TOKO, null, null);
        database.close();

        saveMaterialData(raw_data);
    }

    /**
     * Lists locations for one branch, nearest first. saveJarakToko stores branch codes lowercased,
     * and = compares case-sensitively in SQLite, so the argument must be lowercase to match.
     */
    public List<ModelJarakToko.ModelItemJarakToko> getGudang(String branchCode){
        Log.e(TAG, "conversion for id: "+ branchCode);
        List<ModelJarakToko.ModelItemJarakToko> tokoList = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        String[] args = {branchCode};
        String[] columns = {LOCATION, DISTANCE, LOC_CODE};
        Cursor cursor = database.query(JARAK_TOKO, columns, BRANCH_CODE+"=?", args, null, null,"distance ASC");

        if(cursor.moveToFirst()){
            Log.e(TAG, cursor.getCount()+ " conversion(s) found");
            do {
                ModelJarakToko.ModelItemJarakToko itemJarakToko = new ModelJarakToko.ModelItemJarakToko();
                itemJarakToko.location_name = cursor.getString(0);
                itemJarakToko.distance = cursor.getDouble(1);
                itemJarakToko.locCode = cursor.getString(2);
                tokoList.add(itemJarakToko);
            }while (cursor.moveToNext());
        }
        cursor.close();
        Log.e(TAG, "list size: "+ tokoList.size());
        return tokoList;
    }

    /**
     * Appends rows without clearing; jarakToko is only emptied by updateMaterialData or
     * deleteTbMaterial.
     */
    public void saveJarakToko(List<ModelJarakToko.ModelItemJarakToko> list){
        Log.e(TAG, "Saving jarak toko");
        SQLiteDatabase db = this.getWritableDatabase();
        for (ModelJarakToko.ModelItemJarakToko itemJarak:list){
            ContentValues values = new ContentValues();

            values.put(DEBTOR_NO, itemJarak.debtorno.toLowerCase());
            values.put(BRANCH_CODE, itemJarak.branccode.toLowerCase());
            values.put(LOC_CODE, itemJarak.locCode);
            values.put(DISTANCE, itemJarak.distance);
            values.put(LOCATION, itemJarak.location_name);

            db.insert(JARAK_TOKO, null, values);
        }

        db.close();
    }

    /**
     * Appends bands without clearing, so saving the same bands twice keeps both copies, and
     * getRangeKoefisien picks among all stored rows.
     */
    public void saveRangeKoefisien(List<ModelRangeKoefisien.ModelItemRangeKoefisien> list){
        Log.e(TAG, "Saving range koefisien");
        SQLiteDatabase db = this.getWritableDatabase();
        for (ModelRangeKoefisien.ModelItemRangeKoefisien itemRangeKoefisien:list){
            ContentValues values = new ContentValues();

            values.put(MAX_KOEFISIEN, itemRangeKoefisien.max_koefisien);
            values.put(VALUE, itemRangeKoefisien.value_);

            db.insert(RANGE_KOEFISIEN, null, values);
        }

        db.close();
    }

    /**
     * Appends without clearing. Duplicate rows change which row getRangeKm returns.
     */
    public void saveRangeKm(List<ModelRangeKm.ModelItemRangeKm> list){
        Log.e(TAG, "Saving range KM");
        SQLiteDatabase db = this.getWritableDatabase();
        for (ModelRangeKm.ModelItemRangeKm rangeKm:list){
            ContentValues values = new ContentValues();

            // min_km is the band's lower bound, compared against the distance in getRangeKm.
            values.put(MIN_KM, rangeKm.min_km);
            values.put(VALUE, rangeKm.value_);

            db.insert(RANGE_KM, null, values);
        }

        db.close();
    }
}
