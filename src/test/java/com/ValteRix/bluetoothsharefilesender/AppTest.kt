package com.ValteRix.bluetoothsharefilesender

import android.app.Application
import android.os.Environment
import android.os.Looper
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.device.Device
import stubs.device.Launcher
import java.io.File
import java.time.Duration

/** The device set up as the launcher does it; helpers to put files on it and start the app's screens. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var app: Application

    @Before
    fun setUpDevice() {
        app = RuntimeEnvironment.getApplication()
        Device.setUp(app)
    }

    fun grant() = Launcher.grantAll(app)

    /** Writes a file of [size] bytes at [path] under the device's external storage. */
    fun putFile(path: String, size: Int = 2048): File {
        val file = File(Environment.getExternalStorageDirectory(), path)
        file.parentFile!!.mkdirs()
        file.writeBytes(ByteArray(size) { it.toByte() })
        return file
    }

    fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Starts BTMain with storage and Bluetooth granted, as the splash does, and lets its first tab load. */
    fun startMain(): ActivityController<BTMain> {
        grant()
        val controller = Robolectric.buildActivity(BTMain::class.java).setup()
        idle()
        return controller
    }
}
