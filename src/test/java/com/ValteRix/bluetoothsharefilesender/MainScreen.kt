package com.ValteRix.bluetoothsharefilesender

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ValteRix.bluetoothsharefilesender.pref.SharePrefrences
import com.ValteRix.bluetoothsharefilesender.pref.SubscribePerf
import com.ValteRix.bluetoothsharefilesender.ui.files.BTFragmentFiles
import com.ValteRix.bluetoothsharefilesender.ui.music.BTFragmentMusic
import com.ValteRix.bluetoothsharefilesender.ui.pictures.BTFragmentPics
import com.ValteRix.bluetoothsharefilesender.ui.videos.BTFragmentVideos
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf

/** BTMain's tabs as the user sees them: rows of the shown list, the counter, the selection table. */
abstract class MainScreen : AppTest() {
    lateinit var main: BTMain

    /** Each test is a new process: the app's process-wide state starts empty, and is left so. */
    @Before
    @After
    fun newProcess() {
        for ((owner, field) in listOf(SharePrefrences::class.java to "sharedPrefs", SubscribePerf::class.java to "payedPrefs")) {
            owner.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        BTMain.countads = 0
        BTFragmentPics.pictures = false
        BTFragmentVideos.videos = false
        BTFragmentMusic.music = false
        BTFragmentFiles.files = false
    }

    fun open(): BTMain {
        main = startMain().get()
        return main
    }

    /** Runs the main looper until [done] holds, letting navigation, background loads and filters finish. */
    fun waitUntil(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (runCatching(done).getOrDefault(false)) return
            Thread.sleep(50)
        }
    }

    fun list(id: Int): RecyclerView = main.findViewById(id)

    /** The shown rows of [rv], laid out on a large screen. */
    fun rows(rv: RecyclerView): List<View> {
        shadowOf(Looper.getMainLooper()).idle()
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }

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
