package com.ValteRix.bluetoothsharefilesender.manager.models;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.Locale;

/**
 * One entry of a storage folder. Pictures can give a thumbnail, which is kept once decoded.
 */
public class FileInfo {

    File file;
    volatile Bitmap bitmap;

    public FileInfo(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public boolean isPicture() {
        String name = file.getName().toLowerCase(Locale.ROOT);
        return file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"));
    }

    public boolean hasCachedBitmap() {
        return bitmap != null;
    }

    /**
     * Decodes the picture scaled to fit maxSize x maxSize and keeps it. Returns null when the file
     * can't be decoded.
     */
    public Bitmap bitmap(int maxSize) {
        if (bitmap == null) {
            // First read only the bounds, then decode at the largest power-of-two reduction that
            // still covers maxSize.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            int sampleSize = 1;
            while (options.outWidth / (sampleSize * 2) >= maxSize && options.outHeight / (sampleSize * 2) >= maxSize) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap decoded = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (decoded != null) {
                float scale = Math.min((float) maxSize / decoded.getWidth(), (float) maxSize / decoded.getHeight());
                if (scale < 1) {
                    decoded = Bitmap.createScaledBitmap(decoded,
                            Math.max(1, Math.round(decoded.getWidth() * scale)),
                            Math.max(1, Math.round(decoded.getHeight() * scale)), true);
                }
            }
            bitmap = decoded;
        }
        return bitmap;
    }
}
