package com.ValteRix.bluetoothsharefilesender.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.ValteRix.bluetoothsharefilesender.db.DatabaseAccess

/**
 * Started by BTMain. When the user removes the app's task from recents, the stored selection is
 * cleared, as BTMain.onDestroy does, and the service stops.
 */
class Removefromrecents : Service() {
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return START_NOT_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        val db = DatabaseAccess(this)
        db.open()
        db.deleteItemswhenappDestroys()
        db.close()
        stopSelf()
    }
}
