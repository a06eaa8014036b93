/*
 * Shows a filterable list of documents for one folder, where tapping a row toggles a tick and
 * mirrors that choice as a row in the selected-items table through DatabaseAccess. Each bind
 * reloads the stored rows for this folder into the check map, so ticks survive rebinding and
 * recreation. The check map and the stored rows are both keyed by a document's index in the full
 * list, while rows are drawn from the filtered list. After each change the hosting BTMain, if that
 * is the activity, receives the new selection count through setSize_and_Number.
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
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.ValteRix.bluetoothsharefilesender.BTMain
import com.ValteRix.bluetoothsharefilesender.R
import com.ValteRix.bluetoothsharefilesender.db.DatabaseAccess
import com.ValteRix.bluetoothsharefilesender.model.Model_Database
import com.ValteRix.bluetoothsharefilesender.model.Model_Files
import com.ValteRix.bluetoothsharefilesender.ui.files.BTFragmentFiles
import java.util.Locale

/**
 * folder_pos is written into every stored row and compared, as a string, against stored rows, so
 * selections from different folders stay apart.
 */
class BTDocsAdapter(
    var context: FragmentActivity?,
    var documentArrayList: ArrayList<Model_Files>,
    var btfragment: BTFragmentFiles?,
    var folder_pos: Int
) :
    RecyclerView.Adapter<BTDocsAdapter.ViewHolder>(), Filterable {
    /**
     * Starts as the same list object as documentArrayList, and is replaced by the filter with
     * lists holding the same Model_Files objects, so indexOf in onBindViewHolder can map a shown
     * row back to its full-list index.
     */
    var filter_documentArrayList: ArrayList<Model_Files>?
    var check: HashMap<Int, Boolean>
    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.btfileadapter, parent, false)
        return ViewHolder(view)
    }

    /**
     * Every call opens the database and scans all stored selections before drawing the row; any
     * failure while reading is swallowed and the row is drawn from the current check map.
     */
    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {

        try {
            val databaseAccess = DatabaseAccess(context)
            databaseAccess.open()
            val selectedItems: ArrayList<Model_Database> = databaseAccess.showSelectedItems()
            databaseAccess.close()
            if (selectedItems.size > 0) {
                for (i in selectedItems.indices) {
                    // Only rows whose item_type and file_type are both "documents" and whose
                    // folder_position equals this adapter's folder_pos count as selections here.
                    if (selectedItems[i].item_type == "documents" &&
                        selectedItems[i].file_type == "documents" &&
                    selectedItems[i].folder_position == "" + folder_pos
                        ) {
                        Log.e("miss", "" + selectedItems[i].position)
                        Log.e("miss", "" + selectedItems[i].item_type)
                        // This only ever sets entries to true, so an untick made in memory is
                        // undone on the next bind if its stored row is still present.
                        check[selectedItems[i].position] = true
                    }
                }
            }
        } catch (e: Exception) {
        }

        holder.fileName.text = "" + filter_documentArrayList!![position].doc_name
        holder.fileSize.text = "" + filter_documentArrayList!![position].doc_size
        // check and the stored rows are keyed by the document's index in documentArrayList.
        val index = documentArrayList.indexOf(filter_documentArrayList!![position])
        // Only an explicit false hides the tick, so an index with no entry in check is drawn as
        // ticked.
        if (check[index] == false) {
            holder.imgChecked.visibility = View.INVISIBLE
        } else {
            holder.imgChecked.visibility = View.VISIBLE
        }

        // Uses the index computed at bind time, so it stays correct while the filtered list it was
        // bound from is still shown.
        holder.itemView.setOnClickListener {
            holder.playIcon.visibility = View.INVISIBLE
            if (check[index] == false) {
                holder.imgChecked.visibility = View.VISIBLE
                check[index]=true
                try {

                    val databaseAccess = DatabaseAccess(context)
                    databaseAccess.open()
                    // The count is read before the new row is inserted, hence the +1; for example
                    // with 2 stored rows the activity is told 3.
                    val no_of_selected_items: Int = databaseAccess.countSelectedItems()
                    databaseAccess.close()
                    if (context is BTMain) {
                        (context as BTMain).setSize_and_Number(
                            no_of_selected_items+1,
                            ""
                        )
                    }
                    // If the nav controller or destination lookup throws, the catch swallows it
                    // after the tick and check entry are already set, so no row is inserted for
                    // this tap.
                    val navController: NavController = Navigation.findNavController(context!!, R.id.nav_host_fragment)
                    val navDestination: NavDestination? = navController.getCurrentDestination()
                    val label = navDestination!!.label.toString()
                    val hashMap: HashMap<String, String> = HashMap()
                    hashMap["fragmentlabel"] = label
                    hashMap["filetype"] = "documents"
                    hashMap["item_type"] = "documents"
                    // The full-list index, not the adapter position, is stored so the bind-time
                    // restore can set check at the same key.
                    hashMap["position"] = index.toString()
                    hashMap["itempath"] = filter_documentArrayList!![position].doc_path
                    hashMap["itemname"] = filter_documentArrayList!![position].doc_name
                    hashMap["itemsize"] = filter_documentArrayList!![position].doc_size
                    hashMap["folder_pos"] = "" +folder_pos
                    databaseAccess.open()
                    databaseAccess.insertSelectedItems(hashMap)
                    databaseAccess.close()
                } catch (e: Exception) {
                }
            } else {
                // The tick is cleared in memory first; the database cleanup below runs after it
                // and may fail silently.
                check[index]=false
                holder.imgChecked.visibility = View.INVISIBLE
                holder.playIcon.visibility = View.VISIBLE
                try {
                    val databaseAccess = DatabaseAccess(context)
                    databaseAccess.open()
                    // The count is re-read after each delete, so the zero checks below use the
                    // total left after this untick.
                    val selectedItems: ArrayList<Model_Database> = databaseAccess.showSelectedItems()
                    var no_of_selected_items: Int = databaseAccess.countSelectedItems()
                    if (selectedItems.size >= 0) {
                        for (j in selectedItems.indices) {
                            if (selectedItems[j].item_type == "documents" && selectedItems[j].file_type == "documents" && selectedItems[j].folder_position == "" + folder_pos) {
                                val itemname = selectedItems[j].itemname
                                // For each stored row of this folder, deletes by the tapped index
                                // together with that row's itemname, then re-reads the count and
                                // sends it to the activity.
                                databaseAccess.deleteSelectedItems(index.toString(), itemname)
                                no_of_selected_items =
                                    databaseAccess.countSelectedItems()
                                (context as BTMain).setSize_and_Number(
                                    no_of_selected_items,
                                    ""
                                )
                            }
                        }
                        databaseAccess.close()
                    }
//                    if size of selected list = 0. it means user has uncheck whole list. so we reset check of all the checked items to uncheck.
                    if (no_of_selected_items == 0) {
                        // The range is inclusive, so size + 1 keys are reset, matching the keys
                        // created in init.
                        for (k in 0..documentArrayList.size) {
                            check[k]=false
                            holder.imgChecked.visibility = View.INVISIBLE
                            holder.playIcon.visibility = View.VISIBLE
                            notifyDataSetChanged()
                        }
                    }

                    // A count of zero is also reported with the "size_final" tag, after the
                    // per-delete updates above.
                    if (no_of_selected_items == 0) {
                        if (context is BTMain) {
                            (context as BTMain).setSize_and_Number(
                                0,
                                "size_final"
                            )
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Counts the filtered list, so positions passed to onBindViewHolder index
     * filter_documentArrayList, not documentArrayList.
     */
    override fun getItemCount(): Int {
        return filter_documentArrayList!!.size
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * An empty query returns the full list itself; otherwise names are matched
             * case-insensitively as substrings using the default locale, so "rep" matches
             * "Report.pdf".
             */
            override fun performFiltering(constraint: CharSequence): FilterResults {
                val results = FilterResults()
                try {
                    val charString = constraint.toString()
                    if (charString.length == 0) {
                        results.values = documentArrayList
                    } else {
                        val filterdataList: ArrayList<Model_Files> = ArrayList()
                        for (classList in documentArrayList) {
                            if (classList.doc_name.lowercase(Locale.getDefault()).contains(charString.lowercase(Locale.getDefault()))) {
                                filterdataList.add(classList)
                            }
                            // Assigned inside the loop, so with an empty documentArrayList and a
                            // non-empty query results.values stays null.
                            results.values = filterdataList
                        }
                    }
                } catch (e: Exception) {
                }
                return results
            }

            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                try {
                    // A null value makes this cast throw, and the catch leaves the shown list
                    // unchanged.
                    filter_documentArrayList = results.values as ArrayList<Model_Files>
                    notifyDataSetChanged()
                } catch (e: Exception) {
                }
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image: ImageView
        var imgChecked: ImageView
        var fileName: TextView
        var fileSize: TextView
        var playIcon : ImageView
        init {
            image = itemView.findViewById(R.id.image)
            imgChecked = itemView.findViewById(R.id.imgChecked)
            playIcon = itemView.findViewById(R.id.playIcon)
            fileName = itemView.findViewById(R.id.fileName)
            fileSize = itemView.findViewById(R.id.fileSize)
        }
    }

    /**
     * Every document starts unticked; stored selections are applied later, row by row, in
     * onBindViewHolder.
     */
    init {
        var check: HashMap<Int, Boolean> = HashMap()
        filter_documentArrayList = documentArrayList
        // Inclusive range: a list of 3 documents gets keys 0, 1, 2 and 3, all false.
        for (i in 0..documentArrayList.size) {
            check[i] =
                false // initializing the hashmap. all size of total list becomes uncheck by default.
        }
        this.check = check
    }
}
