/*
 * Drives BTMain through Robolectric to check how picked items are counted, listed and sent. Apps
 * are picked on the Applications tab, whose list holds the three system apps that
 * stubs.device.Device installs, and each pick is read back both from the on-screen counter and
 * from the database through stored(). The sheet opened from the counter drops one item with its X
 * or clears them all. The send button opens a dialog of apps that take ACTION_SEND_MULTIPLE, and
 * choosing one starts it with content URIs from the app's own provider.
 */
package com.ValteRix.bluetoothsharefilesender

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ValteRix.bluetoothsharefilesender.db.DatabaseAccess
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.DecimalFormat

/** The counter, the bottom sheet of the selection, and send. */
class SelectionAndSendTest : AppTest() {
    /**
     * Reads the text shown by the TextView with this id inside one row.
     */
    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /**
     * Opens the database, reads the selected items and closes it again, so each call sees what the
     * app has stored at that moment.
     */
    private fun stored() = DatabaseAccess(app).run { open(); showSelectedItems().also { close() } }

    /** Starts BTMain and waits for the Applications tab's list (system apps, the default choice). */
    private fun mainWithApps(): Pair<BTMain, RecyclerView> {
        val main = startMain().get()
        val list = main.findViewById<RecyclerView>(R.id.recyclerview_apk)
        // Three is the number of apps Device marks as system apps: Bluetooth, Settings and
        // Calculator.
        waitUntil { (list.adapter?.itemCount ?: 0) == 3 }
        return main to list
    }

    private fun tapApp(list: RecyclerView, name: String) =
        rows(list).first { text(it, R.id.apkName) == name }.performClick()

