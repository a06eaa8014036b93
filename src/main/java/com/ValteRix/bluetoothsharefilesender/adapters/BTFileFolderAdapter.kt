/*
 * Shows folders in a RecyclerView, each row with a round thumbnail of the folder's first file, its
 * name and a media count, and lets the list be narrowed by folder name through getFilter. A tap
 * passes the folder and its full-list index to the files fragment. A long press toggles selection:
 * selecting walks the folder with this class's own fn_documents and inserts one selected-item row
 * per matching document, while deselecting deletes rows by index and name. Both paths then push
 * the new total to a BTMain host. Each bind reads the same table back into check, so the ticks
 * follow the database across rebinds.
 */
package com.ValteRix.bluetoothsharefilesender.adapters

import android.annotation.SuppressLint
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
import com.ValteRix.bluetoothsharefilesender.model.Model_Files
import com.ValteRix.bluetoothsharefilesender.ui.files.BTFragmentFiles
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import java.io.File
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * Lists folders for the files screen. Selection is kept in check, keyed by the folder's index in
 * the unfiltered list, and mirrored in the database as rows tagged "folder_files" so it survives
 * rebinds.
 */
class BTFileFolderAdapter(
    var context: FragmentActivity?,
    var folderArrayList: ArrayList<Model_Files>?,
    var btfilefragment: BTFragmentFiles?
) : RecyclerView.Adapter<BTFileFolderAdapter.ViewHolder>(), Filterable {
    /**
     * Maps a folder's index in folderArrayList to its selected state; positions in the filtered
     * list are converted to that index in onBindViewHolder before any lookup.
     */
    var check: HashMap<Int, Boolean>

    /**
     * The list the RecyclerView actually shows; it starts as the very same list object as
     * folderArrayList and is swapped out only by publishResults.
     */
    var filter_folderArrayList: ArrayList<Model_Files>? = null

    companion object {
        /**
         * Keeps at most two decimals, so 1536 / 1024 is shown as "1.5".
         */
        private val format: DecimalFormat = DecimalFormat("#.##")
        private const val KiB: Long = 1024
        /**
         * 1024 * 1024 = 1048576 bytes, the upper threshold used by getFileSize.
         */
        private const val MiB = KiB * 1024
    }

    init {
        check = HashMap()
        filter_folderArrayList = folderArrayList
        // Seeds false for indices 0 through size inclusive, so lookups by a list index find a
        // stored value rather than null.
        for (i in 0..filter_folderArrayList!!.size) {
            check[i] = false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.btfilefolderadapter, parent, false)
        return ViewHolder(v)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // Turns the filtered position into the folder's index in the full list, so a selection
        // stays with its folder when filtering changes positions; indexOf uses equals and returns
        // the first match.
        val index = folderArrayList!!.indexOf(filter_folderArrayList!![position])

        //region checking if the item was selected
        try {
            val databaseAccess = DatabaseAccess(context!!)
            databaseAccess.open()

            // The total is read before the loop below and is shown even if nothing in it changes.
            val count_number = databaseAccess.countSelectedItems()
            val showselectedItems = databaseAccess.showSelectedItems()

            databaseAccess.close()

            // Entries are only ever set to true here, never cleared, so a folder is unselected
            // only through the long-press branch.
            for (i in showselectedItems.indices){
                if(showselectedItems[i].file_type == "folder_files" && showselectedItems[i].item_type == "folder_files"){
                    // The stored position is the folder index written at insert time, so it keys
                    // check the same way.
                    check[showselectedItems[i].position!!] = true
                }
            }

            // Only a BTMain host displays the selection total; any other host skips this step.
            when (context) {
                is BTMain -> {
                    (context as BTMain).setSize_and_Number(count_number, "")
                }
            }


        } catch (e: Exception) {
        }
        //endregion

        if (check[index] == false) {
            // INVISIBLE keeps the tick's layout space, so rows do not shift when selection
            // changes.
            holder.linear_tick.visibility = View.INVISIBLE
        }else{
            holder.linear_tick.visibility = View.VISIBLE
        }
        try {
            // Shows a placeholder while loading and crops the first file's image to a circle.
            Glide.with(context!!)
                .load(filter_folderArrayList!![position].firstFile)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.ic_open)
                        .circleCrop()
                )
                .into(holder.folderPic)


            var folder_name = "" + filter_folderArrayList!![position].folder_name
            // For example, a folder holding 12 files reads "12 Media".
            val folder_size = "${filter_folderArrayList!![position].numberOfFiles} Media"
            holder.folderSize.text = folder_size
            holder.folderName.text = folder_name
        } catch (e: Exception) {
        }

        // The listeners capture this bind's position and index; a later rebind of the holder sets
        // new listeners, so they always match the row as last bound.
        holder.itemView.setOnClickListener {
            try {
                val folder_path = filter_folderArrayList!![position].folder_path
                // The fragment receives the full-list index, not the filtered position.
                btfilefragment!!.fn_documents(File(folder_path), index)
            } catch (e: Exception) {
            }
        }
        holder.itemView.setOnLongClickListener {
            if (check[index] == false) {
                // The state and tick change before any database write, so a failed write still
                // leaves the folder shown as selected.
                check[index] = true
                holder.linear_tick.visibility = View.VISIBLE
                // Recursively gathers every matching document under the folder; an empty result
                // writes no rows but the folder stays ticked.
                val get_total_items = fn_documents(File(filter_folderArrayList!![position].folder_path))
                try {
                    val databaseAccess = DatabaseAccess(context!!)
                    databaseAccess.open()
                    for (f1 in get_total_items.indices) {
                        // The current destination's label is stored with each row to record which
                        // screen the selection came from.
                        val navCont = Navigation.findNavController(context!!, R.id.nav_host_fragment)
                        val destination = navCont.currentDestination!!
                        val fragmentlabel = destination.label.toString()

                        val hashmap = HashMap<String,String>()
                        hashmap["fragmentlabel"] = fragmentlabel
                        hashmap["filetype"] = "folder_files"
                        hashmap["item_type"] = "folder_files"
                        // Stored as text and read back as position in onBindViewHolder to restore
                        // check.
                        hashmap["position"] = index.toString()
                        hashmap["itempath"] = get_total_items[f1].doc_path!!
                        hashmap["itemname"] = get_total_items[f1].doc_name!!
                        hashmap["itemsize"] = get_total_items[f1].doc_size!!

                        databaseAccess.insertSelectedItems(hashmap)
                    }
                    // Counted after all inserts, so the host gets the final total once.
                    val number_of_items = databaseAccess.countSelectedItems()
                    when (context) {
                        is BTMain -> {
                            (context as BTMain).setSize_and_Number(number_of_items, "")
                        }
                    }

                    databaseAccess.close()
                } catch (e: Exception) {
                }
            } else {
                check[index] = false
                holder.linear_tick.visibility = View.INVISIBLE
                try {
                    val databaseAccess = DatabaseAccess(context!!)
                    databaseAccess.open()
                    val showselectedItems = databaseAccess.showSelectedItems()

                    val count_number = databaseAccess.countSelectedItems()
                    for (f1 in showselectedItems.indices) {
                        // Every folder_files row matches this test, not only this folder's; each
                        // name is handed to deleteSelectedItems together with this folder's index,
                        // and that call decides which rows go.
                        if(showselectedItems[f1].file_type == "folder_files" && showselectedItems[f1].item_type == "folder_files"){
                            val item_name = showselectedItems[f1].itemname
                            // Each stored folder_files name is passed together with this folder's
                            // index.
                            databaseAccess.deleteSelectedItems(index.toString(), item_name)

                            // The total is re-read after each delete, so the host shows the count
                            // as it shrinks.
                            val number_of_items2 = databaseAccess.countSelectedItems()
                            (context as BTMain).setSize_and_Number(number_of_items2, "")
                        }
                    }

                    databaseAccess.close()
                } catch (e: Exception) {
                }
            }
            // Returning true marks the long press as consumed, so the click listener does not also
            // fire.
            true
        }
    }

    override fun getItemCount(): Int {
        // Counts the filtered list, which is what positions in onBindViewHolder refer to.
        return filter_folderArrayList!!.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var folderPic: ImageView = itemView.findViewById(R.id.folderPic)
        var linear_tick: RelativeLayout = itemView.findViewById(R.id.linear_tick)
        var folderName: TextView = itemView.findViewById(R.id.folderName)
        var folderSize: TextView = itemView.findViewById(R.id.folderSize)

    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Matching is a case-insensitive substring test on folder_name under the default
             * locale, so "cam" matches "Camera"; the Filter class runs this off the main thread.
             */
            override fun performFiltering(constraint: CharSequence): FilterResults {
                val filterResults = FilterResults()
                try {
                    val query = constraint.toString()
                    if (query.isEmpty()) {
                        // An empty query restores the full list object itself, not a copy.
                        filterResults.values = folderArrayList
                    } else {
                        val filter_list = ArrayList<Model_Files>()
                        for (files in folderArrayList!!) {
                            if (files.folder_name.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault()))) {
                                filter_list.add(files)
                            }
                            filterResults.values = filter_list
                        }
                    }
                } catch (e: Exception) {
                }
                return filterResults
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                try {
                    // Runs on the main thread; the displayed list is replaced and every row
                    // rebinds, which also reloads selection from the database. If the cast throws,
                    // the old list stays.
                    filter_folderArrayList = results.values as ArrayList<Model_Files>
                    notifyDataSetChanged()
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Collects files, in subfolders too, whose names end in one of the listed extensions, in any
     * case, so ".PDF" counts too. listFiles() returns null for a non-directory or
     * unreadable path, which yields an empty list.
     */
    fun fn_documents(documents: File): ArrayList<Model_Files> {
        // Each recursive call builds its own list, which the caller appends, so results from
        // nested folders come out depth-first in listFiles order.
        val document_array = ArrayList<Model_Files>()
        try {
            val file = documents.listFiles()
            if (file != null && file.size > 0) {
                for (i in file.indices) {
                    if (file[i].isDirectory) {
                        document_array.addAll(fn_documents(file[i]))
                    } else {
                        //This is used to get desired file using the extension of the file
                        if (file[i].name.endsWith(".pdf", true) || file[i].name.endsWith(".docx", true) || file[i].name.endsWith(
                                ".doc", true
                            ) || file[i].name.endsWith(".html", true) || file[i].name.endsWith(".jsp", true) || file[i].name.endsWith(
                                ".htm", true
                            ) || file[i].name.endsWith(".js", true) || file[i].name.endsWith(".php", true) || file[i].name.endsWith(
                                ".ppt", true
                            ) || file[i].name.endsWith(".pptx", true) || file[i].name.endsWith(".jar", true) || file[i].name.endsWith(
                                ".zip", true
                            ) || file[i].name.endsWith(".rar", true) || file[i].name.endsWith(".gz", true) || file[i].name.endsWith(
                                ".xls", true
                            ) || file[i].name.endsWith(".xlsx", true)
                        ) {
                            val singleFile = file[i].absoluteFile
                            val length = getFileSize(singleFile)
                            val last_modified_date = file[i].lastModified()
                            // Day/month/year with the default locale.
                            val format = SimpleDateFormat("dd/MM/yyyy")
                            val date = format.format(Date(last_modified_date))

                            val document = Model_Files()
                            document.doc_name = file[i].name
                            document.doc_path = file[i].path
                            document.doc_size = length
                            document.doc_date = date
                            document_array.add(document)
                            // Every matched name and path is logged at error level.
                            Log.e("docx", file[i].name)
                            Log.e("docx", file[i].path)
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        return document_array
    }

    fun getFileSize(file: File): String {
        // Returned unchanged when the path is not a regular file or reading its length fails.
        var length = "0.0"
        try {
            // Throwing jumps into the catch, which leaves the "0.0" result.
            if (!file.isFile) throw IllegalArgumentException("Expected a file")
            val length_check = file.length().toDouble()
            // The comparisons are strict: exactly 1024 bytes gives "1024 B", 2097152 bytes gives
            // "2"; only the byte case gets a unit suffix.
            if (length_check > MiB) {
                length = format.format(length_check / MiB)
            } else if (length_check > KiB) {
                length = format.format(length_check / KiB)
            } else length = format.format(length_check) + " B"
        } catch (e: Exception) {
        }
        return length
    }
}
