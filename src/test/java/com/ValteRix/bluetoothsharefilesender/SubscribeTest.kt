/*
 * Checks the subscription paths: the ads-free dialog and toolbar icon that open Subscribe, what
 * happens when no billing is available, and how BTMain behaves once the paid flag is set. The flag
 * is the boolean status in the SubscribePerf.PAYED preferences, written through SubscribePerf and
 * read back directly here.
 */
package com.ValteRix.bluetoothsharefilesender

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ValteRix.bluetoothsharefilesender.pref.SubscribePerf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class SubscribeTest : AppTest() {
    private fun paidFlag() = app.getSharedPreferences(SubscribePerf.PAYED, Context.MODE_PRIVATE)

    private fun nextStarted() = shadowOf(app).nextStartedActivity?.component?.className

    @Test
    fun adsFreeDialogAndToolbarIconOpenSubscribe() {
        val main = startMain().get()
        // Starting BTMain shows exactly one dialog holding the subscribe button.
        val dialog = ShadowDialog.getShownDialogs().single { it.findViewById<View>(R.id.subscribeButton) != null }
        assertEquals(true, dialog.isShowing)
        // Drains the activities started so far, so that the next read sees only what the click
        // starts.
        while (shadowOf(app).nextStartedActivity != null) {}
        dialog.findViewById<View>(R.id.subscribeButton).performClick()
        assertEquals(Subscribe::class.java.name, nextStarted())
        assertFalse(dialog.isShowing)
        // The toolbar's adsfree icon opens Subscribe as well.
        main.findViewById<View>(R.id.adsfree).performClick()
        assertEquals(Subscribe::class.java.name, nextStarted())
    }

    @Test
    fun withoutStoreSplashAndSubscribeLeaveAppUnpaid() {
        // Without billing, the splash leaves status false after it has run.
        Robolectric.buildActivity(BTSplash::class.java).setup()
        idle(6)
        assertFalse(paidFlag().getBoolean("status", false))

        val subscribe = Robolectric.buildActivity(Subscribe::class.java).setup().get()
        idle()
        assertEquals("Billing unavailable", ShadowToast.getTextOfLatestToast())
        assertEquals("Billing unavailable", subscribe.findViewById<TextView>(R.id.amount1).text.toString())
        // Reset so the next check sees only the toast that the package tap raises.
        ShadowToast.reset()
        subscribe.findViewById<View>(R.id.package1).performClick()
        idle()
        assertEquals("Billing unavailable", ShadowToast.getTextOfLatestToast())
        assertFalse(paidFlag().getBoolean("status", false))
        subscribe.findViewById<View>(R.id.close).performClick()
        assertEquals(true, subscribe.isFinishing)
    }

    @Test
    fun paidMainShowsNoAdsAndHighlightsEachTabAtOnce() {
        // init comes before writebool, which stores the paid flag before BTMain starts.
        SubscribePerf.init(app)
        SubscribePerf.writebool("status", true)
        val main = startMain().get()
        // A paid user gets no ad view.
        assertNull(main.mAdView)
        val select = ContextCompat.getColor(app, R.color.select)
        val notSelect = ContextCompat.getColor(app, R.color.notselect)
        val tabs = listOf(R.id.linearPics to R.id.picsText, R.id.linearvideos to R.id.videoText,
            R.id.linearMusic to R.id.musicText, R.id.linearFiles to R.id.fileText, R.id.linearApps to R.id.appsText)
        for ((tab, text) in tabs) {
            main.findViewById<View>(tab).performClick()
            for ((_, other) in tabs) {
                // Colors are checked before idle(): each tab's text turns select and every other
                // one turns notselect at once.
                assertEquals(if (other == text) select else notSelect, main.findViewById<TextView>(other).currentTextColor)
            }
            idle()
        }
        // No tab change went through the interstitial counter.
        assertEquals(0, BTMain.countads)
    }
}
