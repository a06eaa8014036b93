/*
 * Thin pass-throughs: one builds a NotificationChannel from an id, name and importance, and the
 * other asks an AppAdsOpenManager for a system service by class, which may come back null.
 */
package com.ValteRix.bluetoothsharefilesender

import android.app.NotificationChannel
import com.ValteRix.bluetoothsharefilesender.utils.AppAdsOpenManager

object ApiModelHelper {
    fun createNotificationChannel(channelId: String, name: CharSequence, importance: Int): NotificationChannel {
        return NotificationChannel(channelId, name, importance);
    }

    fun <T> getSystemService(manager: AppAdsOpenManager, serviceClass: Class<T>): T? {
        return manager.getSystemService(serviceClass)
    }
}
