/*
 * Shows the pictures of one folder in a RecyclerView and lets the user tick them for sending. The
 * tick state is held in check and also stored as database rows tagged "pictures" with this
 * folder's position. Each bind reads those rows back to restore ticks. Each tap inserts or deletes
 * rows and pushes the new count to BTMain. The filter only swaps filter_images, which rows read
 * from, while check and the stored rows stay keyed by a picture's index in images.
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
import com.ValteRix.bluetoothsharefilesender.model.Model_Images
import com.ValteRix.bluetoothsharefilesender.ui.pictures.BTFragmentPics
import com.bumptech.glide.Glide
import java.util.Locale

/**
 * folder_pos is what ties stored rows to this folder. The click path also needs context to be the
 * activity that hosts nav_host_fragment, since it looks up the nav controller there.
 */
class BTPicsAdapter(
    var context: FragmentActivity?,
    var images: ArrayList<Model_Images>,
    var btfragment: BTFragmentPics?,
    var folder_pos: Int
) : RecyclerView.Adapter<BTPicsAdapter.ViewHolder>(), Filterable {
    /**
     * Maps an index in images to whether that picture is ticked. The init block fills it and
     * onBindViewHolder and the click listener update it.
     */
    var check: HashMap<Int, Boolean>
    /**
     * The list the rows are drawn from. It starts as the same list object as images and is
     * replaced by publishResults when a filter runs.
     */
    var filter_images: ArrayList<Model_Images>?
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val v: View =
            LayoutInflater.from(context).inflate(R.layout.btimageadapter, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Restore the checked state of pictures already stored as selected for this folder
        try {
            // Every bind opens the database and reads all selected rows. This loop can only set
            // ticks to true, so un-ticking happens only in the click path.
            val databaseAccess = DatabaseAccess(context)
            databaseAccess.open()
            val listitems = databaseAccess.showSelectedItems()
            databaseAccess.close()
            if (listitems.size > 0) {
                var m = 0
                val end_ = listitems.size
                while (m < end_) {
                    // folder_position is stored as text, so folder_pos is turned into a string to
                    // compare. For example, folder_pos 3 matches "3".
                    if (listitems[m].item_type == "pictures" && listitems[m].file_type == "pictures" && listitems[m].folder_position == "" + folder_pos) {
                        Log.e("miss", "" + listitems[m].position)
                        Log.e("miss", "" + listitems[m].item_type)
                        check[listitems[m].position] = true
                    }
                    m++
                }
            }
        } catch (e: Exception) {
        }
        // If the image load or the text setting throws, the error is dropped and the row still
        // gets its tick state and click handler below.
        try {
            Glide.with(
                context!!
            ).load(filter_images!![position].img_str_thumb)
                .skipMemoryCache(false)
                .into(holder.image)
            holder.fileName.text = "" + filter_images!![position].img_title
            holder.fileSize.text = "" + filter_images!![position].img_size
        } catch (e: Exception) {
        }
        // check and the stored rows are keyed by the picture's index in the unfiltered images.
        val index = images.indexOf(filter_images!![position])
        // An index with no key in check yields null, which is not false, so it shows as checked.
        if (check[index] == false) {
            holder.imgChecked.visibility = View.INVISIBLE
        } else {
            holder.imgChecked.visibility = View.VISIBLE
        }
        // The listener captures index and position as they were at bind time.
        holder.itemView.setOnClickListener {
            holder.playIcon.visibility = View.INVISIBLE
            if (check[index] == false) {
                holder.imgChecked.visibility = View.VISIBLE
                check[index] = true
                try {
                    val databaseAccess = DatabaseAccess(context)
                    databaseAccess.open()
                    // The count is read before the insert below, so one is added to show the new
                    // total.
                    val allItems = databaseAccess.countSelectedItems()
                    databaseAccess.close()
                    if (context is BTMain) {
                        (context as BTMain).setSize_and_Number(allItems + 1, "")
                    }
                    val controller =
                        Navigation.findNavController(
                            context!!,
                            R.id.nav_host_fragment
                        )
                    // The label of the current navigation destination is saved with the row as
                    // "fragmentlabel".
                    val destination = controller.currentDestination
                    val currentFragmentLabel =
                        "" + destination!!.label
                    // The position is stored as the images index in string form, which is what the
                    // bind loop reads back into check.
                    val sendingdatabase = HashMap<String?, String?>()
                    sendingdatabase["fragmentlabel"] = currentFragmentLabel
                    sendingdatabase["filetype"] = "pictures"
                    sendingdatabase["item_type"] = "pictures"
                    sendingdatabase["position"] = "" + index
                    sendingdatabase["itempath"] = filter_images!![position].getImg_str_path()
                    sendingdatabase["itemname"] = filter_images!![position].getImg_title()
                    sendingdatabase["itemsize"] = filter_images!![position].getImg_size()
                    sendingdatabase["folder_pos"] = "" + folder_pos
                    val databaseAccess2 = DatabaseAccess(context)
                    databaseAccess2.open()
                    databaseAccess2.insertSelectedItems(sendingdatabase)
                    databaseAccess2.close()
                } catch (e: Exception) {
                }
            } else {
                check[index] = false
                holder.imgChecked.visibility = View.INVISIBLE
                holder.playIcon.visibility = View.VISIBLE
                // One connection is used for reading, deleting and recounting. It is closed inside
                // the branch that walks listitems.
                try {
                    val databaseAccess = DatabaseAccess(context)
                    databaseAccess.open()
                    val listitems = databaseAccess.showSelectedItems()
                    // This count is re-read after each delete, so the reset branch below runs once
                    // nothing is left selected.
                    var allItems = databaseAccess.countSelectedItems()
                    if (listitems.size >= 0) {
                        var i = 0
                        val end = listitems.size
                        while (i < end) {
                            if (listitems[i].item_type == "pictures" && listitems[i].file_type == "pictures" && listitems[i].folder_position == "" + folder_pos) {
                                val itemname =
                                    listitems[i].itemname
                                // Each matching row is deleted by this picture's index and that
                                // row's item name. The count is re-read after each delete so the
                                // header follows it.
                                databaseAccess.deleteSelectedItems(
                                    index.toString(),
                                    itemname
                                )
                                allItems = databaseAccess.countSelectedItems()
                                (context as BTMain).setSize_and_Number(allItems, "")
                            }
                            i++
                        }
                        databaseAccess.close()
                    }
                    // When no selected rows remain, every check key is cleared and the list is
                    // redrawn. This also drops ticks that other rows of this adapter were still
                    // showing.
                    if (allItems == 0) {
                        var m = 0
                        val end_ = images.size
                        while (m <= end_) {
                            check[m] = false
                            holder.imgChecked.visibility = View.INVISIBLE
                            holder.playIcon.visibility = View.VISIBLE
                            notifyDataSetChanged()
                            m++
                        }
                    }
                    // BTMain is told the total is zero, with the "size_final" tag instead of an
                    // empty one.
                    if (allItems == 0) {
                        if (context is BTMain) {
                            (context as BTMain).setSize_and_Number(0, "size_final")
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * The row count follows the filtered list, not images.
     */
    override fun getItemCount(): Int {
        return filter_images!!.size
    }

    /**
     * Looks up the row's child views once, so binding only sets their content.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image: ImageView
        var imgChecked: ImageView
        var playIcon: ImageView
        var fileName: TextView
        var fileSize: TextView

        init {
            image = itemView.findViewById(R.id.image)
            imgChecked = itemView.findViewById(R.id.imgChecked)
            playIcon = itemView.findViewById(R.id.playIcon)
            fileName = itemView.findViewById(R.id.fileName)
            fileSize = itemView.findViewById(R.id.fileSize)
        }
    }

    init {
        check = HashMap()
        filter_images = images
        // The range is inclusive, so this adds images.size + 1 keys (0 through images.size). The
        // keys are indices into images, not ids.
        for (i in 0..images.size) {
            check[i] = false
        }
    }

    /**
     * An empty query restores the full images list. Otherwise titles are kept that contain the
     * query as a substring, ignoring case under the default locale. For example, "IMG" matches
     * "img_01.jpg".
     */
    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val filterResults = FilterResults()
                try {
                    val charString = charSequence.toString()
                    if (charString.isEmpty()) {
                        filterResults.values = images
                    } else {
                        val nonWordFiles = ArrayList<Model_Images>()
                        for (file in images) {
                            if (file.img_title.lowercase(Locale.getDefault())
                                    .contains(charString.lowercase(Locale.getDefault()))
                            ) {
                                nonWordFiles.add(file)
                            }
                            // The results value is set inside the loop, so it is only assigned
                            // once images has at least one entry.
                            filterResults.values = nonWordFiles
                        }
                    }
                } catch (e: Exception) {
                }
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                try {
                    // If the cast fails, the error is dropped and the previous filter_images stays
                    // in place.
                    filter_images = filterResults.values as ArrayList<Model_Images>
                    notifyDataSetChanged()
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Byte sizes in powers of 1024. For example, SPACE_MB is 1,048,576.0.
     */
    companion object {
        const val SPACE_KB = 1024.0
        const val SPACE_MB = 1024 * 1024.0
        const val SPACE_GB = 1024 * 1024 * 1024.0
        /**
         * The last factor is a Double, so the product is computed as a Double, giving
         * 1,099,511,627,776.0.
         */
        const val SPACE_TB = 1024 * 1024 * 1024 * 1024.0
    }
}
