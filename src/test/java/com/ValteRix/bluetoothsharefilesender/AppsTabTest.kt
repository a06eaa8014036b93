package com.ValteRix.bluetoothsharefilesender

import android.content.Context
import android.os.Environment
import android.widget.RadioButton
import stubs.device.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

class AppsTabTest : MainScreen() {
    private val apps get() = list(R.id.recyclerview_apk)

    /** The app itself is one of the installed (non-system) apps. */
    private val self get() = app.packageManager.getApplicationLabel(app.applicationInfo).toString()

    private fun radio(id: Int): RadioButton = main.findViewById(id)

    private fun savedChoice() = app.getSharedPreferences("bluetooth", Context.MODE_PRIVATE).getString("name", null)

    private fun showsList(vararg expected: String) {
        waitUntil { apps.adapter != null && names(apps).sorted() == expected.sorted() }
        assertEquals(expected.sorted(), names(apps).sorted())
    }

    @Test
    fun eachChoiceLoadsItsListIsSavedAndRestoredAndItemsToggle() {
        val tool = File(Environment.getExternalStorageDirectory(), "Download/tool.apk")
        Device.writeApk(tool, "org.example.tool", "Tool", "1.0", 4096)
        // A newer .apk that is no package comes first in the scan and is passed over.
        putFile("Download/broken.apk").setLastModified(tool.lastModified() + 60_000)
        open()
        // First start: the system apps load and their button is the one checked.
        showsList("Bluetooth", "Settings", "Calculator")
        assertTrue(radio(R.id.sys).isChecked)

        radio(R.id.ins).performClick()
        showsList("Notes", "Photo Editor", self)
        assertEquals("installed_apps", savedChoice())

        radio(R.id.apk).performClick()
        showsList("tool.apk")
        assertEquals("show_apks", savedChoice())

        radio(R.id.sys).performClick()
        showsList("Bluetooth", "Settings", "Calculator")
        assertEquals("system_apps", savedChoice())
        row(apps, "Settings").performClick()
        assertEquals("1", counter())
        assertEquals(listOf("Settings" to "systems_apps"), selected().map { it.first to it.third })
        row(apps, "Settings").performClick()
        assertEquals("0", counter())
        assertEquals(0, selected().size)

        // A new start restores the saved choice: the installed apps, whose sizes carry one unit.
        radio(R.id.ins).performClick()
        showsList("Notes", "Photo Editor", self)
        main.finish()
        open()
        assertTrue(radio(R.id.ins).isChecked)
        showsList("Notes", "Photo Editor", self)
        for (r in rows(apps)) assertTrue(texts(r)[1], texts(r)[1].matches(Regex("Size :[0-9.]+(KB|MB)")))
        row(apps, "Notes").performClick()
        assertEquals("1", counter())
        assertEquals(listOf("Notes" to "install_apps"), selected().map { it.first to it.third })
    }
}
