package com.ValteRix.bluetoothsharefilesender.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ValteRix.bluetoothsharefilesender.model.Model_Database;

import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseAccess {
    private static DatabaseAccess instance;
    private SQLiteDatabase database;
    private SQLiteOpenHelper openHelper;

    public DatabaseAccess(Context context) {
        this.openHelper = new DatabaseOpenHelper(context);
    }

    /**
     * Keeps the first Context passed; later calls return that same instance and ignore their
     * argument.
     */
    public static DatabaseAccess getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseAccess(context);
        }
        return instance;
    }
    /**
     * Must run before any other call; until then database is null, every method swallows the
     * exception, inserts do nothing and reads return empty or 0.
     */
    public void open() {
        this.database = this.openHelper.getWritableDatabase();
    }

    /**
     * The field is not cleared, so later calls hit a closed database and fail silently until open
     * runs again.
     */
    public void close() {
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase != null) {
            sQLiteDatabase.close();
        }
    }
    public void insertSelectedItems(HashMap<String, String> hashMap) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("fragmentlabel", hashMap.get("fragmentlabel"));
            contentValues.put("filetype", hashMap.get("filetype"));
            contentValues.put("item_type", hashMap.get("item_type"));
            contentValues.put("position", hashMap.get("position"));
            contentValues.put("itempath", hashMap.get("itempath"));
            contentValues.put("itemname", hashMap.get("itemname"));
            contentValues.put("itemsize", hashMap.get("itemsize"));
            contentValues.put("folder_pos", hashMap.get("folder_pos"));
            contentValues.put("apk_icon", hashMap.get("apk_icon"));
            database.insert("showselecteditems", null, contentValues);
        } catch (Exception e) {}
    }
    public ArrayList<Model_Database> showSelectedItems() {
        ArrayList<Model_Database> list = new ArrayList<>();
        try {
            // Columns are read by index, so the table's column order must match: index 4 as int,
            // index 9 as blob. A failure midway returns the rows read so far.
            Cursor rawQuery = this.database.rawQuery("SELECT * FROM showselecteditems order by id asc", null);
            rawQuery.moveToFirst();
            while (!rawQuery.isAfterLast()) {
                list.add(new Model_Database(rawQuery.getString(1), rawQuery.getString(2), rawQuery.getString(3), rawQuery.getString(5), rawQuery.getString(6), rawQuery.getString(7), rawQuery.getInt(4), rawQuery.getString(8), rawQuery.getBlob(9)));
                rawQuery.moveToNext();
            }
            rawQuery.close();
        } catch (Exception e) {}
        return list;
    }
    public void deleteSelectedItems(String str, String str2) {
        try {
            // Deletes every row matching both values, so duplicate rows are removed together.
            database.delete("showselecteditems", "position=? and itemname=?", new String[]{str, str2});
        } catch (Exception e) {}
    }

    public void deleteItemswhenappDestroys() {
        try {
            this.database.execSQL("delete from  showselecteditems");
        } catch (Exception e) {}
    }

    public int countSelectedItems() {
        int i = 0;
        try {
            Cursor cursor = this.database.rawQuery("Select * from showselecteditems ", null);
            i = cursor.getCount();
            cursor.close();
        } catch (Exception e) {}
        return i;
    }

    /**
     * Stops at the first thrown exception, keeping rows already inserted; folder_pos and apk_icon
     * are never set here.
     */
    public void insertproduct(ArrayList<HashMap<String, String>> arrayList) {
        int i = 0;
        while (i < arrayList.size()) {
            try {
                HashMap<String, String> hashMap = arrayList.get(i);
                ContentValues contentValues = new ContentValues();
                contentValues.put("fragmentlabel", hashMap.get("fragmentlabel"));
                contentValues.put("filetype", hashMap.get("filetype"));
                contentValues.put("item_type", hashMap.get("item_type"));
                contentValues.put("position", hashMap.get("position"));
                contentValues.put("itempath", hashMap.get("itempath"));
                contentValues.put("itemname", hashMap.get("itemname"));
                contentValues.put("itemsize", hashMap.get("itemsize"));
                database.insert("showselecteditems", null, contentValues);
                i++;
            } catch (Exception e) {
                return;
            }
        }
    }

}
