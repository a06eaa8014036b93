/*
 * Exercises FolderActivity, the file browser over external storage, through Robolectric. Files are
 * placed with putFile or made directly under the external storage directory, and rows are then
 * tapped by the name in their first line: tapping a folder opens it, while tapping a file checks
 * it and adds it to the browser's own counter and selection sheet. Sending goes through the share
 * dialog and the app's content provider, whose query answers are checked as well. Picture rows get
 * thumbnails through ThumbnailLoader, and the decoded bitmap stays on the FileInfo so that a
 * rebind can show it without decoding again.
 */
package com.ValteRix.bluetoothsharefilesender

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.provider.OpenableColumns
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ValteRix.bluetoothsharefilesender.manager.app.FolderActivity
import com.ValteRix.bluetoothsharefilesender.manager.models.FileInfo
import com.ValteRix.bluetoothsharefilesender.manager.utils.ThumbnailLoader
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.device.Device
import java.io.File

/** The storage browser opened from BTMain's drawer. */
class StorageBrowserTest : AppTest() {
    /**
     * The name a browser row shows in its first line.
     */
    private fun name(row: View) = row.findViewById<TextView>(R.id.folder_firstline).text.toString()

    private fun FolderActivity.list() = findViewById<RecyclerView>(R.id.list)

    /**
     * Taps the row with this name, then idles so the opened folder is listed before the next step.
     */
    private fun FolderActivity.open(entry: String) {
        rows(list()).first { name(it) == entry }.performClick()
        idle()
    }

    private fun FolderActivity.noItemsShown() = findViewById<View>(R.id.label_noItems).visibility == View.VISIBLE

    @Test
    fun drawerStorageOpensFolderPicksTwoRemovesOneAndSendsTheOther() {
        putFile("Docs/a.txt")
        val second = putFile("Docs/b.pdf", 3000)
        val main = startMain().get()
        // Choosing Storage in the drawer only starts FolderActivity; the started intent is then
        // used to build the activity, so it is built from what the app sent.
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_storage, 0)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(FolderActivity::class.java.name, started.component!!.className)
        val browser = Robolectric.buildActivity(FolderActivity::class.java, started).setup().get()
        idle()

        browser.open("Docs")
        val files = rows(browser.list())
        assertEquals(listOf("a.txt", "b.pdf"), files.map { name(it) })
        // The second line of a file row holds its size in KB.
        assertEquals("2 KB", files[0].findViewById<TextView>(R.id.folder_secondLine).text.toString())
        // Tapping a file row checks it, so both files end up counted and shown with their check
        // icon.
        files.forEach { it.performClick() }
        val counter = browser.findViewById<TextView>(R.id.itemCount_storage)
        assertEquals("2", counter.text.toString())
        assertTrue(rows(browser.list()).all { it.findViewById<View>(R.id.folder_check_icon).visibility == View.VISIBLE })

        browser.findViewById<View>(R.id.selectedItemLinear_storage).performClick()
        idle()
        val sheet = ShadowDialog.getLatestDialog()
        val picked = rows(sheet.findViewById(R.id.recyclerView))
        assertEquals(listOf("a.txt", "b.pdf"), picked.map { it.findViewById<TextView>(R.id.itemName).text.toString() })
        // Removing a.txt in the sheet updates both counters and unchecks only its row in the list
        // behind the sheet, while b.pdf stays checked.
        picked[0].findViewById<View>(R.id.imgCancel).performClick()
        idle()
        assertEquals("1", counter.text.toString())
        assertEquals("1", sheet.findViewById<TextView>(R.id.tv_itemCount).text.toString())
        assertEquals(listOf(View.GONE, View.VISIBLE),
            rows(browser.list()).map { it.findViewById<View>(R.id.folder_check_icon).visibility })
        sheet.dismiss()

        // The browser's send button opens the same share dialog, and choosing Bluetooth sends the
        // one file still selected.
        browser.findViewById<View>(R.id.send_apk_storage).performClick()
        idle()
        val share = rows(ShadowDialog.getLatestDialog().findViewById(R.id.rv_share))
        share.first { it.findViewById<TextView>(R.id.app_name).text.toString() == "Bluetooth" }.performClick()
        idle()
        val sent = shadowOf(app).nextStartedActivity
        // Device registers this activity as the Bluetooth receiver of ACTION_SEND_MULTIPLE.
        assertEquals(Device.BLUETOOTH_ACTIVITY, sent.component!!.className)
        val uris = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals(1, uris.size)
        assertEquals("com.ValteRix.bluetoothsharefilesender.provider", uris[0].authority)
        assertArrayEquals(second.readBytes(), app.contentResolver.openInputStream(uris[0])!!.use { it.readBytes() })

