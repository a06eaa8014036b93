/*
 * Reads every installed package from PackageManager and turns each into a Model_UserApps with its
 * label, first-install date, version, icon, APK size and APK path. Building the task creates a
 * non-cancelable dialog, and onPreExecute shows it unless the activity is finishing.
 * doInBackground builds the list, then onPostExecute dismisses the dialog and hands the list to
 * OnInstalledAppsDataLoad. A package that throws while it is read is left out, and the scan
 * continues with the next one.
 */
package com.ValteRix.bluetoothsharefilesender.task

import android.app.Dialog
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.view.Window

import androidx.fragment.app.FragmentActivity

import com.ValteRix.bluetoothsharefilesender.R
import com.ValteRix.bluetoothsharefilesender.interfaces.OnInstalledAppsDataLoad
import com.ValteRix.bluetoothsharefilesender.model.Model_UserApps

import java.io.File
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date

class LoadInstalledApps(
   var activity: FragmentActivity,
    var onDataLoad: OnInstalledAppsDataLoad?
) :
   AsyncTask<ArrayList<Model_UserApps>, String, ArrayList<Model_UserApps>>() {
   var loadDialog: Dialog? = null
   override fun onPreExecute() {
      super.onPreExecute()
      try {
         if (!activity.isFinishing) {
            // init always builds the dialog, and any exception from showing it is swallowed so the
            // task still runs.
            if (loadDialog != null) loadDialog!!.show()
         }
      } catch (e: Exception) {
      }
   }

   init {
      if (loadDialog == null) {
         loadDialog = Dialog(activity, android.R.style.Theme_Translucent)
         loadDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
         loadDialog!!.setCancelable(false)
         loadDialog!!.setContentView(R.layout.backup_dialog)
      }
   }

   override fun doInBackground(vararg params: ArrayList<Model_UserApps>): ArrayList<Model_UserApps> {
      // Passing true means packages without a versionName are kept.
      return getInstalledApps(true)

   }

   override fun onPostExecute(s: ArrayList<Model_UserApps>) {
      super.onPostExecute(s)
      // The dialog is dismissed only while the activity is alive, but the callback below runs
      // either way.
      if (loadDialog != null && !activity.isFinishing) {
         loadDialog!!.dismiss()
      }
      // onDataLoad must be non-null or !! throws on the main thread.
      onDataLoad!!.SuccessInstallData(s)

   }



   private fun getInstalledApps(getSysPackages: Boolean): ArrayList<Model_UserApps>
   {
      var  res = ArrayList<Model_UserApps>()
      // Flags 0 requests the basic PackageInfo, which still carries applicationInfo, versionName
      // and firstInstallTime.
      var   packs = activity.getPackageManager().getInstalledPackages(0)
      for (i in packs.indices) {
         try {
            var  p = packs.get(i)
            // This filter applies only when getSysPackages is false.
            if (!getSysPackages && p.versionName == null) {
               continue
            }
            // Skip system apps
            if ((p.applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM) == 1) {
               // FLAG_SYSTEM is bit zero, so the masked value is 1 exactly when the system flag is
               // set.
               continue
            }

            var appname = p.applicationInfo!!.loadLabel(activity.getPackageManager()).toString()
            var version = p.versionName
             // Despite the name, this holds firstInstallTime in milliseconds, which becomes the
             // dd/MM/yyyy date below.
             var lastupdated  = p.firstInstallTime
            var pkgname = p.packageName
            var dateFormat =  SimpleDateFormat("dd/MM/yyyy");
             var  installeddate = dateFormat.format(Date(lastupdated));
            var icon = p.applicationInfo!!.loadIcon(activity.getPackageManager())

            val packageManager: PackageManager = activity.packageManager
            var applicationInfo: ApplicationInfo? = null

            try {
               // If the lookup fails, applicationInfo stays null and the !! below throws, so the
               // outer catch drops this package.
               applicationInfo = packageManager.getApplicationInfo(p.packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
               e.printStackTrace()
            }
            // publicSourceDir is the package's base APK file, which supplies both size and path.
            var  file:File = File( applicationInfo!!.publicSourceDir);
            var filesize = getFileSize(file)
            var  filepath = file.getPath();
            res.add( Model_UserApps(appname, installeddate,version, icon, filesize,filepath));
         } catch (e: java.lang.Exception) {
         }
      }
      return res
   }

   /**
    * Uses the same unit rules as in LoadDataTask: above 1 MiB in MB, above 1 KiB in KB, else bare
    * bytes, and 0.0 for a non-file.
    */
   fun getFileSize(file: File): String {
      var size: String? = "0.0"
      try {
         if (!file.isFile) {
            throw IllegalArgumentException("Expected a file")
         }
         val length = file.length().toDouble()
         size = if (length > MiB) {
            format.format(length / MiB) + "MB"
         } else if (length > KiB) {
            format.format(length / KiB) + "KB"
         } else {
            format.format(length)
         }
      } catch (ex: java.lang.Exception) {
      }
      return size!!
   }

   companion object {
      /**
       * These are plain vals rather than const, but they hold the same 1,048,576 and 1,024 byte
       * thresholds.
       */
      private val MiB = (1024 * 1024).toLong()
      private val KiB: Long = 1024
      private val format = DecimalFormat("#.##")
   }
}
