package com.ValteRix.bluetoothsharefilesender

import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** BTMain's tabs as the user sees them: rows of the shown list, the counter, the selection table. */
abstract class MainScreen : AppTest() {
    lateinit var main: BTMain

    fun open(): BTMain {
        main = startMain().get()
        return main
    }

    fun list(id: Int): RecyclerView = main.findViewById(id)

    /** The texts of a row (name, then size). */
    fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    fun names(rv: RecyclerView) = rows(rv).map { texts(it)[0] }

    fun row(rv: RecyclerView, name: String) = rows(rv).first { texts(it)[0] == name }

    fun counter() = main.itemCount!!.text.toString()

    /** The selection table's rows as (itemname, itemsize, filetype). */
    fun selected(): List<Triple<String, String, String>> {
        val db = SQLiteDatabase.openDatabase(app.getDatabasePath("bluethoothfile.db").path, null, SQLiteDatabase.OPEN_READONLY)
        db.rawQuery("SELECT itemname, itemsize, filetype FROM showselecteditems ORDER BY id", null).use { c ->
            val out = ArrayList<Triple<String, String, String>>()
            while (c.moveToNext()) out.add(Triple(c.getString(0) ?: "", c.getString(1) ?: "", c.getString(2) ?: ""))
            db.close()
            return out
        }
    }
}
