package com.ValteRix.bluetoothsharefilesender.db;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseOpenHelper extends SQLiteAssetHelper {
    public static final String DATABASE_NAME = "bluethoothfile.db";
    public static final int DATABASE_VERSION = 1;

    public DatabaseOpenHelper(Context context) {
        // These literals repeat the constants above, so changing only the constants changes
        // nothing.
        super(context, "bluethoothfile.db", null, 1);
    }
}
