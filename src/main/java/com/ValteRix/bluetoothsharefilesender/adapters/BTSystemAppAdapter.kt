/*
 * Shows a list of apps (icon, name, size) in a RecyclerView and lets the user mark rows, keeping
 * each mark both in the in-memory check map and as a "systems_apps" row in the DatabaseAccess
 * selected-items table. Every bind first reloads the stored rows into check, so marks persist when
 * rows are rebound. A click toggles the row: selecting inserts a row and raises the count shown by
 * BTMain, while deselecting deletes rows and recounts. The filter only swaps the displayed
 * filterapps list; apps and the index keys in check stay fixed.
 */
package com.ValteRix.bluetoothsharefilesender.adapters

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
import androidx.navigation.NavController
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

/**
 * The adapter dereferences context, apps and filterapps with !!, so apps must be non-null when it
 * is constructed, because init reads its size.
 */
class BTSystemAppAdapter(var context: FragmentActivity?,
                         var apps: ArrayList<Model_UserApps>?,
                         var btfragment: BTFragmentApps?

): RecyclerView.Adapter<BTSystemAppAdapter.ViewHolder>(),Filterable {

    var view: View?=null
    /**
     * Maps an index into apps to whether that app is marked. Bind, click and the stored rows all
     * use the same key.
     */
    var check:HashMap<Int, Boolean> = HashMap()
    /**
     * This is the list actually displayed. It starts as the same object as apps and is replaced
     * only by publishResults.
     */
    var filterapps:ArrayList<Model_UserApps>? = apps
    var text_appselected: TextView? = null

    companion object {
        // Storage size units in bytes
        const val SPACE_KB: Double = 1024.0
        /**
         * Each unit is 1024 times the previous one, so SPACE_MB is 1,048,576 bytes and SPACE_GB is
         * 1,073,741,824 bytes.
         */
        const val SPACE_MB: Double = 1024.0 * SPACE_KB
        const val SPACE_GB: Double = 1024.0 * SPACE_MB
        const val SPACE_TB: Double = 1024.0 * SPACE_GB
    }

    init {
       this.filterapps=apps
       this.text_appselected=text_appselected

        // The range is inclusive, so 3 apps seed keys 0 through 3 with false. Lookups for indices
        // inside apps therefore start as false rather than null.
        for(i in 0..apps!!.size){
            check.set(i,false)
        }
    }

    class ViewHolder(view: View):RecyclerView.ViewHolder(view){
        var appIcon: ImageView=view.findViewById(R.id.appIcon)
        var apkName: TextView=view.findViewById(R.id.apkName)
        var apkSize: TextView=view.findViewById(R.id.apkSize)
        var unchecked: ImageView=view.findViewById(R.id.unchecked)
        var checked: ImageView=view.findViewById(R.id.checked)

        init {
            // Holders are never recycled, so each row keeps its own views, visibility state and
            // click listener.
            this.setIsRecyclable(false)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Keeps the most recently inflated row view.
        view= LayoutInflater.from(context).inflate(R.layout.btapkadapter,parent,false)
        return ViewHolder(view!!)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        try {
            // Each bind opens the database, reads every stored selection and closes it. Only rows
            // whose item_type is "systems_apps" set their stored index to true. Clearing a mark is
            // left to the click handler.
            val db = DatabaseAccess(context)
            db.open()
            db.countSelectedItems()

            val selecteditems = db.showSelectedItems()
            db.close()

            if (selecteditems.size > 0) {
                for (i in 0 until selecteditems.size) {
                    if (selecteditems[i].item_type == "systems_apps") {
                        Log.e("miss", "" + selecteditems[i].position)
                        Log.e("miss", "" + selecteditems[i].item_type)
                        check.set(selecteditems[i].position, true)
                    }
                }
            }
        }catch (e:Exception){

        }

        try {
            // Any failure while loading the icon or text is swallowed, and the row keeps whatever
            // its views already show.
            val app = filterapps!!.get(position)
            Glide.with(context!!)
                .load(app.icon)
                .into(holder.appIcon);
            holder.apkName.text = filterapps!!.get(position).appname
            // appsize carries its own unit.
            holder.apkSize.text = "Size :" + app.appsize
        }catch (e: Exception){

        }


        // check and the stored rows are keyed by the app's index in the unfiltered apps.
        val index = apps!!.indexOf(filterapps!![position])
        // An index missing from check gives null, which is not false, so it shows as checked.
        if(check.get(index)==false){
            // A false entry hides the checked image. A true entry, or a missing one, shows it.
            holder.checked.visibility=View.INVISIBLE
        }
        else{
            holder.checked.visibility=View.VISIBLE
        }

        // The listener captures this bind's position and index. Once a filter is applied, position
        // indexes filterapps, while check and the stored rows keep the index into apps.
        holder.itemView.setOnClickListener(View.OnClickListener {

            // The unchecked image is hidden on every click. Only the deselect branch shows it
            // again.
            holder.unchecked.visibility=View.INVISIBLE
            if (check.get(index)==false) {

                holder.checked.visibility=View.VISIBLE

                check.set(index,true)

                try {

                    val size = filterapps!!.get(position).appsize
                    try {
                       val pattern = "\\d*\\.\\d+".toPattern()
                       val matcher = pattern.matcher(size)
                        while (matcher.find()) {
                            val d: String = matcher.group()
                        }
                    }catch (e:Exception){

                    }
                    // The count is read before the insert, so BTMain receives the total including
                    // the new row. For example, 2 stored rows display as 3.
                    val db = DatabaseAccess(context)
                    db.open()
                    val totalItems = db.countSelectedItems()
                    db.close()

                    // update the number of selected items
                    if (context is BTMain) {
                        (context as BTMain).setSize_and_Number(totalItems+1, "")

                    }

                    // code for inserting the selected app details to the database (size,file name)
                    val drawablses:Drawable =filterapps!![position].icon
                    // The icon is stored as a Base64 string of a WEBP image. If conversion fails,
                    // the value that drawbletobyte starts with is stored instead.
                    var bytess =drawbletobyte(drawablses)
                    // The nav host must exist in this activity. The label of the current
                    // destination is saved as fragmentlabel.
                    val navController: NavController = Navigation.findNavController(context!!,R.id.nav_host_fragment);
                    val destination = navController.currentDestination
                    var fragmenrlabel = destination!!.label.toString() // label of the current fragment
                    val hashmap = HashMap<String, String>()
                    hashmap.put("fragmentlabel", fragmenrlabel)
                    // onBindViewHolder restores only rows whose item_type equals "systems_apps",
                    // so this string must stay identical there.
                    hashmap.put("filetype","systems_apps")
                    hashmap.put("item_type", "systems_apps")
                    // Stores the index in apps, not the filtered position, so a restore after
                    // filtering marks the same app.
                    hashmap.put("position", index.toString())
                    hashmap.put("itempath", filterapps!!.get(position).apkpath)
                    hashmap.put("itemname", filterapps!!.get(position).appname)
                    hashmap.put("itemsize", filterapps!!.get(position).appsize)
                    hashmap.put("apk_icon", bytess)

                    val db1= DatabaseAccess(context)
                    db1.open()
                    // The insert happens after BTMain has already been updated with the new count.
                    db1.insertSelectedItems(hashmap)
                    db1.close()
                }catch (e:Exception){

                }
            }
            else {
                check.set(index, false)

                holder.checked.visibility=View.INVISIBLE
                holder.unchecked.visibility=View.VISIBLE
                try {
                    val db1 = DatabaseAccess(context)
                    db1.open()
                    // Both the count and the list of rows are read through the same open
                    // connection, which is closed after the loop.
                    var totalItems = db1.countSelectedItems()

                    // Remove the selected rows from the look-up  table when click icon is pressed
                    val selecteditems = db1.showSelectedItems()
                    // A size is never negative, so this block runs on every deselect. It visits
                    // each stored "systems_apps" row.
                    if (selecteditems.size >= 0) {
                        for (i in 0 until selecteditems.size) {
                            if (selecteditems[i].item_type == "systems_apps") {
                                val app_name = selecteditems[i].itemname
                                // Rows are removed by this index together with each stored app
                                // name.
                                db1.deleteSelectedItems(index.toString(), app_name)
                                // The count is re-read after each delete and pushed to BTMain. A
                                // context that is not BTMain throws here, and the outer catch
                                // absorbs it.
                                totalItems = db1.countSelectedItems()
                                (context as BTMain).setSize_and_Number(totalItems, "")
                            }
                        }
                        db1.close()
                    }

                    // this updates the UI
                    if (totalItems == 0) {
                        // When nothing remains selected, every key is reset to false and the list
                        // is redrawn, so no row keeps a stale mark.
                        for (i in 0..apps!!.size) {
                            check.set(i, false)

                            holder.checked.visibility=View.INVISIBLE
                            holder.unchecked.visibility=View.VISIBLE

                            notifyDataSetChanged()
                        }
                    }
                    // With zero items, BTMain also receives the size text "0 bytes".
                    if (context is BTMain) {
                        if (totalItems == 0) {
                            (context as BTMain).setSize_and_Number(0, 0.toString()+" bytes")
                        }
                    }
                }catch (e:Exception){

                }
            }
        })
    }

    /**
     * The count follows the filtered list, so positions passed to bind index filterapps.
     */
    override fun getItemCount() = filterapps!!.size

    override fun getFilter(): Filter {

        return object : Filter(){
            /**
             * An empty query returns apps itself. Otherwise the result is a new list of apps whose
             * lowercased name contains the lowercased query, so "Cam" matches "Camera".
             */
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val filterresult= FilterResults()
                try {
                    val searchstring = charSequence.toString()
                    filterresult.values = if (searchstring.isEmpty()) {
                        apps
                    } else
                    {
                        val filteredlist = ArrayList<Model_UserApps>()
                        for (obj in apps!!) {
                            if (obj.appname.lowercase(Locale.getDefault()).contains(searchstring.lowercase(Locale.getDefault()))) {
                                filteredlist.add(obj)
                            }
                        }
                        filteredlist
                    }
                }catch (e:Exception){

                }
                // If building the list throws, values stays null. The cast in publishResults then
                // fails inside its catch, and filterapps is left unchanged.
                return filterresult
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                try {
                    // The values are the ArrayList built in performFiltering; only this UI-thread
                    // step assigns filterapps.
                    filterapps = filterResults.values as java.util.ArrayList<Model_UserApps>
                    // Rebinding rereads the stored selections, so marks reappear on whichever rows
                    // are now shown.
                    notifyDataSetChanged() // updates the RecyclerView
                }catch (e:Exception){

                }
            }
        }
    }

    /**
     * Renders the drawable at its intrinsic size, compresses it as WEBP at quality 100 and returns
     * Base64 text in DEFAULT mode, which includes line breaks. A drawable without an intrinsic
     * size makes createBitmap throw, so the initial value is returned.
     */
    fun drawbletobyte(drawable: Drawable): String {

        var byte:String =""
        try {
            val bitmap =
            Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888);
            val canvas = Canvas(bitmap);
            // The bounds are set to the whole canvas so the drawable fills the bitmap instead of
            // drawing at its previous bounds.
            drawable.setBounds(0, 0, canvas.width, canvas.height);
            drawable.draw(canvas);
            val outputStream =ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.WEBP, 100, outputStream);
           byte = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
        }catch (e: Exception){

        }

        return byte
    }
}
