/*
 * Drives BTPermission through its two steps: the turn-on button sends the user to the
 * all-files-access settings page, and once access is on, a Bluetooth button asks for
 * BLUETOOTH_SCAN and BLUETOOTH_CONNECT; with everything granted the screen starts BTMain and
 * finishes. Results are injected through receiveResult and onRequestPermissionsResult, always with
 * RESULT_CANCELED, so what the screen does depends on the permission state set just before each
 * result, not on the result code.
 */
package com.ValteRix.bluetoothsharefilesender

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.pm.PackageManager
import android.os.Process
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class PermissionTest : AppTest() {
    /**
     * Returns the started settings intent so receiveResult can pair the injected result with this
     * request and its code.
     */
    private fun openSettingsFromTurnOn(screen: BTPermission): android.content.Intent {
        screen.findViewById<View>(R.id.btnTurnOn).performClick()
        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", started.intent.action)
        assertEquals("package:" + app.packageName, started.intent.dataString)
        assertEquals(2296, started.requestCode)
        return started.intent
    }

    /**
     * The class name of the next started activity, or null when none was started.
     */
    private fun nextStarted() = shadowOf(app).nextStartedActivity?.component?.className

    @Test
    fun turnOnThenBluetoothButtonLeadToMain() {
        val screen = Robolectric.buildActivity(BTPermission::class.java).setup().get()
        val turnOn = screen.findViewById<View>(R.id.btnTurnOn)
        val bluetooth = screen.findViewById<View>(R.id.bluetoothpermission)
        assertEquals(View.VISIBLE, turnOn.visibility)
        assertEquals(View.GONE, bluetooth.visibility)
        val settings = openSettingsFromTurnOn(screen)

        // The user turns on all-files access only.
        app.getSystemService(AppOpsManager::class.java).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        // Though cancelled, the result moves the screen to the Bluetooth step because all-files
        // access is now allowed.
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null)
        assertEquals(View.GONE, turnOn.visibility)
        assertEquals(View.VISIBLE, bluetooth.visibility)
        // Bluetooth is still missing, so nothing is started yet.
        assertEquals(null, nextStarted())

        bluetooth.performClick()
        val request = shadowOf(screen).lastRequestedPermission
        assertEquals(setOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT),
            request.requestedPermissions.toSet())
        // grant() runs before the result so the screen's own permission check sees every
        // permission held.
        grant()
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        assertEquals(BTMain::class.java.name, nextStarted())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun comingBackFromSettingsDeniedSaysSoGrantedWithBluetoothOpensMain() {
        val screen = Robolectric.buildActivity(BTPermission::class.java).setup().get()
        val settings = openSettingsFromTurnOn(screen)
        // With nothing granted, the return leaves the turn-on button in place and a toast asks
        // again.
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null)
        assertEquals("Allow permission for storage access!", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.btnTurnOn).visibility)
        assertEquals(null, nextStarted())
        assertFalse(screen.isFinishing)

        grant()
        // Returning with Bluetooth already granted skips the Bluetooth step and goes to BTMain.
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null)
        assertEquals(BTMain::class.java.name, nextStarted())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun openedWithEverythingGrantedGoesStraightToMain() {
        // Everything granted before creation: setup alone forwards to BTMain.
        grant()
        val screen = Robolectric.buildActivity(BTPermission::class.java).setup().get()
        assertEquals(BTMain::class.java.name, nextStarted())
        assertTrue(screen.isFinishing)
    }
}
