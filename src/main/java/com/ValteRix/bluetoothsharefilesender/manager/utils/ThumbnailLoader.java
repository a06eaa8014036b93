package com.ValteRix.bluetoothsharefilesender.manager.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ValteRix.bluetoothsharefilesender.R;
import com.ValteRix.bluetoothsharefilesender.manager.models.FileInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThumbnailLoader {

    private final ExecutorService threadPool;

    private final int maxSize;
    private static final int MAX_DP = 24;

    public ThumbnailLoader(Resources res) {
        // 24 dp converted to pixels for this screen, for example 72 px at density 3.
        maxSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MAX_DP, res.getDisplayMetrics());
        threadPool = Executors.newFixedThreadPool(10);
    }

    public void load(final FileInfo fileInfo, final ImageView view) {
        // The view remembers the file it shows now, so a late result for a file it showed before
        // is dropped.
        view.setTag(fileInfo);
        // A cached bitmap is set at once, without the fade-in animation.
        if (fileInfo.hasCachedBitmap()) {

            view.setImageBitmap(fileInfo.bitmap(maxSize));
        } else {
            // Bitmaps that are not cached are built on the pool, and the result is applied through
            // post because views may only be changed on the UI thread, if the view still shows
            // this file.
            threadPool.submit(() -> {
                Bitmap bm = fileInfo.bitmap(maxSize);
                view.post(() -> {
                    if (view.getTag() != fileInfo) {
                        return;
                    }
                    view.setImageBitmap(bm);
                    view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.fadein));
                });
            });
        }
    }
}