        // The provider answers the usual columns and the legacy ones older receivers ask for.
        app.contentResolver.query(uris[0], null, null, null, null)!!.use { c ->
            assertTrue(c.moveToFirst())
            // Display name and size come from the file itself: 3000 is the length putFile was
            // given.
            assertEquals("b.pdf", c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)))
            assertEquals(3000L, c.getLong(c.getColumnIndexOrThrow(OpenableColumns.SIZE)))
            // The _data column is present but null, so no file path is handed out.
            assertTrue(c.isNull(c.getColumnIndexOrThrow("_data")))
            assertEquals("application/pdf", c.getString(c.getColumnIndexOrThrow("mime_type")))
        }
    }

    @Test
    fun emptyFolderSaysSoAndBackGoesUpThenFinishes() {
        // Empty is made as a bare folder and Music gets one file, and the root lists both in this
        // order.
        File(Environment.getExternalStorageDirectory(), "Empty").mkdirs()
        putFile("Music/song.mp3")
        grant()
        val browser = Robolectric.buildActivity(FolderActivity::class.java).setup().get()
        idle()
        assertEquals(listOf("Empty", "Music"), rows(browser.list()).map { name(it) })
        assertTrue(!browser.noItemsShown())

        browser.open("Empty")
        // An empty folder shows its label and an adapter with no rows.
        assertTrue(browser.noItemsShown())
        assertEquals(0, browser.list().adapter!!.itemCount)

        // The first back goes up to the root listing without finishing; only the second back, at
        // the root, finishes the browser.
        browser.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(listOf("Empty", "Music"), rows(browser.list()).map { name(it) })
        assertTrue(!browser.isFinishing)
        browser.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(browser.isFinishing)
    }

    @Test
    fun pictureRowShowsThumbnailScaledToFitAndKeptForRebinds() {
        // The file putFile made is overwritten with a real 400 by 300 PNG so that a thumbnail can
        // be decoded.
        val picture = File(putFile("Photos/p.png").path)
        picture.outputStream().use {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        grant()
        val browser = Robolectric.buildActivity(FolderActivity::class.java).setup().get()
        idle()
        browser.open("Photos")
        val icon = { rows(browser.list())[0].findViewById<ImageView>(R.id.folder_picture_icon) }
        assertEquals(View.VISIBLE, icon().visibility)
        waitUntil { icon().drawable != null }
        // The thumbnail is scaled to fit a square of 24 dp: at density 2 that is 48 pixels, so the
        // 4:3 picture comes out 48 by 36.
        val maxSize = (24 * browser.resources.displayMetrics.density).toInt()
        val bitmap = (icon().drawable as BitmapDrawable).bitmap
        assertEquals(maxSize, bitmap.width)
        assertEquals(maxSize * 3 / 4, bitmap.height)

        // A rebind sets the kept bitmap at once, without decoding again on the pool.
        browser.list().adapter!!.notifyDataSetChanged()
        assertTrue((icon().drawable as BitmapDrawable).bitmap === bitmap)
    }

    /** A row's icon rebound to another picture keeps it when the earlier picture's load ends later. */
    @Test
    fun lateThumbnailOfAnEarlierPictureDoesNotReplaceTheShownOne() {
        // Two decodable 64 by 64 PNGs in one folder.
        val pictures = listOf("Photos/p.png", "Photos/q.png").map { path ->
            File(putFile(path).path).also { f ->
                f.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
        }
        grant()
        val browser = Robolectric.buildActivity(FolderActivity::class.java).setup().get()
        idle()
        browser.open("Photos")
        val icon = rows(browser.list())[0].findViewById<ImageView>(R.id.folder_picture_icon)
        val loader = ThumbnailLoader(browser.resources)
        val earlier = FileInfo(pictures[0])
        // Asking for the bitmap here keeps it on this FileInfo before the loader sees it.
        val shown = FileInfo(pictures[1]).apply { bitmap(64) }
        // Both loads target the same ImageView, the earlier one first, as when a row is rebound to
        // another file.
        loader.load(earlier, icon)
        loader.load(shown, icon)
        // After the earlier picture's decode has finished, a pause and an idle give any result
        // from that load time to reach the view; the icon must still hold the bitmap of the later
        // file.
        waitUntil { earlier.hasCachedBitmap() }
        Thread.sleep(200)
        idle()
        assertTrue((icon.drawable as BitmapDrawable).bitmap === shown.bitmap(64))
    }
}
