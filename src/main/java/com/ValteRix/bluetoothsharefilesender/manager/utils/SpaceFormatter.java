/*
 * Formats a byte count as a size string in B, KB, MB or GB, dividing by 1024 for each step up.
 */
package com.ValteRix.bluetoothsharefilesender.manager.utils;

import java.util.Locale;

public class SpaceFormatter {

    public String format(final long space_size) {
        double temp = space_size;
        String prefix = "B";
        if (temp > 1024) {
            temp = temp / 1024;
            prefix = "KB";
        }
        if (temp > 1024) {
            temp = temp / 1024;
            prefix = "MB";
        }
        if (temp > 1024) {
            temp = temp / 1024;
            prefix = "GB";
        }
        // Whole values print without decimals, so 2048 gives "2 KB", while 1536 gives "1.5 KB".
        if ((temp % 1) == 0) {
            return String.format(Locale.getDefault(), "%d %s", (long) temp, prefix);
        }
        return String.format(Locale.getDefault(), "%.1f %s", temp, prefix);
    }
}
