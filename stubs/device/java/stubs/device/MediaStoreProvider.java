// Stand-in for the device's media store (the content provider behind MediaStore, authority
// "media"), which Robolectric does not have. On each query it indexes the files under the
// device's external storage folder into an in-memory SQLite table and runs the caller's
// projection, selection, selection args and sort order on it, for the URIs the app asks:
// content://media/external/{images,video,audio}/media (files of that kind) and
// content://media/external/file (every file). Own code, written from the app's queries.
package stubs.device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers each query by rebuilding an in-memory SQLite table from the files under external storage
 * and copying out the matching rows. Android's media store keeps a lasting index with stable row
 * ids, but here a file appears as soon as it exists, and each _id depends on where the file falls
 * in the sorted walk of that one query.
 */
public class MediaStoreProvider extends ContentProvider {
    /** MediaStore.Files.FileColumns.MEDIA_TYPE values. */
    private static final int NONE = 0, IMAGE = 1, AUDIO = 2, VIDEO = 3;

    private static final Map<String, String> MIME = new HashMap<>();

    static {
        String[] pairs = {
            "jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif",
            "webp", "image/webp", "bmp", "image/bmp", "heic", "image/heic",
            "mp4", "video/mp4", "3gp", "video/3gpp", "mkv", "video/x-matroska",
            "webm", "video/webm", "avi", "video/avi", "mov", "video/quicktime",
            "mp3", "audio/mpeg", "wav", "audio/x-wav", "ogg", "audio/ogg", "m4a", "audio/mp4",
            "aac", "audio/aac", "flac", "audio/flac", "amr", "audio/amr",
            "pdf", "application/pdf", "txt", "text/plain", "html", "text/html",
            "doc", "application/msword", "xls", "application/vnd.ms-excel",
            "ppt", "application/vnd.ms-powerpoint", "zip", "application/zip",
            "docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "apk", "application/vnd.android.package-archive",
        };
        for (int i = 0; i < pairs.length; i += 2) {
            MIME.put(pairs[i], pairs[i + 1]);
        }
    }

    private static final String TABLE = "CREATE TABLE files (_id INTEGER PRIMARY KEY, "
            + "_data TEXT, _display_name TEXT, title TEXT, bucket_display_name TEXT, "
            + "bucket_id INTEGER, _size INTEGER, date_modified INTEGER, date_added INTEGER, "
            + "datetaken INTEGER, mime_type TEXT, media_type INTEGER, relative_path TEXT)";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String where = typeRestriction(uri);
        if (selection != null && !selection.trim().isEmpty()) {
            where = where == null ? selection : where + " AND (" + selection + ")";
        }
        SQLiteDatabase db = SQLiteDatabase.create(null);
        try {
            db.execSQL(TABLE);
            index(db);
            // The table lives only for this query, so the rows are copied out before it closes.
            try (Cursor c = db.query("files", projection, where, selectionArgs, null, null,
                    sortOrder)) {
                MatrixCursor out = new MatrixCursor(c.getColumnNames(), c.getCount());
                while (c.moveToNext()) {
                    Object[] row = new Object[c.getColumnCount()];
                    for (int i = 0; i < row.length; i++) {
                        int type = c.getType(i);
                        row[i] = type == Cursor.FIELD_TYPE_INTEGER ? (Object) c.getLong(i)
                                : type == Cursor.FIELD_TYPE_FLOAT ? (Object) c.getDouble(i)
                                : type == Cursor.FIELD_TYPE_NULL ? null
                                : c.getString(i);
                    }
                    out.addRow(row);
                }
                return out;
            }
        } finally {
            db.close();
        }
    }

    /** Restricts the images, video and audio tables to their media type; files are unrestricted. */
    private static String typeRestriction(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2 || !"media".equals(uri.getAuthority())) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        switch (segments.get(1)) {
            case "images": return "media_type = " + IMAGE;
            case "video": return "media_type = " + VIDEO;
            case "audio": return "media_type = " + AUDIO;
            case "file": return null;
            default: throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /** Adds one row per file under external storage, skipping folders that hold a .nomedia file. */
    private static void index(SQLiteDatabase db) {
        File root = Environment.getExternalStorageDirectory();
        List<File> files = new ArrayList<>();
        collect(root, files);
        for (File f : files) {
            String name = f.getName();
            int dot = name.lastIndexOf('.');
            String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
            String mime = mimeType(ext);
            File parent = f.getParentFile();
            long modifiedMs = f.lastModified();
            ContentValues v = new ContentValues();
            v.put("_data", f.getAbsolutePath());
            v.put("_display_name", name);
            v.put("title", dot < 0 ? name : name.substring(0, dot));
            v.put("bucket_display_name", parent.getName());
            v.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
            v.put("relative_path", root.toURI().relativize(parent.toURI()).getPath());
            v.put("_size", f.length());
            v.put("date_modified", modifiedMs / 1000);
            // The file's modification time stands in for the date added, where a device records
            // when the media store first indexed the file.
            v.put("date_added", modifiedMs / 1000);
            v.put("mime_type", mime);
            int type = mime == null ? NONE
                    : mime.startsWith("image/") ? IMAGE
                    : mime.startsWith("video/") ? VIDEO
                    : mime.startsWith("audio/") ? AUDIO : NONE;
            v.put("media_type", type);
            // Only pictures and videos have a date taken; other files leave it empty.
            if (type == IMAGE || type == VIDEO) {
                v.put("datetaken", modifiedMs);
            }
            db.insert("files", null, v);
        }
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null || new File(dir, ".nomedia").exists()) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            // Hidden files and apps' private folders (Android/data, Android/obb) are not indexed.
            if (child.getName().startsWith(".") || (child.isDirectory()
                    && "Android".equals(dir.getName())
                    && ("data".equals(child.getName()) || "obb".equals(child.getName())))) {
                continue;
            }
            if (child.isDirectory()) {
                collect(child, out);
            } else {
                out.add(child);
            }
        }
    }

    private static String mimeType(String ext) {
        String mime = MIME.get(ext);
        return mime != null || ext.isEmpty() ? mime
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }

    @Override
    public String getType(Uri uri) {
        // This stub gives null for every URI, whereas Android's media store reports the MIME type
        // of the item a URI names.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // This stub throws on every write, whereas Android's media store accepts inserts, deletes
        // and updates of its rows.
        throw new UnsupportedOperationException("the media store here only indexes files");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the media store here only indexes files");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the media store here only indexes files");
    }
}
