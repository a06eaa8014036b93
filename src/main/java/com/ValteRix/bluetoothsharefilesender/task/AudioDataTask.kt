package com.ValteRix.bluetoothsharefilesender.task

import android.database.Cursor
import android.os.AsyncTask
import android.provider.MediaStore
import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.ValteRix.bluetoothsharefilesender.interfaces.OnAudioDataLoad
import com.ValteRix.bluetoothsharefilesender.model.Model_Apk
import com.ValteRix.bluetoothsharefilesender.model.Model_Audio

class AudioDataTask(
   var activity: FragmentActivity?,
   var onDataLoad: OnAudioDataLoad?
) :
   AsyncTask<ArrayList<Model_Apk>, String, ArrayList<Model_Audio>>() {
   override fun onPreExecute() {
      super.onPreExecute()

   }

   override fun doInBackground(vararg params: ArrayList<Model_Apk>): ArrayList<Model_Audio> {
      return getAudioFolderPaths()

   }

   override fun onPostExecute(s: ArrayList<Model_Audio>) {
      super.onPostExecute(s)
      onDataLoad!!.SuccessData(s)

   }

   fun getAudioFolderPaths(): ArrayList<Model_Audio> {
      val paths: ArrayList<Model_Audio> = ArrayList<Model_Audio>()
      val folderList: ArrayList<String> = ArrayList<String>()
      try {
         val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
         val projection = arrayOf(
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Audio.Media.BUCKET_ID
         )
         // Tracks whose title starts with PTT or AUD are left out of the results.
         val cur: Cursor? = activity!!.contentResolver
            .query(uri, projection, MediaStore.Audio.Media.TITLE+" not like 'PTT%' AND title not like 'AUD%'", null,null, null)
         try {
            if (cur != null) {
               // On an empty cursor, the first getString throws and the empty list is returned. A
               // null cursor ends the same way through cur!!.
               cur.moveToFirst()
            }
            do {
               val model_Audio = Model_Audio()
               var folderName =
                  cur!!.getString(cur.getColumnIndexOrThrow(MediaStore.Audio.Media.BUCKET_DISPLAY_NAME))
               var audioName =
                  cur.getString(cur.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME))
               var audioPath =
                  cur.getString(cur.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))
               Log.e("AudioTask1", audioPath)
               Log.e("AudioTask2", folderName)
               Log.e("AudioTask3", audioName)
               // Folder path is everything up to and including the last "<bucket name>/". A track
               // whose path lacks it is skipped, and the scan goes on with the next one.
               if (!audioPath.contains("$folderName/")) continue
               val folderpaths =
                     audioPath.substring(0, audioPath.lastIndexOf("$folderName/")) + folderName + "/"

               // Example: path /storage/emulated/0/Music/Rock/a.mp3 with bucket Rock gives
               // /storage/emulated/0/Music/Rock/. The first track of a folder creates its entry,
               // and later tracks update it.
               if (!folderList.contains(folderpaths)) {
                  folderList.add(folderpaths)
                  model_Audio.folder_path=folderpaths
                  model_Audio.folder_name=folderName
                  model_Audio.firstAud=audioPath
                  model_Audio.addauds()
                  paths.add(model_Audio)

               }else{
                  // folder_path values are unique in paths, so exactly one entry matches. firstAud
                  // ends up as the folder's last track in cursor order, and addauds runs once per
                  // track.
                  for(i in 0 until paths.size){
                     if (paths[i].folder_path==folderpaths){
                        paths[i].firstAud=audioPath
                        paths[i].addauds()
                     }
                  }
               }
            } while (cur!!.moveToNext())
         } catch (e: Exception) {
            e.printStackTrace()
            Log.e("AudioTask", e.toString())

         } finally {
            cur?.close()
         }
      } catch (e: java.lang.Exception) {
         Log.e("AudioTask", e.toString())

      }
      return paths
   }

}
