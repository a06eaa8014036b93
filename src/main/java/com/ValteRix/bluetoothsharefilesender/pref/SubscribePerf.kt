/*
 * Keeps boolean flags in a SharedPreferences file named by PAYED. init with a Context must come
 * first, because readbool and writebool dereference the holder with !! and throw before it is set.
 * writebool commits synchronously.
 */
package com.ValteRix.bluetoothsharefilesender.pref

import android.content.Context
import android.content.SharedPreferences

class SubscribePerf {
    companion object {
        const val PAYED = "payed"
        private var payedPrefs: SharedPreferences? = null

        fun init(context: Context) {
            if (payedPrefs == null) payedPrefs = context.getSharedPreferences(
                PAYED,
                Context.MODE_PRIVATE
            )
        }

        fun readbool(key: String?, defValue: Boolean): Boolean? {
            return payedPrefs!!.getBoolean(key, defValue)
        }

        fun writebool(key: String?, value: Boolean) {
            val prefsEditor = payedPrefs!!.edit()
            prefsEditor.putBoolean(key, value)
            prefsEditor.commit()
        }
    }
}
