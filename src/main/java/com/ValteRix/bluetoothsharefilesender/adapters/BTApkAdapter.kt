/*
 * Shows a list of APK entries with icon, name and size, and lets the user tick entries, keeping
 * each tick both in an in-memory map and as a row in the selected-items store reached through
 * DatabaseAccess. Every bind re-reads the stored "apk_download" rows to restore ticks and reports
 * the current count to the host when it is a BTMain. A click toggles the entry: selecting inserts
 * a row carrying the icon as base64 WEBP and the current navigation label, and deselecting deletes
 * rows and clears all ticks once nothing stays selected. Filtering swaps the shown list while the
 * full list keeps the indices that ticks and rows use.
 */
package com.ValteRix.bluetoothsharefilesender.adapters

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView

import com.ValteRix.bluetoothsharefilesender.BTMain
import com.ValteRix.bluetoothsharefilesender.R
import com.ValteRix.bluetoothsharefilesender.db.DatabaseAccess
import com.ValteRix.bluetoothsharefilesender.model.Model_Apk
import com.ValteRix.bluetoothsharefilesender.model.Model_Database
import com.ValteRix.bluetoothsharefilesender.ui.applications.BTFragmentApps
import com.bumptech.glide.Glide

import java.io.ByteArrayOutputStream
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * apk_details must be non-null when the adapter is built, since init and binding dereference it
 * with !!; context should be a FragmentActivity hosting nav_host_fragment for selection to be
 * stored.
 */
