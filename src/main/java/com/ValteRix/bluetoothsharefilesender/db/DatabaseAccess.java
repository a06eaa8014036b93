/*
 * Stores and reads file items in the "showselecteditems" table of the database that
 * DatabaseOpenHelper opens. getInstance hands out one shared object, and open() must run before
 * any query, since every method uses the database field. While that field is still null, the
 * resulting exception is caught, so inserts and deletes do nothing, showSelectedItems returns an
 * empty list and countSelectedItems returns 0. Callers pass rows as string maps keyed by column
 * name and get them back as Model_Database objects.
 */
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
     * The first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static DatabaseAccess getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseAccess(context);
        }
        return instance;
    }
    public void open() {
        this.database = this.openHelper.getWritableDatabase();
    }

    public void close() {
        if (database != null) {
            database.close();
        }
    }
    public void insertSelectedItems(HashMap<String, String> item) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("fragmentlabel", item.get("fragmentlabel"));
            contentValues.put("filetype", item.get("filetype"));
            contentValues.put("item_type", item.get("item_type"));
            contentValues.put("position", item.get("position"));
            contentValues.put("itempath", item.get("itempath"));
            contentValues.put("itemname", item.get("itemname"));
            contentValues.put("itemsize", item.get("itemsize"));
            contentValues.put("folder_pos", item.get("folder_pos"));
            contentValues.put("apk_icon", item.get("apk_icon"));
            // Keys missing from the map are stored as SQL NULL in their columns.
            database.insert("showselecteditems", null, contentValues);
        } catch (Exception e) {}
    }
    public ArrayList<Model_Database> showSelectedItems() {
        ArrayList<Model_Database> list = new ArrayList<>();
        try {
            // Columns are read by index, so the table's column order must match the constructor
            // arguments: column 4 is read as an int and passed seventh, and column 9 is read as a
            // blob.
            Cursor cursor = this.database.rawQuery("SELECT * FROM showselecteditems order by id asc", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(new Model_Database(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getInt(4), cursor.getString(8), cursor.getBlob(9)));
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {}
        return list;
    }
    public void deleteSelectedItems(String position, String itemName) {
        try {
            // Removes every row whose position and name both match, so duplicate rows are deleted
            // together.
            database.delete("showselecteditems", "position=? and itemname=?", new String[]{position, itemName});
        } catch (Exception e) {}
    }

    public void deleteItemswhenappDestroys() {
        try {
            this.database.execSQL("delete from  showselecteditems");
        } catch (Exception e) {}
    }

    public int countSelectedItems() {
        int count = 0;
        try {
            // Counts by loading all rows into a cursor and taking its size.
            Cursor cursor = this.database.rawQuery("Select * from showselecteditems ", null);
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {}
        return count;
    }

    /**
     * Inserts each map in order but writes no folder_pos or apk_icon; the first exception ends the
     * loop, keeping the rows already inserted.
     */
    public void insertproduct(ArrayList<HashMap<String, String>> items) {
        int i = 0;
        while (i < items.size()) {
            try {
                HashMap<String, String> item = items.get(i);
                ContentValues contentValues = new ContentValues();
                contentValues.put("fragmentlabel", item.get("fragmentlabel"));
                contentValues.put("filetype", item.get("filetype"));
                contentValues.put("item_type", item.get("item_type"));
                contentValues.put("position", item.get("position"));
                contentValues.put("itempath", item.get("itempath"));
                contentValues.put("itemname", item.get("itemname"));
                contentValues.put("itemsize", item.get("itemsize"));
                database.insert("showselecteditems", null, contentValues);
                i++;
            } catch (Exception e) {
                return;
            }
        }
    }

}
