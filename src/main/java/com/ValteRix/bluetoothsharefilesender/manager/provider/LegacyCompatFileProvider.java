/*
 * Serves files as FileProvider does, except that each query result from the base provider is
 * wrapped in a LegacyCompatCursorWrapper before it is returned; every other provider call is
 * inherited unchanged.
 */
package com.ValteRix.bluetoothsharefilesender.manager.provider;

import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

public class LegacyCompatFileProvider extends FileProvider {
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
        // Wrap the result for older clients that expect legacy columns.
        return new LegacyCompatCursorWrapper(cursor);
    }
}
