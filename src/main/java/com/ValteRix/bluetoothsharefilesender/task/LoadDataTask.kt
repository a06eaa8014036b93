/*
 * Scans shared storage through MediaStore for paths ending in .apk, newest first, and turns each
 * parsable archive into a Model_Apk holding its name, path, date, size and icon. Building the task
 * creates a non-cancelable full-screen dialog, and onPreExecute shows it. doInBackground runs
 * fn_apk off the main thread, and onPostExecute dismisses the dialog and passes the list to
 * OnDataLoad. The field initializers run before init, so loadDialog is always null there and a
 * dialog is always built.
 */
package com.ValteRix.bluetoothsharefilesender.task

import android.app.Dialog
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.AsyncTask
import android.provider.MediaStore
import android.view.Window

import androidx.fragment.app.FragmentActivity

import com.ValteRix.bluetoothsharefilesender.R
import com.ValteRix.bluetoothsharefilesender.interfaces.OnDataLoad
import com.ValteRix.bluetoothsharefilesender.model.Model_Apk

import java.io.File
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date

class LoadDataTask(
   var activity: FragmentActivity?,
    var onDataLoad: OnDataLoad?
) :
   AsyncTask<ArrayList<Model_Apk>, String, ArrayList<Model_Apk>>() {
   /**
    * Entries gather here during the cursor loop, and fn_apk returns this same list object.
    */
   var apk_details = ArrayList<Model_Apk>()
   var loadDialog: Dialog? = null
   override fun onPreExecute() {
      super.onPreExecute()
      // init always sets the dialog, so this !! does not throw; it runs on the main thread before
      // doInBackground.
      loadDialog!!.show()


   }

   init {
      if (loadDialog == null) {
         // activity must be non-null when the task is created, or !! throws during construction.
         loadDialog = Dialog(activity!!, android.R.style.Theme_Translucent)
         loadDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
         // The back key cannot close the dialog, so only onPostExecute dismisses it.
         loadDialog!!.setCancelable(false)
         loadDialog!!.setContentView(R.layout.backup_dialog)
      }
   }

   override fun doInBackground(vararg params: ArrayList<Model_Apk>): ArrayList<Model_Apk> {
      return fn_apk()

   }

   override fun onPostExecute(s: ArrayList<Model_Apk>) {
      super.onPostExecute(s)
      if (loadDialog != null) {
         if (loadDialog!!.isShowing) loadDialog!!.dismiss()
      }
      // onDataLoad must be set or !! throws here, and the list the callback returns is ignored.
      onDataLoad!!.SuccessData(s)

   }

   fun fn_apk():ArrayList<Model_Apk> {


      val projection = arrayOf(
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DISPLAY_NAME
      )
      // SQLite LIKE ignores ASCII case, so names ending in .APK match too; DATE_MODIFIED DESC puts
      // the newest files first in apk_details.
      val cursor: Cursor? = activity!!.contentResolver.query(
         MediaStore.Files.getContentUri("external"), projection,
         MediaStore.Files.FileColumns.DATA + " LIKE '%.apk'",
         null,
            MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC"
      )

      // An APK that cannot be parsed is skipped, and the scan goes on with the next one.
      cursor?.use {
         // Any exception inside the loop is swallowed, which ends the scan but keeps the entries
         // already added.
         try {
            // count > 0 guards an empty result, in which case the method returns an empty list.
            if (it.count > 0 && it.moveToFirst()) {
               do {
                  val path =
                     it.getString(it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))
                  val apkFile = File(path)
                  // A missing file reports length 0, so it already fails the more-than-10-bytes
                  // test before exists runs.
                  if (!apkFile.isDirectory && apkFile.length() > 10 && apkFile.exists()) {

                     val apk_path = apkFile.getAbsoluteFile()
                     val apk_size = getFileSize(apk_path)
                     val packageManager: PackageManager = activity!!.packageManager
                     // getPackageArchiveInfo returns null for an archive it cannot parse, and that
                     // file is skipped.
                     val pi: PackageInfo = packageManager.getPackageArchiveInfo(
                        apkFile.getAbsoluteFile().toString(),
                        0
                     ) ?: continue
                     // Point the archive info at the file so its icon can be loaded
                     pi.applicationInfo!!.sourceDir = apkFile.getAbsoluteFile().toString()
                     pi.applicationInfo!!.publicSourceDir = apkFile.getAbsoluteFile().toString()
                     val apk_date = Date(apkFile.lastModified())
                     // The pattern gives a two-digit day and month and a four-digit year, in the
                     // default time zone.
                     val dateFormat: DateFormat = SimpleDateFormat("dd/MM/yyyy")
                     val apk_modifieddate = dateFormat.format(apk_date)
                     // The icon loads from the sourceDir set just above.
                     val apk_icon = pi.applicationInfo!!.loadIcon(packageManager)
                     val apk = Model_Apk()
                     apk.apk_name = apkFile.getName()
                     // apk_path keeps the path as built from the cursor value, while size and icon
                     // used the absolute form.
                     apk.apk_path = apkFile.getPath()
                     apk.apk_date = apk_modifieddate
                     apk.apk_size = apk_size
                     apk.apk_icon = apk_icon
                     apk_details.add(apk)

                  }
               } while (it.moveToNext())
            }
         } catch (e: Exception) {


         }
      }
      return apk_details

   }

   /**
    * Formats the length with at most two decimals: above 1 MiB in MB, above 1 KiB in KB, and
    * otherwise as bare bytes with no unit. For example, 1,572,864 bytes gives 1.5MB, 2,048 gives
    * 2KB, and exactly 1,024 stays 1024. A non-file or any error leaves the result at 0.0.
    */
   fun getFileSize(file: File): String {
      var size: String? = "0.0"
      try {
         // The catch below absorbs this throw, so a directory or missing path yields 0.0.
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
      } catch (ex: Exception) {
      }
      return size!!
   }

   companion object {
      /**
       * MiB is 1,048,576 bytes; the #.## pattern drops trailing zeros, and the companion shares
       * this one formatter across all instances.
       */
      private const val MiB = (1024 * 1024).toLong()
      private const val KiB: Long = 1024
      private val format = DecimalFormat("#.##")
   }
}
