/*
 * Shows video folders in a searchable RecyclerView and keeps long-press selections in a database
 * through DatabaseAccess. Each row maps its filtered position to its index in the full list, and
 * that index keys the check map and is stored as the "position" of database rows. Each bind
 * re-reads the selected rows, marks matching folders and sends the selected count to BTMain. A
 * long press on an unselected folder queries MediaStore for its videos and inserts one row per
 * video; a long press on a selected folder deletes its rows. getFilter swaps in
 * filter_video_folder while video_folders stays the full source.
 */
package com.ValteRix.bluetoothsharefilesender.adapters

import android.annotation.SuppressLint
import android.database.Cursor
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.ValteRix.bluetoothsharefilesender.BTMain
import com.ValteRix.bluetoothsharefilesender.R
import com.ValteRix.bluetoothsharefilesender.db.DatabaseAccess
import com.ValteRix.bluetoothsharefilesender.model.Model_Video
import com.ValteRix.bluetoothsharefilesender.ui.videos.BTFragmentVideos
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import java.text.CharacterIterator
import java.text.StringCharacterIterator
import java.util.Locale
import kotlin.math.abs

/**
 * Takes the full folder list and the fragment that opens a folder; selected-count updates go to
 * the host only when it is a BTMain.
 */
class BTVideoFolderAdapter(
    var context: FragmentActivity?,
    video_folders: ArrayList<Model_Video>,
    btfragment: BTFragmentVideos?
) : RecyclerView.Adapter<BTVideoFolderAdapter.Viewholder>(), Filterable {
    /**
     * Full, unfiltered list; an index into it keys check and is saved as a row's position.
     */
    var video_folders: ArrayList<Model_Video>
    var btfragment: BTFragmentVideos? = null
    /**
     * List actually shown; it starts as the same object as video_folders and is replaced by
     * publishResults. Every read uses !!, so it must be non-null before binding.
     */
    var filter_video_folder: ArrayList<Model_Video>? = null
    /**
     * Selection flag per unfiltered index. Only an explicit false counts as unselected: a missing
     * key shows the tick in bind and takes the deselect branch on long press.
     */
    var check: HashMap<Int?, Boolean> = HashMap()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Viewholder {
        // Every row uses the btpicsfolderadpater layout, inflated without attaching to the parent.
        val view = LayoutInflater.from(context).inflate(R.layout.btpicsfolderadpater, parent, false)
        return Viewholder(view)
    }

    /**
     * Selection state is rebuilt from the database on each bind. Positions stored with
     * "folder_videos" rows are marked true in check, which is keyed by the folder's index in the
     * unfiltered list.
     */
    override fun onBindViewHolder(holder: Viewholder, @SuppressLint("RecyclerView") position: Int) {
        // indexOf finds the first equal element in the full list. For example, if a search shows
        // only the third folder, position 0 gives index 2. A folder not found gives -1.
        val index = video_folders.indexOf(filter_video_folder!![position])
        // Failures here are swallowed, so the tick keeps whatever visibility the recycled holder
        // last had.
        try {
            val databaseAccess = DatabaseAccess(context)
            databaseAccess.open()
            val count = databaseAccess.countSelectedItems()
            val show_selected_items_list = databaseAccess.showSelectedItems()
            databaseAccess.close()
            if (show_selected_items_list.size >= 0) {
                var i = 0
                val len = show_selected_items_list.size
                while (i < len) {
                    if (show_selected_items_list[i].file_type == "folder_videos" && show_selected_items_list[i].item_type == "folder_videos"
                    ) {
                        Log.e("miss", "" + show_selected_items_list[i].position)
                        Log.e("miss", "" + show_selected_items_list[i].item_type)
                        check[show_selected_items_list[i].position] = true
                    }
                    i += 1
                }
            }
            // The count is pushed to the host on every bind, so the displayed total follows the
            // database.
            if (context is BTMain) {
                (context as BTMain).setSize_and_Number(count, "")
            }
            if (check[index] == false) {
                holder.linear_tick.visibility = View.INVISIBLE
            } else {
                holder.linear_tick.visibility = View.VISIBLE
            }
        } catch (e: java.lang.Exception) {
        }
        try {
            // Glide loads firstPic center-cropped. numberOfVids gets a " Media" suffix, so 12
            // becomes "12 Media".
            Glide.with(context!!).load(filter_video_folder!![position].firstPic)
                .apply(RequestOptions().centerCrop()).into(holder.folderPic)
            val name = "" + filter_video_folder!![position].folder_name
            val size = filter_video_folder!![position].numberOfVids.toString() + " Media"
            holder.folderSize.setText(size)
            holder.folderName.setText(name)
        } catch (e: Exception) {
        }
        // A tap opens the folder through the fragment, passing its path and unfiltered index.
        holder.itemView.setOnClickListener(View.OnClickListener {
            try {
                val path = filter_video_folder!![position].folder_path
                btfragment!!.getAllVideosFromFolder(path, index)
            } catch (e: java.lang.Exception) {
            }
        })
        // Toggles selection: false selects and stores the folder's videos, and anything else
        // deselects and removes its rows. Returning true consumes the event, so no click follows.
        holder.itemView.setOnLongClickListener(View.OnLongClickListener {
            if (check[index] == false) {
                check[index] = true
                holder.linear_tick.visibility = View.VISIBLE
                val path = filter_video_folder!![position].folder_path
                // An empty query result inserts no rows, but the folder stays marked selected.
                val video_folder_arraylist = getAllVideosFromFolder(path)
                try {
                    val databaseAccess = DatabaseAccess(context)
                    databaseAccess.open()
                    // Stores one row per video in the folder. Each row carries the folder's
                    // index and the "folder_videos" types, which the bind and deselect paths
                    // use to find it again.
                    for (i in video_folder_arraylist.indices) {
                        Log.e("opp", "" + video_folder_arraylist[i].str_path)
                        // The destination is looked up for each video to label its row. A null
                        // destination throws into the empty catch, so later videos are not stored
                        // and the count is not refreshed.
                        val navController = Navigation.findNavController(
                            context!!,
                            R.id.nav_host_fragment
                        )
                        val navDestination = navController.currentDestination
                        val label = navDestination!!.label.toString()
                        val values = HashMap<String, String>()
                        values["fragmentlabel"] = label
                        values["filetype"] = "folder_videos"
                        values["item_type"] = "folder_videos"
                        // The unfiltered index is stored as text; bind reads it back as a check
                        // key.
                        values["position"] = index.toString()
                        values["itempath"] = video_folder_arraylist[i].str_path
                        values["itemname"] = video_folder_arraylist[i].title
                        values["itemsize"] = video_folder_arraylist[i].size
                        databaseAccess.insertSelectedItems(values)
                    }
                    // Read after all inserts, so BTMain shows the new total.
                    val count = databaseAccess.countSelectedItems()
                    if (context is BTMain) {
                        (context as BTMain).setSize_and_Number(count, "")
                    }
                    databaseAccess.close()
                } catch (e: java.lang.Exception) {
                }
            } else {
                check[index] = false
                holder.linear_tick.visibility = View.INVISIBLE
                try {
                    val databaseAccess = DatabaseAccess(context)
                    databaseAccess.open()
                    val show_selected_items_list = databaseAccess.showSelectedItems()
                    databaseAccess.countSelectedItems()
                    if (show_selected_items_list.size >= 0) {
                        var i = 0
                        val len = show_selected_items_list.size
                        while (i < len) {
                            // Every stored "folder_videos" row is tried, but the delete is scoped
                            // by this folder's index plus the row's item name.
                            if (show_selected_items_list[i].file_type == "folder_videos" && show_selected_items_list[i].item_type == "folder_videos"
                            ) {
                                val itemname = show_selected_items_list[i].itemname
                                databaseAccess.deleteSelectedItems(index.toString(), itemname)
                                // Re-read after each delete, so BTMain's figure follows every
                                // removed row. If context is not a BTMain, the cast throws into
                                // the catch and later rows are not deleted.
                                val count = databaseAccess.countSelectedItems()
                                (context as BTMain).setSize_and_Number(count, "")
                            }
                            i += 1
                        }
                        databaseAccess.close()
                    }
                } catch (e: java.lang.Exception) {
                }
            }
            true
        })
    }

    override fun getItemCount(): Int {
        // Counts the filtered list, so only matching folders are shown.
        return filter_video_folder!!.size
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Runs on the Filter's worker thread. Empty text returns the full list object.
             * Otherwise folder names are matched case-insensitively by substring, so "cam" matches
             * "Camera".
             */
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val filterResults = FilterResults()
                try {
                    val searchText = charSequence.toString()
                    if (searchText.isEmpty()) {
                        filterResults.values = video_folders
                    } else {
                        val filteredList = ArrayList<Model_Video>()
                        for (video_folder in video_folders) {
                            if (video_folder.folder_name.lowercase(Locale.getDefault())
                                    .contains(searchText.lowercase(Locale.getDefault()))
                            ) {
                                filteredList.add(video_folder)
                            }
                            // values is set inside the loop, so an empty video_folders leaves it
                            // null. The cast in publishResults then throws, and the shown list
                            // stays as it was.
                            filterResults.values = filteredList
                        }
                    }
                } catch (e: java.lang.Exception) {
                }
                return filterResults
            }

            /**
             * Runs on the main thread. Replacing the list and calling notifyDataSetChanged rebinds
             * every row, and each bind re-reads the database.
             */
            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                try {
                    filter_video_folder = filterResults.values as ArrayList<Model_Video>
                    //refresh the list with filtered data
                    notifyDataSetChanged()
                } catch (e: java.lang.Exception) {
                }
            }
        }
    }

    /**
     * Returns the videos directly in a folder, newest DATE_TAKEN first. A null cursor or any
     * failure mid-scan returns only the rows collected so far.
     */
    fun getAllVideosFromFolder(path: String): ArrayList<Model_Video> {
        val list: ArrayList<Model_Video> =
            ArrayList<Model_Video>()
        var cursor: Cursor? = null
        try {
            val collection =
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI

            //Get all the video's clicked folders
            val projection = arrayOf(
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Thumbnails.DATA,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.SIZE
            )
            // The first pattern keeps paths under the folder. The second drops paths that have a
            // further "/" after the folder prefix, which excludes subfolders.
            val selection = MediaStore.Video.Media.DATA + " like ? and " + MediaStore.Video.Media.DATA + " not like ?"
            // path ends with "/": DATA starts with it and has no further "/", so only the folder's
            // own videos match.
            val selectionArgs = arrayOf("$path%", "$path%/%")
            // Newest DATE_TAKEN first; the returned list keeps this order.
            val sortOrder = MediaStore.Video.Media.DATE_TAKEN + " DESC"
            cursor = context!!.contentResolver.query(
                collection,
                projection,
                selection,
                selectionArgs,
                sortOrder
            )
            // A missing column makes getColumnIndexOrThrow throw into the catch, which returns an
            // empty list.
            val pathColumn = cursor!!.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
            val videoThumbColumn =
                cursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA)
            val titleColumn =
                cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.TITLE)
            val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)
            while (cursor.moveToNext()) {
                // A row with a null SIZE is skipped. SIZE is read as text and parsed to Long, so a
                // non-numeric size throws and ends the scan.
                val sizeText = cursor.getString(sizeColumn) ?: continue
                val size = humanReadableByteCountBin(sizeText.toLong())
                val videoPath = cursor.getString(pathColumn)
                val thumbVideoPath = cursor.getString(videoThumbColumn)
                val title = cursor.getString(titleColumn)

                //Initialize the Model_Video object
                val video = Model_Video()

                //Set video path and title in it
                video.str_path = videoPath
                video.str_thumb = thumbVideoPath
                video.title = title
                video.size = size

                //add object in arraylist
                list.add(video)
            }
        } catch (e: Exception) {
        } finally {
            // Closed in finally, so the cursor is released both on success and after any
            // exception.
            cursor?.close()
        }
        return list
    }

    /**
     * Formats a byte count in binary units. Each loop pass shifts value right by 10 and moves ci
     * to the next letter of "KMGTPE". The final division by 1024.0 supplies one more step, so the
     * letter matches value/1024. When the loop does not run, 1536 gives 1536/1024.0 = 1.5, printed
     * as "1.5 KB".
     */
    fun humanReadableByteCountBin(bytes: Long): String {
        var result = ""
        try {
            // abs(Long.MIN_VALUE) overflows back to a negative number, so MAX_VALUE is used as its
            // magnitude instead.
            val absB = if (bytes == Long.MIN_VALUE) java.lang.Long.MAX_VALUE else abs(bytes)
            if (absB < 1024) {
                // Below 1024 the signed input is returned unscaled, so -500 gives "-500 B".
                return bytes.toString() + " B"
            }
            var value = absB
            val ci: CharacterIterator = StringCharacterIterator("KMGTPE")
            var i = 40
            while (i >= 0 && absB > 0xfffccccccccccccL shr i) {
                value = value shr 10
                ci.next()
                i -= 10
            }
            // signum restores the sign removed by abs, so -2048 gives a negative KB figure.
            value *= java.lang.Long.signum(bytes).toLong()
            // String.format uses the default locale, so the decimal separator can be a comma.
            result = String.format("%.1f %cB", value / 1024.0, ci.current())
        } catch (e: Exception) {
            // On any formatting failure the result is "0.0" with no unit.
            result = "0.0"
        }
        return result
    }

    /**
     * Finds the row's views once per inflated view, so binding avoids repeated findViewById calls.
     */
    class Viewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var folderPic: ImageView
        var linear_tick: RelativeLayout
        var folderName: TextView
        var folderSize: TextView

        init {
            folderPic = itemView.findViewById(R.id.folderPic)
            linear_tick = itemView.findViewById(R.id.linear_tick)
            folderName = itemView.findViewById(R.id.folderName)
            folderSize = itemView.findViewById(R.id.folderSize)
        }
    }

    /**
     * Marks keys 0 through video_folders.size as false, so every unfiltered index starts
     * unselected until bind reads the database.
     */
    init {
        this.video_folders = video_folders
        // Because the shown list starts as the same object as the full list, an empty search hands
        // back that same object.
        filter_video_folder = this.video_folders
        this.btfragment = btfragment
        for (i in 0..video_folders.size) {
            check.put(i, false)
        }
    }
}
