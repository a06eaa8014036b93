/*
 * Shows audio entries in a RecyclerView, narrows them with a case-insensitive title search, and
 * lets the user tap rows to select or deselect them. Every tap writes to or deletes from the
 * selected-items table through DatabaseAccess, and every bind reads that table back into check so
 * a rebuilt row shows the stored state. When the host activity is BTMain, it is told the new
 * selection count after each change. Search results replace filter_aud_list, while check and the
 * stored records stay keyed by positions in the unfiltered aud_list.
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
import com.ValteRix.bluetoothsharefilesender.model.Model_Audio
import com.ValteRix.bluetoothsharefilesender.ui.music.BTFragmentMusic

/**
 * RecyclerView adapter over aud_list with search filtering. Selection state lives in check, keyed
 * by the song's index in aud_list, and is mirrored in the selected-items table so it survives
 * rebinds.
 */
class BTAudioAdapter(var activity: FragmentActivity?, var aud_list: ArrayList<Model_Audio>, var btfragment: BTFragmentMusic?, var folder_position: Int) : RecyclerView.Adapter<BTAudioAdapter.ViewHolder>(),
    Filterable {
    var filter_aud_list : ArrayList<*>? = null
    /**
     * Maps an aud_list index to whether that song is selected; the click handler and the bind-time
     * restore both write it.
     */
    var check: HashMap<Int, Boolean> = HashMap()

    /**
     * Seeds check with false for keys 0 through aud_list.size, so bind compares a stored false
     * rather than null for a listed song.
     */
    init {
        filter_aud_list = aud_list
        for (x in 0..aud_list.size) {
            check[x] = false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(activity).inflate(R.layout.btaudioadapter, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        try {
            // Reads the whole selected-items table on every bind, so a record added from another
            // screen still shows as checked here.
            val db = DatabaseAccess(activity)
            db.open()
            val items = db.showSelectedItems()
            db.close()
            if (items.size > 0) {
                for (x in items.indices) {
                    if (items[x].item_type == "audios" && items[x].file_type == "audios" && items[x].folder_position == "$folder_position") {
                        Log.e("miss", "${items[x].position}")
                        Log.e("miss", "${items[x].item_type}")
                        // Sets entries to true only and never clears them. Deselection therefore
                        // relies on the click handler setting false before the next bind, and a
                        // failed read leaves check unchanged.
                        check[items[x].position] = true
                    }
                }
            }
        } catch (e: Exception) {
        }

        // filter_aud_list is typed ArrayList<*>, so each item must be cast. Keys in check are
        // indices into aud_list, not into this filtered list.
        holder.aud_Name.text = "${(filter_aud_list!![position] as Model_Audio).aud_title}"
        holder.aud_Size.text = "${(filter_aud_list!![position] as Model_Audio).aud_size}"
        // indexOf returns the first match by equals, turning a filtered row back into its aud_list
        // key. For example, filtered row 0 that holds aud_list[5] gets index 5.
        val index = aud_list.indexOf(filter_aud_list!![position] as Model_Audio)
        if (check[index] == false) {
            holder.check_icon.visibility = View.INVISIBLE
        } else {
            holder.check_icon.visibility = View.VISIBLE
        }
        // index is captured at bind time and used as the key for both check and the stored
        // record.
        holder.itemView.setOnClickListener {
            // Hides the unchecked icon on every tap; the deselect branch shows it again.
            holder.uncheck_icon.visibility = View.INVISIBLE

            if (check[index] == false) {
                holder.check_icon.visibility = View.VISIBLE
                check[index] = true
                try {
                    val databaseAccess = DatabaseAccess(activity)
                    databaseAccess.open()
                    // The count is read before the insert below, so the value shown is one higher.
                    // With 2 rows stored, the activity shows 3.
                    val countSelectedsize = databaseAccess.countSelectedItems()
                    databaseAccess.close()
                    if (activity is BTMain) {
                        (activity as BTMain).setSize_and_Number(
                            countSelectedsize + 1, ""
                        )
                    }
                    // The label of the current navigation destination is saved with the record as
                    // fragmentlabel.
                    val navController =
                        Navigation.findNavController(
                            activity!!,
                            R.id.nav_host_fragment
                        )
                    val currentFragment = navController.currentDestination
                    val fragmentlabel = "${currentFragment!!.label}"
                    val map = HashMap<String, String>()
                    map["fragmentlabel"] = fragmentlabel
                    map["filetype"] = "audios"
                    map["item_type"] = "audios"
                    // Stores the index and folder_pos, which the bind step uses to restore the
                    // check.
                    map["position"] = "$index"
                    map["itempath"] = (filter_aud_list!![position] as Model_Audio).aud_str_path
                    map["itemname"] = (filter_aud_list!![position] as Model_Audio).aud_title
                    map["itemsize"] = (filter_aud_list!![position] as Model_Audio).aud_size
                    map["folder_pos"] = "$folder_position"
                    val db = DatabaseAccess(activity)
                    db.open()
                    db.insertSelectedItems(map)
                    db.close()
                } catch (e: Exception) {
                }
            } else {
                // Clears the flag and swaps the icons before touching the database, so the row
                // updates even if the delete throws.
                check[index] = false
                holder.uncheck_icon.visibility = View.VISIBLE
                holder.check_icon.visibility = View.INVISIBLE

                try {
                    val db = DatabaseAccess(activity)
                    db.open()
                    val items = db.showSelectedItems()
                    // deleteSelectedItems is called with the clicked index and each matching
                    // record's name. The count is re-read after each delete, so the displayed
                    // number follows the table.
                    var countSelectedsize = db.countSelectedItems()
                    if (items.size >= 0) {
                        for (x in items.indices) {
                            if (items[x].item_type == "audios" && items[x].file_type == "audios" && items[x].folder_position == "$folder_position") {
                                val ItemName = items[x].itemname
                                db.deleteSelectedItems("$index", ItemName)
                                countSelectedsize = db.countSelectedItems()
                                (activity as BTMain).setSize_and_Number(
                                    countSelectedsize, ""
                                )
                            }
                        }
                        db.close()
                    }
                    // Once nothing is left selected, the activity gets a zero count with the
                    // "size_final" tag instead of the plain update.
                    if (countSelectedsize == 0) {
                        if (activity is BTMain) {
                            (activity as BTMain).setSize_and_Number(
                                0, "size_final"
                            )
                        }
                    }


                } catch (e: Exception) {
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // Counts the current search result, not aud_list, so positions passed to bind index
        // filter_aud_list.
        return filter_aud_list!!.size
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * With an empty query, the result is aud_list itself. Otherwise it is a new list of
             * titles containing the query, both sides lowercased, so "Love" matches "lovely day".
             */
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val filterResults = FilterResults()
                try {
                    val charstring = charSequence.toString()
                    if (charstring.isEmpty()) {
                        filterResults.values = aud_list
                    } else {
                        val filterlist = ArrayList<Model_Audio>()
                        for (datamodel in aud_list) {
                            if (datamodel.aud_title.lowercase().contains(charstring.lowercase())) {
                                filterlist.add(datamodel)
                            }
                            // values is assigned inside the loop. With an empty aud_list and a
                            // non-empty query it stays null, the cast in publishResults throws,
                            // and filter_aud_list keeps its previous contents.
                            filterResults.values = filterlist
                        }
                    }
                } catch (e: Exception) {
                }

                return filterResults
            }


            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                try {
                    // A full redraw follows, and each rebind recomputes index from aud_list, so
                    // selection marks line up with the new rows.
                    filter_aud_list = filterResults.values as ArrayList<*>
                    notifyDataSetChanged()
                } catch (e: Exception) {
                }

            }
        }
    }

    /**
     * Looks up the row's five views once when the holder is created, so bind only sets text and
     * visibility.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var aud_Size: TextView
        var aud_Name: TextView
        var audio: ImageView
        var uncheck_icon: ImageView
        var check_icon: ImageView

        init {
            aud_Name = itemView.findViewById(R.id.aud_Name)
            aud_Size = itemView.findViewById(R.id.aud_Size)
            audio = itemView.findViewById(R.id.audio)
            uncheck_icon = itemView.findViewById(R.id.uncheck_icon)
            check_icon = itemView.findViewById(R.id.check_icon)
        }

    }


}