class BTApkAdapter(
    var apk_details: ArrayList<Model_Apk>?,
    var context: FragmentActivity?,
    var btfragment: BTFragmentApps?
) : RecyclerView.Adapter<BTApkAdapter.ViewHolder>(), Filterable {
    /**
     * Set on each selecting click from the row's size text, or 2.0 when no number can be parsed
     * from it.
     */
    var parsenum: Double = 0.0
    /**
     * Tick flags keyed by an entry's index in apk_details, so a tick survives filtering that moves
     * the entry to another adapter position.
     */
    var check = HashMap<Int, Boolean>()
    /**
     * Starts as the very same list object as apk_details; publishResults later replaces it with
     * the filtered list.
     */
    var filter_apk_details: ArrayList<Model_Apk>? = apk_details

    init {
        // The range is inclusive, so a list of 3 seeds keys 0, 1, 2 and 3 with false.
        for (i in 0..apk_details!!.size) {
            check[i] = false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view: View = inflater.inflate(R.layout.btapkadapter, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        try{
            // Each bind opens the store, takes the count and all selected rows, and closes it
            // before any view work.
            var datadb: DatabaseAccess = DatabaseAccess(context)
            datadb.open()
            var count = datadb.countSelectedItems()
            var data: ArrayList<Model_Database> = datadb.showSelectedItems()
            datadb.close()
            try{
                if (data.size > 0) {
                    for (q in data.indices) {
                        if (data[q].item_type == "apk_download") {
                            Log.e("miss", "" + data[q].position)
                            Log.e("miss", "" + data[q].item_type)
                            // The stored position becomes the key, so rows of other item types
                            // never set a tick here, and a bind only ever turns ticks on.
                            check[data[q].position] = true
                        }
                    }
                }
                // The count goes to the host with "size_final" only when the activity is a BTMain.
                if (context is BTMain) {
                    (context as BTMain).setSize_and_Number(count, "size_final")
                }
            }catch (ex:Exception){}
        }catch (ex:Exception){}
        try {
            // A failed icon load is swallowed, so the row still shows its name and size.
            Glide.with(context!!).load(filter_apk_details!![position].apk_icon).skipMemoryCache(false)
                .into(holder.appIcon)
        } catch (e: Exception) {
        }
        holder.apkName.text = "" + filter_apk_details!![position].apk_name
        holder.apkSize.text = "" + filter_apk_details!![position].apk_size
        // check and the stored rows are keyed by the app's index in the unfiltered apk_details.
        val index = apk_details!!.indexOf(filter_apk_details!![position])
        // An index with no entry reads as null, which is not false, so it takes the else branch
        // and shows the tick.
        if (check[index] == false) {
            holder.checked.visibility = View.INVISIBLE
            holder.unchecked.visibility = View.VISIBLE
        } else {
            holder.checked.visibility = View.VISIBLE
        }
        // The listener captures the index and adapter position from this bind; a later filter
        // rebinds and replaces it.
        holder.itemView.setOnClickListener {
            if (check[index] == false) {
                holder.checked.visibility = View.VISIBLE
                holder.unchecked.visibility = View.INVISIBLE
                check[index] = true
                //put in db selected item
                var datadb: DatabaseAccess
                // For "12.5 MB" the matcher finds "12.5", so parsenum becomes 12.5; text with no
                // decimal point, such as "12 MB", yields nothing to parse and the catch sets 2.0.
                var sizes: String = filter_apk_details!![position].apk_size
                try {
                    // keep the last decimal number found in the size text
                    var pattern: Pattern = Pattern.compile("\\d*\\.\\d+")
                    var matcher: Matcher = pattern.matcher(sizes)
                    var sizeName = ""
                    while (matcher.find()) {
                        sizeName = matcher.group()
                    }
                    parsenum = sizeName.toDouble()
                } catch (e: Exception) {
                    parsenum = 2.0
                }
                try {datadb = DatabaseAccess(context)
                datadb.open()
                    // The count is taken before the insert, so the host is shown one more than
                    // what is stored at this moment.
                    var currentlyselected = datadb.countSelectedItems()
                    datadb.close()
                    if (context is BTMain) {
                        (context as BTMain).setSize_and_Number(currentlyselected + 1, "")
                    }
                    var database: DatabaseAccess
                    try {
                        var drawble: Drawable = filter_apk_details!![position].apk_icon
                        // Encoding failures give an empty string, and the row is still inserted
                        // with it.
                        var drawblestringbase64 = drawbletobyte(drawble)
                        var navController =
                            Navigation.findNavController(context!!, R.id.nav_host_fragment)
                        // A null destination throws at !!, and the surrounding catch then skips
                        // the insert while the tick stays on screen.
                        var navdestination: NavDestination = navController.currentDestination!!
                        var frag_title = navdestination.label.toString()
                        var values: HashMap<String, String> = HashMap<String, String>()
                        values["fragmentlabel"] = frag_title
                        values["filetype"] = "apk_download"
                        values["item_type"] = "apk_download"
                        // The index is stored as text. Binding reads it back to restore the
                        // tick, and deselection uses it to delete the row.
                        values["position"] = index.toString()
                        values["itempath"] = filter_apk_details!![position].apk_path
                        values["itemname"] = filter_apk_details!![position].apk_name
                        values["itemsize"] = filter_apk_details!![position].apk_size
                        values["apk_icon"] = drawblestringbase64
                        database = DatabaseAccess(context)
                        database.open()
                        database.insertSelectedItems(values)
                        database.close()
                    } catch (exception: Exception) {
                    }

                } catch (e: Exception) {
                }
            } else {
                check[index] = false
                holder.checked.visibility = View.INVISIBLE
                holder.unchecked.visibility = View.VISIBLE
                //remove from db selected items
                var datadb: DatabaseAccess
                try {
                    // Deselecting clears the flag and the tick before any store work, so a store
                    // failure still leaves the entry shown as unticked.
                    datadb = DatabaseAccess(context)
                    datadb.open()
                    var alldata = datadb.showSelectedItems()
                    var currentlyselected = datadb.countSelectedItems()
                    // Deletes every "apk_download" row matching this index and its stored name,
                    // and refreshes the shown count after each delete.
                    for (u in 0 until alldata.size) {
                        if (alldata[u].item_type == "apk_download") {
                            var itemname = alldata[u].itemname
                            // Each "apk_download" row triggers one call, passing this entry's
                            // index together with that row's own name.
                            datadb.deleteSelectedItems(
                                index.toString(),
                                itemname
                            )
                            currentlyselected = datadb.countSelectedItems()
                            (context as BTMain).setSize_and_Number(currentlyselected, "")
                        }
                    }
                    datadb.close()
                    // The count is re-read after each deletion, so the reset runs once nothing is
                    // left selected. It then clears every flag and redraws the list.
                    if (currentlyselected == 0) {
                        for (i in 0..apk_details!!.size) {
                            check[i] = false
                            holder.checked.visibility = View.INVISIBLE
                            holder.unchecked.visibility = View.VISIBLE
                            // The redraw makes every visible row re-read the flags, which are all
                            // false by this point.
                            notifyDataSetChanged()
                        }
                    }
                    if (currentlyselected == 0) {
                        if (context is BTMain) {
                            (context as BTMain).setSize_and_Number(0, "0 bytes")
                        }
                    }
                } catch (ex: Exception) {
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // Counts the filtered list, so adapter positions always refer to filter_apk_details.
        return filter_apk_details!!.size
    }

    /**
     * Looks up the five row views once so binding only sets their content and visibility.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var appIcon: ImageView
        var apkName: TextView
        var apkSize: TextView
        var unchecked: ImageView
        var checked: ImageView

        init {
            appIcon = itemView.findViewById(R.id.appIcon)
            apkName = itemView.findViewById(R.id.apkName)
            apkSize = itemView.findViewById(R.id.apkSize)
            unchecked = itemView.findViewById(R.id.unchecked)
            checked = itemView.findViewById(R.id.checked)
        }
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * An empty query returns the full list object itself; otherwise names are matched as
             * lower-cased substrings in the default locale, so "cam" keeps "Camera" and "Webcam".
             */
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                try {
                    val charString = charSequence.toString()
                    val filteredApks = if (charString.isEmpty()) {
                        apk_details
                    } else {
                        val filteredList = ArrayList<Model_Apk>()
                        for (row in apk_details!!) {
                            if (row.apk_name.lowercase(Locale.getDefault())
                                    .contains(charString.lowercase(Locale.getDefault()))
                            ) {
                                filteredList.add(row)
                            }
                        }
                        filteredList
                    }
                    val filterResults = FilterResults()
                    filterResults.values = filteredApks
                    return filterResults
                } catch (e: Exception) {
                    // The empty result carries null values, so the cast in publishResults fails,
                    // the catch swallows it and the shown list stays unchanged.
                    return FilterResults()
                }
            }

            override fun publishResults(
                charSequence: CharSequence,
                filterResults: FilterResults
            ) {
                try {
                    // The list is trusted to be ArrayList<Model_Apk>; the redraw then rebuilds
                    // rows and listeners against the new positions.
                    filter_apk_details = filterResults.values as ArrayList<Model_Apk>
                    notifyDataSetChanged()
                } catch (e: Exception) {
                }
            }
        }
    }
    /**
     * Draws the drawable at its intrinsic size onto an ARGB_8888 bitmap, compresses it as WEBP at
     * quality 100 and returns base64 text with Base64.DEFAULT line breaks. A drawable with no
     * intrinsic size, which reports -1, makes createBitmap throw, and the method then returns an
     * empty string.
     */
    fun drawbletobyte(drawable: Drawable): String {
        var stringbase64 = ""
        try {
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )

            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)

            val outputStream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.WEBP,100, outputStream)
            stringbase64 = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT)
        } catch (e: Exception) {
        }
        return stringbase64
    }

}
