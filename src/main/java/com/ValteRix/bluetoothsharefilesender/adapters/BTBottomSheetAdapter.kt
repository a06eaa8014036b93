/*
 * Shows the items held in selected_items_details as rows in a RecyclerView, each with an icon,
 * name, size and a randomly chosen background colour, and lets the user drop an item from the
 * selection. The constructor fixes one colour per item up front, onCreateViewHolder inflates
 * selected_item_row into a ViewHolder, and onBindViewHolder fills that holder from the
 * Model_Database at the given position. The icon comes from a Base64 app icon for app items, a
 * fixed drawable for audio and document items, or the item path loaded by Glide for every other
 * type. Tapping the cancel image deletes the matching database row through DatabaseAccess, updates
 * the count view and calls back into the BTMain that owns the adapter.
 */
package com.ValteRix.bluetoothsharefilesender.adapters

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ValteRix.bluetoothsharefilesender.BTMain
import com.ValteRix.bluetoothsharefilesender.R
import com.ValteRix.bluetoothsharefilesender.db.DatabaseAccess
import com.ValteRix.bluetoothsharefilesender.model.Model_Database
import com.bumptech.glide.Glide
import java.util.Random

/**
 * selected_items_details supplies the rows. context is the BTMain screen used for Glide, colour
 * resources, DatabaseAccess and the refresh callbacks. tv_itemCount receives the remaining count
 * after a cancel. Both nullable arguments are dereferenced with !! on the bind and click paths.
 */
