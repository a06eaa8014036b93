/*
 * A RecyclerView adapter that lists installed apps and lets the user tick them, keeping each tick
 * both in the in-memory check map and as a row in the selected-items table reached through
 * DatabaseAccess. Each bind first reapplies stored rows of type install_apps to check, then fills
 * the row's icon, name and size. A tap either inserts a row and raises the count shown by BTMain,
 * or deletes rows and lowers it. The filter narrows filterapps by app name, while check and the
 * stored rows stay keyed by the index in the full apps list.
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
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.ValteRix.bluetoothsharefilesender.BTMain
import com.ValteRix.bluetoothsharefilesender.R
import com.ValteRix.bluetoothsharefilesender.db.DatabaseAccess
import com.ValteRix.bluetoothsharefilesender.model.Model_UserApps
import com.ValteRix.bluetoothsharefilesender.ui.applications.BTFragmentApps
import com.bumptech.glide.Glide
import java.io.ByteArrayOutputStream
import java.util.Locale
import java.util.regex.Pattern

class BTInstalledAppAdapter(
    var context: FragmentActivity?, var apps: ArrayList<Model_UserApps>?,
    var btfragment: BTFragmentApps?
) : RecyclerView.Adapter<BTInstalledAppAdapter.ViewHolder>(), Filterable {
    var view: View? = null
    /**
     * Maps an index in the unfiltered apps list to its ticked state; init seeds it with false.
     */
    var check: HashMap<Int, Boolean>
    /**
     * The list actually shown. It starts as the same list object as apps and is replaced only in
     * publishResults.
     */
    var filterapps: ArrayList<Model_UserApps>? = null
    var text_appselected: TextView? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        view = LayoutInflater.from(context).inflate(R.layout.btapkadapter, parent, false)
        return ViewHolder(view!!)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            // Stored install_apps rows are turned into true entries on every bind, so selections
            // saved earlier show up again; this pass never sets an entry to false. Any database
            // error is swallowed and check keeps its current entries.
            val db = DatabaseAccess(context)
            db.open()
            db.countSelectedItems()
            val list = db.showSelectedItems()
            db.close()
            if (list.size > 0) {
                for (i in list.indices) {
                    if (list[i].item_type == "install_apps") {
                        Log.e("miss", "" + list[i].position)
                        Log.e("miss", "" + list[i].item_type)
                        check[list[i].position] = true
                    }
                }
            }
        } catch (e: Exception) {
        }
        try {
            // If this fails the row stays blank, but the tick state below is still applied.
            val app = filterapps!![position]
            Glide.with(context!!).load(app.icon).into(holder.appIcon)
            holder.apkName.text = filterapps!![position].appname
            holder.apkSize.text = "Size :" + app.appsize
        } catch (e: Exception) {
        }
        // check and the stored rows are keyed by the app's index in the unfiltered apps.
        val index = apps!!.indexOf(filterapps!![position])
        // check holds Boolean?, so an index with no entry is not equal to false and shows as
        // checked; init seeds every index with false.
        if (check[index] == false) {
            holder.checked.visibility = View.INVISIBLE
        } else {
            holder.checked.visibility = View.VISIBLE
        }
        // The listener captures index and position from this bind, so it acts on the app shown at
        // bind time.
        holder.itemView.setOnClickListener(View.OnClickListener {
            // Unchecked is hidden on every tap; the deselect branch shows it again.
            holder.unchecked.setVisibility(View.INVISIBLE)
            if (check[index] == false) {
                holder.checked.setVisibility(View.VISIBLE)
                check.set(index, true)
                try {
                    val size = filterapps!![position].appsize
                    val p =
                        Pattern.compile("\\d*\\.\\d+") //the pattern
                    val m = p.matcher(size) //search in the given String
                    while (m.find()) {
                        val val1 = m.group()
                    }
                    val db = DatabaseAccess(context)
                    db.open()
                    // The count is read before the insert, so the number passed on includes the
                    // new item: two stored rows make BTMain show 3.
                    val selectedCount = db.countSelectedItems()
                    db.close()
                    if (context is BTMain) {
                        (context as BTMain).setSize_and_Number(selectedCount + 1, "")
                    }
                    val icon = filterapps!![position].icon
                    val icon_string = drawbletobyte(icon!!)
                    // The label of the current navigation destination is saved with the row as
                    // fragmentlabel.
                    var currentDestination =
                        Navigation.findNavController(context!!, R.id.nav_host_fragment)
                            .currentDestination
                    val current_destination_label = currentDestination!!.label.toString()
                    val db_values = HashMap<String, String>()
                    db_values["fragmentlabel"] = current_destination_label
                    db_values["filetype"] = "install_apps"
                    db_values["item_type"] = "install_apps"
                    // The index is stored as text; it is the key used to restore and delete this
                    // selection.
                    db_values["position"] = index.toString()
                    db_values["itempath"] = filterapps!![position].apkpath
                    db_values["itemname"] = filterapps!![position].appname
                    db_values["itemsize"] = filterapps!![position].appsize
                    // The icon is stored as Base64 PNG text made by drawbletobyte.
                    db_values["apk_icon"] = icon_string
                    var db1 = DatabaseAccess(context)
                    db1.open()
                    db1.insertSelectedItems(db_values)
                    db1.close()
                } catch (e: Exception) {
                }
            } else {
                check.set(index, false)
                holder.checked.setVisibility(View.INVISIBLE)
                holder.unchecked.setVisibility(View.VISIBLE)
                try {
                    val db = DatabaseAccess(context)
                    db.open()
                    // Each stored install_apps row triggers a delete call with this app's index
                    // and that row's name, and after each call the fresh count is pushed to
                    // BTMain.
                    var CSI = db.countSelectedItems()
                    val list = db.showSelectedItems()
                    if (list.size >= 0) {
                        for (i in list.indices) {
                            if (list[i].item_type == "install_apps") {
                                val item_name = list[i].itemname
                                db.deleteSelectedItems(index.toString(), item_name)
                                CSI = db.countSelectedItems()
                                (context as BTMain).setSize_and_Number(CSI, "")
                            }
                        }
                        db.close()
                    }
                    // CSI is re-read after each deletion above. When it is zero, every check
                    // entry from 0 to size inclusive is reset to false and the list is redrawn.
                    if (CSI == 0) {
                        var i = 0
                        run {
                            i = 0
                            while (i <= apps!!.size) {
                                check[i] = false
                                holder.checked.setVisibility(View.INVISIBLE)
                                holder.unchecked.setVisibility(View.VISIBLE)
                                notifyDataSetChanged()
                                i++
                            }
                        }
                    }
                    // Once nothing is selected, BTMain is given a zero count and the "0 bytes"
                    // label.
                    if (context is BTMain) {
                        if (CSI == 0) {
                            (context as BTMain).setSize_and_Number(0, "0 bytes")
                        }
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Counts only the filtered list, so positions passed to onBindViewHolder index filterapps.
     */
    override fun getItemCount(): Int {
        return filterapps!!.size
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Filter runs this method on a worker thread. An empty query yields the full apps list
             * itself, not a copy.
             */
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val filter_item = FilterResults()
                try {
                    val charString = charSequence.toString()
                    /* Convert all items into lower case if you dont want case sensitivity  */
                    if (charString.length == 0) {
                        filter_item.values = apps
                    } else {
                        val childfilter = ArrayList<Model_UserApps>()

                        // Iterate in main list
                        for (cf in apps!!) {
                            // Matching is a substring test after lowercasing both sides with the
                            // default locale: the query "cal" keeps "Calculator" and "Local
                            // Notes".
                            if (cf.appname.lowercase(
                                    Locale.getDefault()
                                ).contains(charString.lowercase(Locale.getDefault()))
                            ) {
                                childfilter.add(cf)
                            }
                        }
                        filter_item.values = childfilter
                    }
                    // filterapps is read on the UI thread, so only publishResults assigns it.
                } catch (e: Exception) {
                }
                return filter_item
            }

            /**
             * Runs on the UI thread. It swaps in the new list and redraws every row.
             */
            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                try {
                    filterapps = filterResults.values as ArrayList<Model_UserApps>
                    notifyDataSetChanged()
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Draws the drawable onto an ARGB_8888 bitmap of its intrinsic size, compresses it to PNG and
     * Base64-encodes the bytes. PNG is lossless, so the quality argument 30 has no effect. Any
     * failure returns an empty string: a drawable with no intrinsic size reports -1, and creating
     * the bitmap then throws.
     */
    fun drawbletobyte(drawable: Drawable): String {
        var imageAsString = ""
        try {
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            val baos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 30, baos)
            val imageInByte = baos.toByteArray()
            imageAsString = Base64.encodeToString(imageInByte, Base64.DEFAULT)
        } catch (e: Exception) {
        }
        return imageAsString
    }

    /**
     * Holds the row's views, looked up once per holder.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var apkName: TextView
        var apkSize: TextView
        var appIcon: ImageView
        var unchecked: ImageView
        var checked: ImageView

        init {
            apkName = itemView.findViewById(R.id.apkName)
            apkSize = itemView.findViewById(R.id.apkSize)
            appIcon = itemView.findViewById(R.id.appIcon)
            unchecked = itemView.findViewById(R.id.unchecked)
            checked = itemView.findViewById(R.id.checked)
            // Marking the holder non-recyclable stops RecyclerView from reusing it for another
            // position, so the checked visibility set in one bind cannot carry over to a different
            // app.
            this.setIsRecyclable(false)
        }
    }

    /**
     * Binary size units, in bytes: SPACE_MB is 1048576.0 and each later unit is 1024 times the one
     * before.
     */
    companion object {
        const val SPACE_KB = 1024.0
        const val SPACE_MB = 1024 * SPACE_KB
        const val SPACE_GB = 1024 * SPACE_MB
        const val SPACE_TB = 1024 * SPACE_GB
    }

    /**
     * Runs after the property initialisers, so filterapps starts out as the same list object as
     * apps. Check is seeded for every index from 0 through size inclusive: with three apps, keys 0
     * to 3 are set to false.
     */
    init {
        check = HashMap()
        filterapps = this.apps
        this.text_appselected = text_appselected
        for (i in 0..apps!!.size) {
            check[i] = false
        }
    }
}
