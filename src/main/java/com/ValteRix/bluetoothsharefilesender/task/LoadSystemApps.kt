/*
 * Runs as a background task that lists the apps flagged as system apps, with a translucent loading
 * dialog that cannot be cancelled shown meanwhile. The dialog is built in the constructor, shown
 * in onPreExecute and dismissed in onPostExecute; all three run on the main thread. doInBackground
 * scans the installed packages off the main thread. For each system package it builds a
 * Model_UserApps holding the label, install date, version, icon, APK size text and APK path. The
 * resulting list goes to the OnSystemAppsDataLoad callback, so activity must be non-null when the
 * task is constructed and onDataLoad must be non-null before the task finishes.
 */
package com.ValteRix.bluetoothsharefilesender.task

import android.app.Dialog
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.view.Window

import androidx.fragment.app.FragmentActivity

import com.ValteRix.bluetoothsharefilesender.R
import com.ValteRix.bluetoothsharefilesender.interfaces.OnSystemAppsDataLoad
import com.ValteRix.bluetoothsharefilesender.model.Model_UserApps

import java.io.File
import java.text.DecimalFormat
import java.util.ArrayList

class LoadSystemApps (
    var activity: FragmentActivity?,
    var onDataLoad: OnSystemAppsDataLoad?
) : AsyncTask<ArrayList<Model_UserApps>, String, ArrayList<Model_UserApps>>() {

    companion object {
        private const val KiB = 1024L
        private const val MiB = 1024 * 1024L
        /**
         * The "#.##" pattern keeps at most two decimals and drops trailing zeros, so 1.50 prints
         * as "1.5" and 3.0 prints as "3".
         */
        private val format = DecimalFormat("#.##")
    }
    var loadDialog: Dialog? = null

    init {
        // The field was just initialised to null, so this check always passes and each task gets
        // its own dialog.
        if (loadDialog == null) {
            loadDialog = Dialog(activity!!, android.R.style.Theme_Translucent)
            loadDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            loadDialog!!.setCancelable(false)
            loadDialog!!.setContentView(R.layout.backup_dialog)
        }
    }

    override fun onPreExecute() {
        super.onPreExecute()
        if (loadDialog != null) {
            // The dialog is not shown while the activity is finishing, but the scan still runs.
            if (!activity!!.isFinishing) {
                loadDialog!!.show()
            }
        }
    }

    override fun doInBackground(vararg arrayLists: ArrayList<Model_UserApps>): ArrayList<Model_UserApps> {
        // The vararg input is ignored and the list always comes from a fresh package scan; passing
        // true means no package is skipped for a null versionName.
        val system_apps = getSystemApps(true)
        return system_apps
    }

    override fun onPostExecute(result: ArrayList<Model_UserApps>) {
        super.onPostExecute(result)
        // A failed dismiss is swallowed so the result is still delivered to the callback below.
        try {
            if (loadDialog != null) {
                if (!activity!!.isFinishing) {
                    loadDialog!!.dismiss()
                }
            }
        } catch (e: Exception) {

        }
        onDataLoad!!.SuccessSystemData(result)
    }

    private fun getSystemApps(getSysPackages: Boolean): ArrayList<Model_UserApps> {
        val res: ArrayList<Model_UserApps> = ArrayList()
        try {
            val packs = activity!!.packageManager.getInstalledPackages(0)
            for (i in packs.indices) {
                val p = packs[i]
                // With getSysPackages true, as called from doInBackground, this never skips.
                if (!getSysPackages && p.versionName == null) {
                    continue
                }
                // Only packages with the FLAG_SYSTEM bit set are kept; all others are passed over.
                if (p.applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM != 0) {
                    val appname = p.applicationInfo!!.loadLabel(activity!!.packageManager).toString()
                    val versionName = p.versionName
                    val firstInstallTime = p.firstInstallTime
                    // The install time in epoch milliseconds is formatted as day/month/year in the
                    // default time zone, so the time of day is dropped.
                    val sdf = java.text.SimpleDateFormat("dd/MM/yyyy")
                    val resultdate = java.util.Date(firstInstallTime)
                    val lastupdate = sdf.format(resultdate)
                    val icon = p.applicationInfo!!.loadIcon(activity!!.packageManager)
                    // A failed lookup, as for a package uninstalled during the scan, skips that
                    // package and the scan goes on.
                    val applicationInfo = try {
                        activity!!.packageManager.getApplicationInfo(p.packageName, 0)
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                        null
                    } ?: continue

                    val appPath = applicationInfo.publicSourceDir
                    val apkFile = File(appPath)
                    val size = getFileSize(apkFile)
                    val apkpath = apkFile.path

                    val newInfo = Model_UserApps(
                        appname,
                        lastupdate,
                        versionName,
                        icon,
                        size,
                        apkpath
                    )
                    res.add(newInfo)
                }
            }
        } catch (e: Exception) {
        }
        // Any exception other than the per-package lookup ends the scan, and the apps collected so
        // far are returned, possibly none.
        return res
    }

    /**
     * Sizes at or below 1024 bytes carry a " B" suffix; larger ones carry "KB" or "MB". For example,
     * 2621440 bytes gives "2.5MB", 1536 gives "1.5KB", 1024 gives "1024 B". A non-file or any error
     * gives "0.0".
     */
    fun getFileSize(file: File): String {
        var result = ""
        try {
            require(file.isFile) { "Expected a file" }
            val length = file.length().toDouble()
            // Both thresholds are strict, so exactly 1048576 bytes falls to the KB branch and
            // gives "1024KB".
            if (length > MiB) {
                result = format.format(length / MiB) + "MB"
            } else if (length > KiB) {
                result = format.format(length / KiB) + "KB"
            } else {
                result = "${format.format(length)} B"
            }
        } catch (e: Exception) {
            result = "0.0"
        }
        return result
    }

}