    @Test
    fun counterListsSelectionInSheetWhereXRemovesOneAndClearRemovesAll() {
        val (main, list) = mainWithApps()
        val counter = main.findViewById<TextView>(R.id.itemCount)
        tapApp(list, "Bluetooth")
        tapApp(list, "Settings")
        assertEquals("2", counter.text.toString())
        // The database keeps the picks in the order they were tapped.
        assertEquals(listOf("Bluetooth", "Settings"), stored().map { it.itemname })

        // Tapping the counter area opens the selection as a dialog sheet.
        main.findViewById<View>(R.id.selectedItemLinear).performClick()
        idle()
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        assertEquals("2", sheet.findViewById<TextView>(R.id.tv_itemCount).text.toString())
        val sheetList = sheet.findViewById<RecyclerView>(R.id.recyclerView)
        val shown = rows(sheetList)
        assertEquals(listOf("Bluetooth", "Settings"), shown.map { text(it, R.id.itemName) })
        val apk = File(stored()[0].itempath)
        // The size line is the APK's length in KiB with at most two decimals and a KB suffix; a
        // 921,700-byte file, for instance, gives 900.1KB.
        assertEquals(DecimalFormat("#.##").format(apk.length() / 1024.0) + "KB", text(shown[0], R.id.itemSize))
        assertNotNull(shown[0].findViewById<ImageView>(R.id.icon).drawable)

        // The X on the first row drops Bluetooth from the counter, the sheet's own count, the
        // sheet's list and the database alike.
        shown[0].findViewById<View>(R.id.imgCancel).performClick()
        idle()
        assertEquals("1", counter.text.toString())
        assertEquals("1", sheet.findViewById<TextView>(R.id.tv_itemCount).text.toString())
        assertEquals(listOf("Settings"), rows(sheetList).map { text(it, R.id.itemName) })
        assertEquals(listOf("Settings"), stored().map { it.itemname })

        // Clear closes the sheet, empties the database and sets the counter back to zero.
        sheet.findViewById<View>(R.id.linearClearSend).performClick()
        idle()
        assertFalse(sheet.isShowing)
        assertEquals("0", counter.text.toString())
        assertTrue(stored().isEmpty())
        // The tab is rebuilt: a new list in which no app is checked.
        val refreshed = main.findViewById<RecyclerView>(R.id.recyclerview_apk)
        waitUntil { refreshed !== list && (refreshed.adapter?.itemCount ?: 0) == 3 }
        assertTrue(rows(refreshed).all { it.findViewById<View>(R.id.checked).visibility != View.VISIBLE })

        // With nothing selected, tapping the counter only shows a toast, so the count of shown
        // dialogs must not grow.
        val dialogs = ShadowDialog.getShownDialogs().size
        main.findViewById<View>(R.id.selectedItemLinear).performClick()
        idle()
        assertEquals("select files", ShadowToast.getTextOfLatestToast())
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun sendStartsTheTappedAppWithEverySelectedFileReadableThroughTheProvider() {
        // A second app on the device that takes ACTION_SEND_MULTIPLE, listed after the Bluetooth one.
        val notes = ComponentName("org.example.notes", "org.example.notes.ShareActivity")
        // Exported and given a filter for any MIME type, this activity resolves for
        // ACTION_SEND_MULTIPLE next to the Bluetooth one that Device registers.
        shadowOf(app.packageManager).addActivityIfNotPresent(notes).exported = true
        shadowOf(app.packageManager).addIntentFilterForActivity(notes, IntentFilter(Intent.ACTION_SEND_MULTIPLE).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataType("*/*")
        })
        val picture = putFile("Pictures/Trip/beach.jpg", 3000)
        val (main, list) = mainWithApps()
        tapApp(list, "Calculator")

        main.findViewById<View>(R.id.linearPics).performClick()
        idle()
        // Looks the grid up on every call, so each use finds the one on screen at that moment.
        val grid = { main.findViewById<RecyclerView>(R.id.recyclerview_images) }
        waitUntil { grid()?.adapter?.itemCount == 1 }
        // Two taps on the grid's only row, with an idle between, end with one item more than the
        // Calculator selected, so the counter reads 2.
        rows(grid())[0].performClick()
        idle()
        rows(grid())[0].performClick()
        assertEquals("2", main.findViewById<TextView>(R.id.itemCount).text.toString())

        main.findViewById<View>(R.id.send_apk).performClick()
        idle()
        val share = ShadowDialog.getLatestDialog()
        val apps = rows(share.findViewById(R.id.rv_share))
        // Sorted so the check does not depend on the order in which the dialog lists the apps.
        assertEquals(listOf("Bluetooth", "Notes"), apps.map { text(it, R.id.app_name) }.sorted())
        apps.first { text(it, R.id.app_name) == "Notes" }.performClick()
        idle()
        assertFalse(share.isShowing)

        // Choosing Notes starts one activity: an ACTION_SEND_MULTIPLE intent aimed at that
        // component.
        val sent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.action)
        assertEquals(notes, sent.component)
        val uris = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // Every stream URI uses the app's provider authority rather than a file path.
        assertEquals(listOf("com.ValteRix.bluetoothsharefilesender.provider"), uris.map { it.authority }.distinct())
        val apk = File(app.filesDir, "device/app/com.android.calculator2-1/base.apk")
        // Reading each URI through the content resolver checks that the provider serves the bytes;
        // index 0 is the Calculator APK and index 1 the picture, following the order of selection.
        val read = uris.map { app.contentResolver.openInputStream(it)!!.use { s -> s.readBytes() } }
        assertArrayEquals(apk.readBytes(), read[0])
        assertArrayEquals(picture.readBytes(), read[1])
        // No second activity was started.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun sendWithNothingSelectedStartsNothing() {
        // Without a selection the share dialog still opens and lists only the Bluetooth app, the
        // one receiver Device registers, and tapping it starts nothing.
        val main = startMain().get()
        main.findViewById<View>(R.id.send_apk).performClick()
        idle()
        val apps = rows(ShadowDialog.getLatestDialog().findViewById(R.id.rv_share))
        assertEquals(listOf("Bluetooth"), apps.map { text(it, R.id.app_name) })
        apps[0].performClick()
        idle()
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
