/*
 * Shows the device's videos grouped by folder in a three-column grid, then swaps in a list of one
 * folder's videos. onCreateView reads MediaStore through getVideoFolders and installs a
 * BTVideoFolderAdapter. The public getAllVideosFromFolder replaces it with a BTVideoAdapter and
 * sets the shared companion flag videos. One search box filters the folder adapter and, once it
 * exists, the video adapter. ViewVisible shows and focuses the search bar, closing the search
 * hides it again, and humanReadableByteCountBin formats the listed sizes.
 */
package com.ValteRix.bluetoothsharefilesender.ui.videos

import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ValteRix.bluetoothsharefilesender.R
import com.ValteRix.bluetoothsharefilesender.adapters.BTVideoAdapter
import com.ValteRix.bluetoothsharefilesender.adapters.BTVideoFolderAdapter
import com.ValteRix.bluetoothsharefilesender.model.Model_Video

import java.text.CharacterIterator
import java.text.StringCharacterIterator
import kotlin.math.abs

class BTFragmentVideos : Fragment()
{
    var search_view_videos: SearchView? = null
    var recyclerview_videos: RecyclerView? = null
    /**
     * Stays null until getAllVideosFromFolder runs, so the search listener filters it only after a
     * folder has been opened.
     */
    var BTVideo_adapter: BTVideoAdapter? = null
    var rela_search_video: RelativeLayout? = null

