/*
 * Checks where the splash screen leads: to the permission screen when storage access is missing,
 * and to BTMain on its Applications tab once grant() has run.
 */
package com.ValteRix.bluetoothsharefilesender

import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class StartTest : AppTest() {
    /**
     * Nothing may start after idle(4); after idle(2) more the splash is finishing, and the class
     * of the activity it started is returned.
     */
    private fun nextScreenAfterSplash(): String? {
        val splash = Robolectric.buildActivity(BTSplash::class.java).setup().get()
        idle(4)
        assertEquals(null, shadowOf(app).nextStartedActivity)
        idle(2)
        assertEquals(true, splash.isFinishing)
        return shadowOf(app).nextStartedActivity?.component?.className
    }

    @Test
    fun splashOpensPermissionScreenWithoutAccess() {
        assertEquals(BTPermission::class.java.name, nextScreenAfterSplash())
    }

    @Test
    fun splashOpensMainWithAccessShowingApplications() {
        grant()
        assertEquals(BTMain::class.java.name, nextScreenAfterSplash())
        val main = startMain().get()
        assertEquals("Applications", main.navController!!.currentDestination!!.label)
        assertEquals("Applications", main.supportActionBar!!.title.toString())
    }
}
