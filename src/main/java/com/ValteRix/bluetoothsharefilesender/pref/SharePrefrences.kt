/*
 * Stores strings for the whole process in one SharedPreferences file named by CurrentList. init
 * must run once with a Context before read, write or Clear_Pref, because each of them dereferences
 * the holder with !! and throws while it is null. Writes use commit, so they block until the file
 * is saved.
 */
package com.ValteRix.bluetoothsharefilesender.pref

import android.content.Context
import android.content.SharedPreferences

class SharePrefrences {
     companion object{
         const val CurrentList = "bluetooth"
         private var sharedPrefs: SharedPreferences? = null

         fun init(context: Context) {
             if (sharedPrefs == null) sharedPrefs = context.getSharedPreferences(
                 CurrentList,
                 Context.MODE_PRIVATE
             )
         }

         fun read(key: String?, defValue: String?): String? {
             return sharedPrefs!!.getString(key, defValue)
         }

         fun write(key: String?, value: String?) {
             val prefsEditor = sharedPrefs!!.edit()
             prefsEditor.putString(key, value)
             prefsEditor.commit()
         }

         fun Clear_Pref() {
             sharedPrefs!!.edit().clear().commit()
         }
     }

}
