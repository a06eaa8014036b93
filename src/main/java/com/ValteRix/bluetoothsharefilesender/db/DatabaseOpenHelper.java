/*
 * Opens the database file named by DATABASE_NAME at version 1 through SQLiteAssetHelper, which
 * copies a bundled asset database on first use.
 */
package com.ValteRix.bluetoothsharefilesender.db;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseOpenHelper extends SQLiteAssetHelper {
    public static final String DATABASE_NAME = "bluethoothfile.db";
    public static final int DATABASE_VERSION = 1;

    public DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
