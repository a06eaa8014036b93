package com.ValteRix.bluetoothsharefilesender

import android.app.Application
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ValteRix.bluetoothsharefilesender.pref.SharePrefrences
import com.ValteRix.bluetoothsharefilesender.pref.SubscribePerf
import com.ValteRix.bluetoothsharefilesender.ui.files.BTFragmentFiles
import com.ValteRix.bluetoothsharefilesender.ui.music.BTFragmentMusic
import com.ValteRix.bluetoothsharefilesender.ui.pictures.BTFragmentPics
import com.ValteRix.bluetoothsharefilesender.ui.videos.BTFragmentVideos
import org.junit.After
import org.junit.Assert.assertTrue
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

    /** Runs the main looper until [done] holds, letting navigation, background loads and filters finish. */
    fun waitUntil(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (runCatching(done).getOrDefault(false)) return
            Thread.sleep(50)
        }
        assertTrue("timed out", done())
    }

    /** The rows of [rv], laid out on a large screen. */
    fun rows(rv: RecyclerView): List<View> {
        shadowOf(Looper.getMainLooper()).idle()
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }
}
