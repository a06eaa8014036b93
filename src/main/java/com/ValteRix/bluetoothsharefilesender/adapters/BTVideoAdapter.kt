/*
 * Shows a list of videos (thumbnail, title, size) in a RecyclerView and lets the user tap rows to
 * select or deselect them, saving each selection as a database row through DatabaseAccess. The
 * check map holds the selection state in memory. It is seeded false in init, set true on each bind
 * from the stored rows that match this folder, and flipped on each click. Clicks also insert or
 * delete the stored row and push the new selection count to BTMain through setSize_and_Number. The
 * filter replaces only filter_videos, so videos and the keys of check stay the same while the
 * shown list narrows.
 */
package com.ValteRix.bluetoothsharefilesender.adapters

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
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
import java.util.Locale

/**
 * videos is the full list that check and the stored positions index into; folder_position limits
 * which stored rows this adapter reads and writes.
 */
class BTVideoAdapter(
    var context: FragmentActivity?,
    var videos: ArrayList<Model_Video>,
    var btfragment: BTFragmentVideos?,
    var folder_position: Int
) : RecyclerView.Adapter<BTVideoAdapter.ViewHolder>(), Filterable {
    /**
     * This is the list actually displayed and counted; init points it at videos and publishResults
     * replaces it, so it must be set before getItemCount runs.
     */
    var filter_videos: ArrayList<Model_Video>? = null
    /**
     * Keys are indices into videos and values are the selection state; bind and click are the only
     * places that set a key to true.
     */
    var check = HashMap<Int, Boolean>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.btvideoadapter, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * Reads every stored selection on every bind. It only ever adds true entries, so a stored row
     * keeps its video marked until a click clears it.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            var dba = DatabaseAccess(context)
            dba.open()
            var selectedItemsFolder = dba.showSelectedItems()
            dba.close()
            if (selectedItemsFolder.size > 0) {
                for (i in selectedItemsFolder.indices) {
                    if (selectedItemsFolder[i].item_type == "videos" && selectedItemsFolder[i].file_type ==
                            "videos" &&
                        selectedItemsFolder[i].folder_position == "" + folder_position) {
                        Log.e("miss",""+selectedItemsFolder[i].position)
                        Log.e("miss",""+selectedItemsFolder[i].item_type)
                        check[selectedItemsFolder[i].position] =true
                    }
                }
            }
        } catch (exception: Exception) {
        }

        // Any exception here is swallowed, so a recycled holder keeps whatever thumbnail or text
        // it showed before.
        try {
            Glide.with(context!!).load(filter_videos!![position].str_thumb)
                .skipMemoryCache(false).into(holder.video)
            holder.vid_Name.text = "" + filter_videos!![position].title
            holder.vid_Size.text = "" + filter_videos!![position].size

        } catch (exception: Exception) {
        }

        // check and the stored rows are keyed by the video's index in the unfiltered videos.
        val index = videos.indexOf(filter_videos!![position])
        // An index with no key yields null, which is not false, so its check icon shows.
        if (check[index] == false) {
            holder.check_icon.visibility = View.INVISIBLE
        } else {
            holder.check_icon.visibility = View.VISIBLE
        }
            // The listener captures index and position from this bind; a missing key is not false,
            // so it goes to the deselect branch.
            holder.itemView.setOnClickListener {
                holder.uncheck_icon.visibility = View.INVISIBLE
                if (check[index] == false) {
                    holder.check_icon.visibility = View.VISIBLE
                    check[index] = true

                    try {

                       var dba = DatabaseAccess(context)
                        dba.open()
                        // The count is read before the insert, so adding one gives the total after
                        // it; 4 stored rows are shown as 5.
                        var selectedItems = dba.countSelectedItems()
                        dba.close()
                        if (context is BTMain) {
                            (context as BTMain).setSize_and_Number(selectedItems+1, "")
                        }
                        val navController = Navigation.findNavController(context!!, R.id.nav_host_fragment)
                        // The label of the current navigation destination is saved with the row as
                        // fragmentlabel.
                        val fragmentLabel = navController.currentDestination!!.label.toString()
                        val paramHash: HashMap<String, String> = HashMap<String, String>()
                        paramHash["fragmentlabel"] = fragmentLabel
                        paramHash["filetype"] = "videos"
                        paramHash["item_type"]= "videos"
                        // This stores the index into videos, not the filtered position, because
                        // bind reads it back as a key of check.
                        paramHash["position"] = "" + index
                        paramHash["itempath"] = filter_videos!![position].str_path
                        paramHash["itemname"] = filter_videos!![position].title
                        paramHash["itemsize"] = filter_videos!![position].size
                        // Saved as a string to match the string comparison used when rows are read
                        // back.
                        paramHash["folder_pos"] =""+  folder_position
                      var  dbaa = DatabaseAccess(context)
                        dbaa.open()
                        dbaa.insertSelectedItems(paramHash)
                        dbaa.close()
                    } catch (exp: Exception) {
                    }


                } else {
                    // Deselect branch: clears the key in memory first, then removes the matching
                    // stored rows.
                    check[index] = false
                    holder.check_icon.visibility = View.INVISIBLE
                    holder.uncheck_icon.visibility = View.VISIBLE
                    try {
                        var dba = DatabaseAccess(context)
                        dba.open()
                        var selectedItemsFolder = dba.showSelectedItems()
                        var  selectedItems = dba.countSelectedItems()
                        if (selectedItemsFolder.size>= 0) {
                            for (i in selectedItemsFolder.indices) {
                                if (selectedItemsFolder[i].item_type == "videos" && selectedItemsFolder[i].file_type == "videos" &&
                                    selectedItemsFolder[i].folder_position == "" + folder_position) {
                                    val itemname = selectedItemsFolder[i].itemname
                                    // Deletes by the clicked index and the matching row's name,
                                    // once per matching row, refreshing the shown count after each
                                    // delete.
                                    dba.deleteSelectedItems(index.toString(),itemname)
                                    selectedItems = dba.countSelectedItems()
                                    (context as BTMain).setSize_and_Number(
                                        selectedItems,""
                                    )
                                }
                            }
                            dba.close()
                        }
                      // When no stored rows remain, every key is reset to false and the list is
                      // redrawn so no row stays marked.
                      if(selectedItems==0){
                          for (i in 0..videos.size) {
                              check[i] = false
                              holder.check_icon.visibility = View.INVISIBLE
                              holder.uncheck_icon.visibility = View.VISIBLE
                              notifyDataSetChanged()
                          }
                      }
                        // A zero count is then sent to BTMain together with the "size_final" tag.
                        if (selectedItems==0){
                            when (context) {
                                is BTMain -> {
                                    (context as BTMain).setSize_and_Number(selectedItems, "size_final")
                                }

                            }
                        }

                    } catch (ex: Exception) {
                    }
            }

        }

    }

    /**
     * Counts the filtered list, so only matching videos get rows.
     */
    override fun getItemCount(): Int {
        return filter_videos!!.size
    }

    /**
     * Looks up the five views of the btvideoadapter layout once for each inflated row so that
     * binding can reuse them.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var vid_Size: TextView
        var vid_Name: TextView
        var check_icon: ImageView
        var uncheck_icon: ImageView
        var video: ImageView

        init {
            vid_Size = itemView.findViewById(R.id.vid_Size)
            vid_Name = itemView.findViewById(R.id.vid_Name)
            check_icon = itemView.findViewById(R.id.check_icon)
            uncheck_icon = itemView.findViewById(R.id.uncheck_icon)
            video = itemView.findViewById(R.id.video)
        }
    }

    init {
        filter_videos = videos
        // Keys are indices into videos, not items; this seeds 0 through videos.size inclusive
        // with false, so 3 videos give keys 0 to 3.
        for (i in 0..videos.size) {
            check[i] = false
        }
    }


    /**
     * performFiltering builds the matching list, then publishResults swaps it in and redraws the
     * rows.
     */
    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence): FilterResults {

                val filterResults = FilterResults()

                    // An empty keyword returns videos itself. Otherwise both sides are lowercased
                    // in the default locale, so "cat" matches "My Cat.mp4".
                    val keyword = constraint.toString()
                    try {
                        if (keyword.isEmpty()) {
                            filterResults.values = videos
                        } else {
                            val filtered_List = ArrayList<Model_Video>()
                            for (wallpaper: Model_Video in videos) {
                                if (wallpaper.getTitle().lowercase(Locale.getDefault()).contains(keyword.lowercase(Locale.getDefault()))
                                ) {
                                    filtered_List.add(wallpaper)
                                }
                                // values is assigned on each pass of the loop, so when videos is
                                // empty and the keyword is not, it is never set.
                                filterResults.values = filtered_List
                            }
                        }
                        // check stays keyed by the index into videos, so filtering leaves its keys
                        // on the same videos.
                    } catch (e: Exception) {
                    }


                return filterResults
            }

            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                try {
                    // If values is not an ArrayList of videos, the cast throws and the exception
                    // is swallowed, leaving filter_videos as it was.
                    filter_videos = results.values as ArrayList<Model_Video>
                    notifyDataSetChanged()
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Byte sizes of the units: 1024, 1048576, 1073741824 and 1099511627776. The TB value is
     * computed with Long because 1024 to the fourth power overflows Int.
     */
    companion object {
        @Suppress("unused")
        const val SPACE_KB = 1024.0

        @Suppress("unused")
        const val SPACE_MB = (1024 * 1024).toDouble()

        @Suppress("unused")
        const val SPACE_GB = (1024 * 1024 * 1024).toDouble()

        @Suppress("unused")
        const val SPACE_TB = (1024L * 1024 * 1024 * 1024).toDouble()
    }
}