class BTBottomSheetAdapter(
    var selected_items_details: ArrayList<Model_Database>,
    var context: BTMain?,
    var tv_itemCount: TextView?
) : RecyclerView.Adapter<BTBottomSheetAdapter.ViewHolder>() {
    /**
     * Holds one colour resource id per item, index-aligned with selected_items_details as it stood
     * when the adapter was built; init reassigns it with a fresh list before filling it.
     */
    var rowColors = java.util.ArrayList<Int>()
    /**
     * lateinit is satisfied at once, since init assigns the array before anything reads it.
     */
    lateinit var colorarr: IntArray

    init {
        rowColors = java.util.ArrayList()
        // Twenty R.color resource ids, not colour values; they are resolved through getColor only
        // at bind time.
        colorarr = intArrayOf(
            R.color.a1,
            R.color.a2,
            R.color.a3,
            R.color.a4,
            R.color.a5,
            R.color.a6,
            R.color.a7,
            R.color.a8,
            R.color.a9,
            R.color.a10,
            R.color.a11,
            R.color.a12,
            R.color.a13,
            R.color.a14,
            R.color.a15,
            R.color.a16,
            R.color.a17,
            R.color.a18,
            R.color.a19,
            R.color.a20
        )
        // one random background colour per selected item
        val count = selected_items_details.size
        // Each pass picks an index in 0..19 with nextInt(colorarr.size) and appends that resource
        // id, so three items give three entries and may repeat a colour. An empty list leaves
        // rowColors empty.
        for (i in 0 until count) {
            val rnd = Random()
            val index = rnd.nextInt(colorarr.size)
            rowColors.add(colorarr[index])
        }
    }

    /**
     * Caches the row's views once when the row is created, so binding does not search the layout
     * again. RecyclerView reuses a holder for different positions, which is why binding clears the
     * icon first.
     */
    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var icon: ImageView
        var itemName: TextView
        var itemSize: TextView
        var imgCancel: ImageView
        var view: View

        init {
            icon = itemView.findViewById(R.id.icon)
            itemName = itemView.findViewById(R.id.itemName)
            itemSize = itemView.findViewById(R.id.itemSize)
            imgCancel = itemView.findViewById(R.id.imgCancel)
            // view is the strip whose background shows the row colour; the !! makes a layout
            // without that id fail as soon as the holder is built.
            view = itemView.findViewById(R.id.view)!!
        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; viewType is
     * not read, since every row shares one layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BTBottomSheetAdapter.ViewHolder
    {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.selected_item_row, parent, false)
        return ViewHolder(v)
    }

    /**
     * Fills a recycled holder from the item at position in a fixed order: icon, then colour, name
     * and size, and last a cancel listener that captures this position.
     */
    override fun onBindViewHolder(holder: BTBottomSheetAdapter.ViewHolder, position: Int) {
        // model is read once here; inside the click listener below, a database list with the same
        // name shadows it.
        val model = selected_items_details[position]

        // Any exception from decoding or loading is swallowed by the empty catch. The image is
        // cleared first, so a recycled holder never keeps the previous item's icon.
        try {
            holder.icon.setImageDrawable(null)
            // The three app types share one icon path: apk_icon is Base64 text, which is decoded
            // to image bytes and then to a Bitmap. decodeByteArray yields null for bytes it cannot
            // read, which leaves the icon empty.
            if (selected_items_details[position].item_type == "apk_download") {
                val apk_icon = model.apk_icon
                // An empty array skips decoding and keeps the icon cleared. A null apk_icon passes
                // this test, because null != 0, and goes on to Base64.decode.
                if (apk_icon?.size != 0) {
                    val imageAsBytes = Base64.decode(apk_icon, Base64.DEFAULT)
                    val bitmap: Bitmap? = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.size)
                    holder.icon.setImageBitmap(bitmap)
                }
            }
            else if (selected_items_details[position].item_type == "install_apps") {
                val apk_icon = model.apk_icon
                if (apk_icon?.size != 0) {
                    val imageAsBytes = Base64.decode(apk_icon, Base64.DEFAULT)
                    val bitmap: Bitmap? = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.size)
                    holder.icon.setImageBitmap(bitmap)
                }
            }
            else if (selected_items_details[position].item_type == "systems_apps") {
                val apk_icon = model.apk_icon
                if (apk_icon?.size != 0) {
                    val imageAsBytes = Base64.decode(apk_icon, Base64.DEFAULT)
                    val bitmap: Bitmap? = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.size)
                    holder.icon.setImageBitmap(bitmap)
                }
            }
            else if (selected_items_details[position].item_type == "audios" || selected_items_details[position].item_type == "folder_audio") {
                Glide.with(context!!)
                    .load(R.drawable.ic_music)
                    .into(holder.icon)
            }
            else if (selected_items_details[position].item_type == "folder_files" || selected_items_details[position].item_type == "documents") {
                Glide.with(context!!)
                    .load(R.drawable.ic_file)
                    .into(holder.icon)
            } else {
                // All remaining types, such as pictures or videos, load from itempath and let
                // Glide read the file itself; skipMemoryCache(false) keeps Glide's memory cache in
                // use.
                Glide.with(context!!)
                    .load(model.itempath)
                    .skipMemoryCache(false)
                    .into(holder.icon)
            }
        }catch (e : Exception){

        }

        // rowColors is indexed by the adapter position and was filled once in the constructor.
        // position must stay below the item count at that time.
        holder.view.setBackgroundColor(context!!.resources.getColor(rowColors[position]))
        // Unlike the icon code, the colour line above and these two sit outside the try, so a null
        // context or a short rowColors throws here. A null itemname shows as empty text.
        holder.itemName.text = model.itemname
        // Concatenating with an empty string turns itemsize into text whatever its type; a null
        // itemsize would display as the word null.
        holder.itemSize.text = "" + model.itemsize

        // The listener uses the position captured at this bind and acts only when the item's types
        // match a branch below. Any failure on the way, from the database or from an index, is
        // absorbed by the catch.
        holder.imgCancel.setOnClickListener {

            try {
                // App types are matched on item_type alone; the file branches further down also
                // require file_type to hold the same value.
                if (selected_items_details[position].item_type == "apk_download") {
                    // A new DatabaseAccess is created and opened for each tap, and it is closed
                    // before the UI is touched.
                    val access: DatabaseAccess = DatabaseAccess(context)
                    access.open()
                    // The row to delete is looked up again in showSelectedItems by adapter
                    // position, which relies on that list being in the same order as
                    // selected_items_details. For position 2, the third database entry is removed,
                    // using its own position field as the id together with its itemname.
                    val model = access.showSelectedItems()
                    val id: String = model[position].position.toString()
                    val itemName: String? = model[position].itemname
                    access.deleteSelectedItems(id, itemName)
                    // The count is read after the delete and before close, so it already excludes
                    // the removed row: if the selection held five items, four is written to
                    // tv_itemCount and passed to setSize_and_Number.
                    val size = access.countSelectedItems()
                    access.close()
                    // tv_itemCount!! throws if no count view was passed; the catch absorbs that
                    // after the delete has already happened.
                    tv_itemCount!!.setText("" + size)
                    // After the count, BTMain gets setSize_and_Number, refreshBottomAdapter and
                    // the refresh method for the item's own category, in that order; only the
                    // category call differs between branches.
                    if (context != null) {
                        context!!.setSize_and_Number(size, "")
                        context!!.refreshBottomAdapter()
                        context!!.refreshApps()
                    }
                }
                else if (selected_items_details[position].item_type == "install_apps") {
                    val access: DatabaseAccess = DatabaseAccess(context)
                    access.open()
                    val model = access.showSelectedItems()
                    val id: String = model[position].position.toString()
                    val itemName: String? = model[position].itemname
                    access.deleteSelectedItems(id, itemName)
                    val size = access.countSelectedItems()
                    access.close()
                    tv_itemCount!!.setText("" + size)
                    if (context != null) {
                        context!!.setSize_and_Number(size, "")
                        context!!.refreshBottomAdapter()
                        context!!.refreshApps()
                    }
                    // Unlike the apk_download branch, this branch and every later one also calls
                    // notifyDataSetChanged, which rebinds this adapter's rows so that each
                    // listener captures a current position.
                    notifyDataSetChanged()
                }
                else if (selected_items_details[position].item_type == "systems_apps") {
                    val access: DatabaseAccess = DatabaseAccess(context)
                    access.open()
                    val model = access.showSelectedItems()
                    val id: String = model[position].position.toString()
                    val itemName: String? = model[position].itemname
                    access.deleteSelectedItems(id, itemName)
                    val size = access.countSelectedItems()
                    access.close()
                    tv_itemCount!!.setText("" + size)
                    if (context != null) {
                        context!!.setSize_and_Number(size, "")
                        context!!.refreshBottomAdapter()
                        context!!.refreshApps()
                    }
                    notifyDataSetChanged()
                }
                else if (selected_items_details[position].item_type == "pictures" && selected_items_details[position].file_type == "pictures") {
                    val access: DatabaseAccess = DatabaseAccess(context)
                    access.open()
                    val model = access.showSelectedItems()
                    val id: String = model[position].position.toString()
                    val itemName: String? = model[position].itemname
                    access.deleteSelectedItems(id, itemName)
                    val size = access.countSelectedItems()
                    access.close()
                    tv_itemCount!!.setText("" + size)
                    if (context != null) {
                        context!!.setSize_and_Number(size, "")
                        context!!.refreshBottomAdapter()
                        context!!.refreshPictures()
                    }
                    notifyDataSetChanged()
                }
                else if (selected_items_details[position].item_type == "folder_pictures" && selected_items_details[position].file_type == "folder_pictures") {
                    val access: DatabaseAccess = DatabaseAccess(context)
                    access.open()
                    val model = access.showSelectedItems()
                    val id: String = model[position].position.toString()
                    val itemName: String? = model[position].itemname
                    access.deleteSelectedItems(id, itemName)
                    val size = access.countSelectedItems()
                    access.close()
                    tv_itemCount!!.setText("" + size)
                    if (context != null) {
                        context!!.setSize_and_Number(size, "")
                        context!!.refreshBottomAdapter()
                        context!!.refreshPictures()
                    }
                    notifyDataSetChanged()
                }
                else if (selected_items_details[position].item_type == "videos" && selected_items_details[position].file_type == "videos") {
                    val access: DatabaseAccess = DatabaseAccess(context)
                    access.open()
                    val model = access.showSelectedItems()
                    val id: String = model[position].position.toString()
                    val itemName: String? = model[position].itemname
                    access.deleteSelectedItems(id, itemName)
                    val size = access.countSelectedItems()
                    access.close()
                    tv_itemCount!!.setText("" + size)
                    if (context != null) {
                        context!!.setSize_and_Number(size, "")
                        context!!.refreshBottomAdapter()
                        context!!.refreshVideos()
                    }
                    notifyDataSetChanged()
                }
                else if (selected_items_details[position].item_type == "folder_videos" && selected_items_details[position].file_type == "folder_videos") {
                    val access: DatabaseAccess = DatabaseAccess(context)
                    access.open()
                    val model = access.showSelectedItems()
                    val id: String = model[position].position.toString()
                    val itemName: String? = model[position].itemname
                    access.deleteSelectedItems(id, itemName)
                    val size = access.countSelectedItems()
                    access.close()
                    tv_itemCount!!.setText("" + size)
                    if (context != null) {
                        context!!.setSize_and_Number(size, "")
                        context!!.refreshBottomAdapter()
                        context!!.refreshVideos()
                    }
                    notifyDataSetChanged()
                }
                else if (selected_items_details[position].item_type == "audios" && selected_items_details[position].file_type == "audios") {
                    val access: DatabaseAccess = DatabaseAccess(context)
                    access.open()
                    val model = access.showSelectedItems()
                    val id: String = model[position].position.toString()
                    val itemName: String? = model[position].itemname
                    access.deleteSelectedItems(id, itemName)
                    val size = access.countSelectedItems()
                    access.close()
                    tv_itemCount!!.setText("" + size)
                    if (context != null) {
                        context!!.setSize_and_Number(size, "")
                        context!!.refreshBottomAdapter()
                        context!!.refreshMusic()
                    }
                    notifyDataSetChanged()
                }
                else if (selected_items_details[position].item_type == "folder_audio" && selected_items_details[position].file_type == "folder_audio") {
                    val access: DatabaseAccess = DatabaseAccess(context)
                    access.open()
                    val model = access.showSelectedItems()
                    val id: String = model[position].position.toString()
                    val itemName: String? = model[position].itemname
                    access.deleteSelectedItems(id, itemName)
                    val size = access.countSelectedItems()
                    access.close()
                    tv_itemCount!!.setText("" + size)
                    if (context != null) {
                        context!!.setSize_and_Number(size, "")
                        context!!.refreshBottomAdapter()
                        context!!.refreshMusic()
                    }
                    notifyDataSetChanged()
                }
                else if (selected_items_details[position].item_type == "documents" && selected_items_details[position].file_type == "documents") {
                    val access: DatabaseAccess = DatabaseAccess(context)
                    access.open()
                    val model = access.showSelectedItems()
                    val id: String = model[position].position.toString()
                    val itemName: String? = model[position].itemname
                    access.deleteSelectedItems(id, itemName)
                    val size = access.countSelectedItems()
                    access.close()
                    tv_itemCount!!.setText("" + size)
                    if (context != null) {
                        context!!.setSize_and_Number(size, "")
                        context!!.refreshBottomAdapter()
                        context!!.refreshFiles()
                    }
                    notifyDataSetChanged()
                }
                else if (selected_items_details[position].item_type == "folder_files" && selected_items_details[position].file_type == "folder_files") {
                    val access: DatabaseAccess = DatabaseAccess(context)
                    access.open()
                    val model = access.showSelectedItems()
                    val id: String = model[position].position.toString()
                    val itemName: String? = model[position].itemname
                    access.deleteSelectedItems(id, itemName)
                    val size = access.countSelectedItems()
                    access.close()
                    tv_itemCount!!.setText("" + size)
                    if (context != null) {
                        context!!.setSize_and_Number(size, "")
                        context!!.refreshBottomAdapter()
                        context!!.refreshFiles()
                    }
                    notifyDataSetChanged()
                }
            }catch (e : Exception){

            }
        }
    }

    /**
     * Follows selected_items_details, so the list and rowColors must agree in length for binding to
     * work.
     */
    override fun getItemCount(): Int {
        // The count is just the list size, so an empty selection binds no rows and never reads
        // rowColors.
        return selected_items_details.size
    }

}
