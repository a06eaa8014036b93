/*
 * Checks BTMain's extras outside the tabs: toolbar and drawer items that open store, policy,
 * feedback and storage pages, the back key closing the drawer or showing the exit dialog, the
 * clearing of the stored selection by Removefromrecents and by BTMain's destruction, and the
 * application's crash handler passing crashes on. Started activities are read from Robolectric's
 * record of started intents, which started() empties before each action so only that action's
 * intents are compared. The selection table is written and counted through DatabaseAccess, opened
 * and closed around each use.
 */
package com.ValteRix.bluetoothsharefilesender

import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.ValteRix.bluetoothsharefilesender.db.DatabaseAccess
import com.ValteRix.bluetoothsharefilesender.manager.app.FolderActivity
import com.ValteRix.bluetoothsharefilesender.services.Removefromrecents
import com.ValteRix.bluetoothsharefilesender.utils.AppAdsOpenManager
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class MainExtrasTest : AppTest() {
    /**
     * The store page of this package, expected from both rate-us entries and from the exit
     * dialog's rate button.
     */
    private val storePage get() = "https://play.google.com/store/apps/details?id=" + app.packageName

    /** Every activity intent started since the last call, oldest first. */
    private fun started(): List<Intent> {
        val out = ArrayList<Intent>()
        // Each popped intent is the newest one left, so adding it at index 0 restores start order:
        // if A then B were started, B is popped first giving [B], then A giving [A, B]. The elvis
        // return ends the loop once the record is empty.
        while (true) out.add(0, shadowOf(app).nextStartedActivity ?: return out)
    }

    /** Robolectric draws no frames, so the drawer's slide is stepped by hand as frames would. */
    private fun slide(drawer: DrawerLayout) = repeat(40) {
        // Forty steps of 16 ms move the clock about 640 ms, and computeScroll after each lets the
        // drawer apply its scroll for that moment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        drawer.computeScroll()
    }

    /**
     * Reads the count through its own DatabaseAccess, so it sees only what the app has written to
     * the database.
     */
    private fun selectionCount(): Int {
        val db = DatabaseAccess(app)
        db.open()
        val count = db.countSelectedItems()
        db.close()
        return count
    }

    private fun storeSelection() {
        val db = DatabaseAccess(app)
        db.open()
        db.insertSelectedItems(hashMapOf("fragmentlabel" to "Files", "filetype" to "file", "item_type" to "pdf",
            "position" to "0", "itempath" to putFile("Documents/a.pdf").path, "itemname" to "a.pdf", "itemsize" to "2 KB"))
        db.close()
        // Asserting one stored row here makes each later zero count come from clearing, not from
        // an insert that never landed.
        assertEquals(1, selectionCount())
    }

    @Test
    fun toolbarAndDrawerExtrasStartTheirPages() {
        val main = startMain().get()
        val menu = main.findViewById<NavigationView>(R.id.nav_view).menu
        // Empties the intents from startup so the list below holds only the four that follow.
        started()
        // The toolbar's rate button and the drawer's rate item both lead to the same store page.
        main.findViewById<View>(R.id.rateus).performClick()
        menu.performIdentifierAction(R.id.rateus, 0)
        menu.performIdentifierAction(R.id.poloicy, 0)
        menu.performIdentifierAction(R.id.moreapps, 0)
        assertEquals(listOf(storePage, storePage, "https://docs.example/privacy-policy", "market://search?q=pub:ExamplePublisher"),
            started().map { assertEquals(Intent.ACTION_VIEW, it.action); it.dataString })

        // Feedback wraps an ACTION_SEND email in a chooser; the email intent is read back from the
        // chooser's EXTRA_INTENT.
        menu.performIdentifierAction(R.id.feedback, 0)
        val chooser = started().single()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION") val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, email.action)
        assertArrayEquals(arrayOf("feedback@mail.example"), email.getStringArrayExtra(Intent.EXTRA_EMAIL))

        menu.performIdentifierAction(R.id.nav_storage, 0)
        assertEquals(FolderActivity::class.java.name, started().single().component!!.className)

        // No store app takes market:// on this device once unresolvable starts throw; a browser takes http.
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme("http")
        })
        // From here startActivity throws for intents no activity resolves; last() reads the newest
        // start, the http fallback that the registered browser takes.
        shadowOf(app).checkActivities(true)
        menu.performIdentifierAction(R.id.moreapps, 0)
        assertEquals("http://play.google.com/store/search?q=pub:ExamplePublisher", started().last().dataString)
    }

    @Test
    fun backShowsExitDialogOrClosesOpenDrawer() {
        val main = startMain().get()
        val drawer = main.drawer!!
        drawer.open()
        slide(drawer)
        assertTrue(drawer.isOpen)
        // With the drawer open, back only closes it: the exit dialog must stay hidden.
        main.onBackPressed()
        slide(drawer)
        assertFalse(drawer.isOpen)
        val exit = main.exit_dialog!!
        assertFalse(exit.isShowing)

        // A second back, with the drawer closed, shows the exit dialog.
        main.onBackPressed()
        assertTrue(exit.isShowing)
        assertNotNull(exit.findViewById<View>(R.id.app7))
        started()
        exit.findViewById<View>(R.id.app1).performClick()
        exit.findViewById<View>(R.id.rateus).performClick()
        assertEquals(listOf("https://play.google.com/store/apps/details?id=com.example.flipimagemirrorimage", storePage),
            started().map { it.dataString })
        // Dismissing the dialog also finishes BTMain.
        exit.findViewById<View>(R.id.nothnks).performClick()
        assertFalse(exit.isShowing)
        assertTrue(main.isFinishing)
    }

    @Test
    fun selectionIsClearedWhenTaskIsRemovedOrMainIsDestroyed() {
        val controller = startMain()
        // Starting BTMain starts Removefromrecents first of all its services.
        assertEquals(Removefromrecents::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        storeSelection()
        val service = Robolectric.buildService(Removefromrecents::class.java).create().get()
        // onTaskRemoved is called directly, as the system would when the task is swiped away.
        service.onTaskRemoved(Intent(app, BTSplash::class.java))
        assertEquals(0, selectionCount())
        assertTrue(shadowOf(service).isStoppedBySelf)

        storeSelection()
        // Destroying BTMain clears the selection a second way, without the service.
        controller.pause().stop().destroy()
        assertEquals(0, selectionCount())
    }

    @Test
    fun applicationKeepsCrashesGoingToThePreviousHandler() {
        assertTrue(app is AppAdsOpenManager)
        assertNotNull(ApiModelHelper.getSystemService(app as AppAdsOpenManager, AppOpsManager::class.java))
        val before = Thread.getDefaultUncaughtExceptionHandler()
        val caught = ArrayList<Throwable>()
        try {
            // The recording handler is set before app.onCreate, so the application takes it as the
            // previous handler.
            Thread.setDefaultUncaughtExceptionHandler { _, e -> caught.add(e) }
            app.onCreate()
            val crash = IllegalStateException("crash")
            // Calling whatever handler is now the default must hand the crash, as the same
            // instance, to the recording one exactly once.
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)
            assertEquals(1, caught.size)
            assertSame(crash, caught[0])
        } finally {
            // Restores the JVM-wide handler so later tests do not inherit it.
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
    }
}
