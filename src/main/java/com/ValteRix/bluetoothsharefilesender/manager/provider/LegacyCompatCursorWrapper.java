/*
 * Wraps a cursor and adds the two legacy columns only when the wrapped cursor lacks them. It
 * places them after the existing columns, so every original index keeps its meaning. Lookups and
 * string reads for the added indices are answered here, and everything else goes to the wrapped
 * cursor.
 */
package com.ValteRix.bluetoothsharefilesender.manager.provider;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Adds the legacy columns "_data" and "mime_type" after the wrapped cursor's own columns, for
 * older receivers that ask for them. "_data" has no value (a content URI has no file path to
 * give), and "mime_type" is guessed from the display name's extension when the cursor has one.
 */
public class LegacyCompatCursorWrapper extends CursorWrapper {

    private static final String COLUMN_DATA = "_data";
    private static final String COLUMN_MIME_TYPE = "mime_type";

    private final String[] columnNames;
    private final int dataIndex;
    private final int mimeTypeIndex;

    public LegacyCompatCursorWrapper(Cursor cursor) {
        super(cursor);
        // Appended columns take the next free indices. Example: with wrapped columns
        // [_display_name, _size], "_data" becomes index 2, "mime_type" becomes index 3, and
        // getColumnCount returns 4.
        ArrayList<String> names = new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        // -1 when the wrapped cursor already has the column; then it answers for it.
        if (names.contains(COLUMN_DATA)) {
            dataIndex = -1;
        } else {
            dataIndex = names.size();
            names.add(COLUMN_DATA);
        }
        if (names.contains(COLUMN_MIME_TYPE)) {
            mimeTypeIndex = -1;
        } else {
            mimeTypeIndex = names.size();
            names.add(COLUMN_MIME_TYPE);
        }
        columnNames = names.toArray(new String[0]);
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String[] getColumnNames() {
        return columnNames;
    }

    @Override
    public String getColumnName(int columnIndex) {
        // Wrapped indices are unchanged, so any other index can go to the wrapped cursor as is.
        if (columnIndex == dataIndex || columnIndex == mimeTypeIndex) {
            return columnNames[columnIndex];
        }
        return super.getColumnName(columnIndex);
    }

    @Override
    public int getColumnIndex(String columnName) {
        if (dataIndex != -1 && COLUMN_DATA.equals(columnName)) {
            return dataIndex;
        }
        if (mimeTypeIndex != -1 && COLUMN_MIME_TYPE.equals(columnName)) {
            return mimeTypeIndex;
        }
        return super.getColumnIndex(columnName);
    }

    @Override
    public int getColumnIndexOrThrow(String columnName) throws IllegalArgumentException {
        int index = getColumnIndex(columnName);
        // For an unknown name, the wrapped cursor throws its usual IllegalArgumentException.
        if (index == -1) {
            return super.getColumnIndexOrThrow(columnName);
        }
        return index;
    }

    @Override
    public String getString(int columnIndex) {
        // Only the string reads and the null and type checks cover the added columns; other
        // getters go straight to the wrapped cursor.
        if (columnIndex == dataIndex) {
            return null;
        }
        if (columnIndex == mimeTypeIndex) {
            return mimeType();
        }
        return super.getString(columnIndex);
    }

    @Override
    public boolean isNull(int columnIndex) {
        if (columnIndex == dataIndex || columnIndex == mimeTypeIndex) {
            return getString(columnIndex) == null;
        }
        return super.isNull(columnIndex);
    }

    @Override
    public int getType(int columnIndex) {
        if (columnIndex == dataIndex || columnIndex == mimeTypeIndex) {
            return getString(columnIndex) == null ? Cursor.FIELD_TYPE_NULL : Cursor.FIELD_TYPE_STRING;
        }
        return super.getType(columnIndex);
    }

    /**
     * Uses the current row's display name. Example: "Photo.JPG" gives the extension "jpg", which
     * MimeTypeMap maps to "image/jpeg". A name without a dot, or a cursor without a display-name
     * column, gives null.
     */
    private String mimeType() {
        int nameIndex = super.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        if (nameIndex == -1) {
            return null;
        }
        String name = super.getString(nameIndex);
        if (name == null || name.lastIndexOf('.') == -1) {
            return null;
        }
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