    override fun onDestroy() {

        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val root = inflater.inflate(R.layout.btfragmentvideos , container , false)


        search_view_videos = root.findViewById(R.id.search_view_videos)

        rela_search_video = root.findViewById(R.id.rela_search_video)


        recyclerview_videos = root.findViewById(R.id.recyclerview_videos)
        recyclerview_videos!!.setHasFixedSize(true)
        recyclerview_videos!!.layoutManager = GridLayoutManager(context, 3)
        val videoFolders: ArrayList<Model_Video> = getVideoFolders()
        // The fragment is handed to the adapter, and this local adapter stays captured by the
        // search listener even after the RecyclerView's adapter is replaced.
        val adapter = BTVideoFolderAdapter(activity, videoFolders, this)
        recyclerview_videos!!.adapter = adapter


        //<-----SEARCHING SELECTION-------->
        search_view_videos!!.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Both adapters get the same text, and any exception, including a null filter
                // hitting !!, is swallowed so typing never crashes the screen.
                try {
                    adapter.filter!!.filter(newText)
                    if (BTVideo_adapter != null) {
                        BTVideo_adapter!!.filter!!.filter(newText)
                    }
                }
                catch (_:Exception)
                {

                }
                return false
            }
        })

        // Returning true consumes the close event, so SearchView skips its default handling and
        // the bar is hidden here instead.
        search_view_videos!!.setOnCloseListener {
            rela_search_video!!.visibility= View.GONE
            true
        }


        return root
    }


    /**
     * Builds one Model_Video per distinct folder path, for example a row "/s/Movies/Trip/a.mp4"
     * with bucket "Trip" gives parentPath "/s/Movies/" and key "/s/Movies/Trip/"; later rows with
     * the same key only update that entry.
     */
    private fun getVideoFolders(): ArrayList<Model_Video> {
        return try {

            val videoFolders: ArrayList<Model_Video>
            videoFolders = ArrayList()
            val folderList: MutableList<String> = ArrayList()
            val contentUri: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            var videoPath: String
            var parentPath: String
            var folder: String
            var completeFolderPath: String
            val columnsProjection = arrayOf(
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.BUCKET_ID
            )
            val cursor: Cursor? = requireActivity().contentResolver.query(contentUri, columnsProjection, null, null, null)
            try {
                if (cursor != null) {
                    // On an empty cursor moveToFirst fails and the first getString throws; on a
                    // null cursor the !! throws. Either way the catch below keeps the list built
                    // so far.
                    cursor.moveToFirst()
                }
                do {
                    val video =  Model_Video()
                    // Inside this do-while, continue jumps to the moveToNext check, so skipped
                    // rows still advance the cursor.
                    folder = cursor!!.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)) ?: continue
                    videoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                    // A row without a folder name, or whose path does not contain "folder/", is
                    // skipped and the scan goes on.
                    if (!videoPath.contains("$folder/")) continue
                    // lastIndexOf picks the final occurrence, so a folder name that also appears
                    // higher up the path still yields the immediate parent.
                    parentPath = videoPath.substring(0, videoPath.lastIndexOf("$folder/"))
                    completeFolderPath = "$parentPath$folder/"
                    if (!folderList.contains(completeFolderPath)) {
                        folderList.add(completeFolderPath)
                        video.setFolder_path(completeFolderPath)
                        video.setFolder_name(folder)
                        video.setFirstPic(videoPath)
                        video.addvids()
                        videoFolders.add(video)
                    } else {
                        for (i in videoFolders.indices) {
                            if (videoFolders[i].getFolder_path() == completeFolderPath) {
                                // Repeated rows overwrite the first picture, so the entry ends
                                // with the path of the last matching row the cursor returned.
                                videoFolders[i].setFirstPic(videoPath)
                                videoFolders[i].addvids()
                            }
                        }
                    }
                } while (cursor.moveToNext())
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor?.close()
            }
            videoFolders
        } catch (_: Exception) {
            // Covers failures outside the cursor loop, such as requireActivity or the query
            // throwing, by returning an empty list.
            ArrayList()
        }
    }

    /**
     * Results are sorted newest DATE_TAKEN first. The !! makes a null query result throw, and
     * position is passed unchanged to the new adapter.
     */
    fun getAllVideosFromFolder(path: String , position:Int) {
        videos = true
        val videoList: ArrayList<Model_Video> = ArrayList()
        val contentUri: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val columnsProjection = arrayOf(
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.SIZE
        )
        // Only the videos directly in path (which ends with "/"), not those of its subfolders.
        val cursor:Cursor =   requireActivity().contentResolver.query(
            contentUri,
            columnsProjection,
            MediaStore.Video.Media.DATA + " like ? and " + MediaStore.Video.Media.DATA + " not like ? ",
            arrayOf("$path%", "$path%/%"),
            MediaStore.Video.Media.DATE_TAKEN     + " DESC"
        )!!
        val pathColumn: Int = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
        // This reads the same DATA column as pathColumn, so each thumb is the video's file path.
        val thumbColumn: Int = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
        val titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)
        val sizecolumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)

        while (cursor.moveToNext()) {

            // A row with a null size is skipped.
            val size:String =humanReadableByteCountBin(cursor.getString(sizecolumn)?.toLong() ?: continue)!!
            val videoPath: String = cursor.getString(pathColumn)
            val video = Model_Video()
            video.setStr_path(videoPath)
            video.setStr_thumb(cursor.getString(thumbColumn))
            video.setTitle(cursor.getString(titleColumn))
            video.setSize(size)
            videoList.add(video)

        }
        cursor.close()
        // Setting this adapter replaces the folder grid on the RecyclerView, and the reference is
        // kept so the search listener can filter it.
        BTVideo_adapter =BTVideoAdapter(activity, videoList, this, position)
        //for loading video adapter
        recyclerview_videos!!.adapter = BTVideo_adapter
    }

    fun ViewVisible()
    {
        rela_search_video!!.visibility = View.VISIBLE
        search_view_videos!!.isFocusable = true
        // Clearing iconified expands the SearchView, and the touch focus request lets the user
        // type immediately.
        search_view_videos!!.isIconified = false
        search_view_videos!!.requestFocusFromTouch()
    }


    companion object
    {
        // Shared across all instances. It is set true when a folder is opened and is never reset
        // in this class.
        var videos = false
        // Below 1024 the raw byte count is returned, for example "-5 B". Otherwise each loop pass
        // shifts value right by 10 and advances the unit letter from K towards E, and the final
        // division by 1024.0 labels the result with the current letter. For example, 1536 makes no
        // pass and formats as "1.5 KB". The sign is restored through signum, Long.MIN_VALUE is
        // mapped to MAX_VALUE so abs cannot overflow, and any exception returns "0.0".
        fun humanReadableByteCountBin(bytes: Long): String?

        {
            var s = "0.0"
            try {
                val absB = if (bytes == Long.MIN_VALUE) Long.MAX_VALUE else abs(bytes)
                if (absB < 1024) {
                    s = "$bytes B"
                    return s
                }
                var value = absB
                val ci: CharacterIterator = StringCharacterIterator("KMGTPE")
                var i = 40
                while (i >= 0 && absB > 0xfffccccccccccccL shr i) {
                    value = value shr 10
                    ci.next()
                    i -= 10
                }
                value *= java.lang.Long.signum(bytes).toLong()
                // String.format uses the default locale, so the decimal separator can differ
                // between devices.
                s = String.format("%.1f %cB", value / 1024.0, ci.current())
            } catch (_: Exception) {
            }
            return s
        }

    }



}
