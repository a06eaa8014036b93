/*
 * Shows picture folders in a RecyclerView, searchable by folder name, and keeps their selection as
 * rows in the DatabaseAccess table of selected items. image_folders holds every folder,
 * filter_image_folders the ones currently shown, and check maps an index in image_folders to
 * whether that folder is ticked. Each bind re-reads the stored rows to restore ticks and push the
 * selected count to BTMain. A long press then toggles the folder, inserting one row per image
 * found by ImagesFromFolder or deleting the folder's rows. getFilter swaps filter_image_folders
 * and rebinds, while the keys of check stay tied to image_folders.
 */
package com.ValteRix.bluetoothsharefilesender.adapters

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.net.Uri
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

import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView

import com.ValteRix.bluetoothsharefilesender.BTMain
import com.ValteRix.bluetoothsharefilesender.R
import com.ValteRix.bluetoothsharefilesender.db.DatabaseAccess
import com.ValteRix.bluetoothsharefilesender.model.Model_Database
import com.ValteRix.bluetoothsharefilesender.model.Model_Images
import com.ValteRix.bluetoothsharefilesender.ui.pictures.BTFragmentPics
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import java.text.CharacterIterator
import java.text.StringCharacterIterator
import java.util.Locale

/**
 * Adapter over picture folders; a long press ticks a folder and stores each of its images as a
 * selected item in DatabaseAccess, keyed by the folder's index in the unfiltered list.
 */
class BTPicsFolderAdapter(
    var context: Context?,
    var image_folders: ArrayList<Model_Images>,
    var btfragment: BTFragmentPics?
) : RecyclerView.Adapter<BTPicsFolderAdapter.ViewHolder>(), Filterable {

    /**
     * The list the RecyclerView shows; getItemCount and every position in onBindViewHolder refer
     * to it.
     */
    var filter_image_folders: ArrayList<Model_Images> = ArrayList()
    /**
     * Tick state keyed by a folder's index in image_folders rather than by adapter position, so it
     * survives filtering.
     */
    var check = hashMapOf<Int, Boolean>()

    init {
        // Both names point at one list object until publishResults assigns a filter result.
        filter_image_folders = image_folders
        // Every folder index starts unticked before any stored selection is read.
        for (i in 0..(image_folders.size)) {
            check.put(i, false)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var folderPic: ImageView = itemView.findViewById(R.id.folderPic)
        var linear_tick: RelativeLayout = itemView.findViewById(R.id.linear_tick)
        var folderName: TextView = itemView.findViewById(R.id.folderName)
        var folderSize: TextView = itemView.findViewById(R.id.folderSize)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view: View =
            LayoutInflater.from(parent.context).inflate(
                R.layout.btpicsfolderadpater,
                parent,
                false
            )

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Maps the shown position back to the folder's index in image_folders through indexOf,
        // which compares by equals; for example, the second shown item of a filtered list may be
        // folder 5, and a folder not in image_folders gives -1.
        val index = image_folders.indexOf(filter_image_folders.get(position))

        try {


            // Rows are re-read on every bind, and each stored folder-picture row sets check to
            // true for its stored position, which restores ticks after the adapter is recreated;
            // nothing here sets an entry back to false.
            var db = DatabaseAccess(context)
            db.open()
            val count: Int = db.countSelectedItems()
            var selectedItems: ArrayList<Model_Database> = db.showSelectedItems()
            db.close()


            if (selectedItems.size >= 0) {
                for (i in 0 until selectedItems.size) {
                    if (selectedItems.get(i).file_type == "folder_pictures" && selectedItems.get(i).item_type == "folder_pictures") {

                        Log.e("miss", "" + selectedItems.get(i).position)
                        Log.e("miss", "" + selectedItems.get(i).item_type)
                        check.put(selectedItems.get(i).position, true)
                    }
                }
            }

            // Only a BTMain context gets the refreshed count; any database or cast failure is
            // swallowed, and the tick state from check is still applied below.
            if (context is BTMain) {
                (context as BTMain).setSize_and_Number(count, "")
            }
        } catch (e: Exception) {
        }


        // Only an explicit false hides the tick; a null from an index missing in check shows it.
        if (check.get(index) == false) {
            holder.linear_tick.visibility = View.INVISIBLE
        } else {
            holder.linear_tick.visibility = View.VISIBLE
        }

        try {

            // Glide loads the folder's firstPic centre-cropped; a null context fails the !! into
            // the catch, so the row's image and texts are not updated.
            Glide.with(context!!).load(filter_image_folders.get(position).firstPic)
                .apply(RequestOptions().centerCrop())
                .into(holder.folderPic)

            var foldername = "" + (filter_image_folders.get(position).folder_name)
            // Shows the picture count, e.g. 12 becomes "12 Media".
            var foldeerssize: String =
                "" + (filter_image_folders.get(position).numberOfPics).toString() + " Media"


            holder.folderSize?.text = foldeerssize
            holder.folderName?.text = foldername

        } catch (e: Exception) {
        }


        // The position is captured at bind time and indexes the filtered list; the folder is handed
        // on with its index in the unfiltered list.
        holder?.itemView?.setOnClickListener(View.OnClickListener {

            try {

                val folderpath: String = filter_image_folders.get(position).folder_path


                btfragment!!.getAllImagesFromFolder(folderpath, index)


            } catch (e: Exception) {

            }


        })

        // The toggle uses the same index as check, so the right folder changes whatever filter is
        // active.
        holder?.itemView?.setOnLongClickListener(View.OnLongClickListener {

            if (check.get(index) == false) {

                check.put(index, true)




                holder.linear_tick.visibility = View.VISIBLE
                var folderPath: String = filter_image_folders.get(position).folder_path
                // All images directly in the folder are inserted, one row each, sharing this
                // folder's index.
                val allimages: ArrayList<Model_Images> = ImagesFromFolder(folderPath)
                try {

                    var db = DatabaseAccess(context)
                    db.open()

                    for (i in 0 until (allimages.size)) {
                        Log.e(
                            "opp",
                            "" + allimages.get(i).img_str_path
                        )

                        // The label of the current navigation destination is stored with each row
                        // and is looked up once per image; a context that is not an Activity
                        // throws here, ending the loop while rows already inserted stay.
                        var currentFragment =
                            Navigation.findNavController(context as Activity, R.id.nav_host_fragment)
                                .getCurrentDestination()
                        val label = "${currentFragment!!.label}"

                        val values: HashMap<String, String> = HashMap()
                        values.put("fragmentlabel", label)
                        values.put("filetype", "folder_pictures")
                        values.put("item_type", "folder_pictures")
                        // Stores the folder's index in image_folders; later binds read it back
                        // into check, and the unselect branch passes it to deleteSelectedItems.
                        values.put("position", index.toString())
                        values.put("itempath", allimages.get(i).img_str_path)
                        values.put("itemname", allimages.get(i).img_title)
                        values.put("itemsize", allimages.get(i).img_size)
                        db.insertSelectedItems(values)

                    }

                    // The count is read after all inserts, so BTMain is given the new total once.
                    val count: Int = db.countSelectedItems()

                    if (context is BTMain) {
                        (context as BTMain).setSize_and_Number(count, "")
                    }
                    db.close()
                } catch (e: Exception) {
                }


            } else {
                // check is cleared and the tick hidden before the database work, so the view shows
                // unticked even if the deletion fails.
                check.put(index, false)

                holder.linear_tick.visibility = View.INVISIBLE


                try {

                    var db = DatabaseAccess(context)
                    db.open()
                    var selectedItems: ArrayList<Model_Database> = db.showSelectedItems()
                    db.countSelectedItems()



                    if (selectedItems.size >= 0) {
                        for (i in 0 until selectedItems.size) {
                            // The name of each stored folder-picture row is passed with this
                            // folder's index to deleteSelectedItems; after each call the count is
                            // re-read and pushed to BTMain, and that cast needs a BTMain context.
                            if (selectedItems.get(i).file_type == "folder_pictures" && selectedItems.get(
                                    i
                                ).item_type == "folder_pictures"
                            ) {
                                var itemName: String = selectedItems.get(i).itemname
                                db.deleteSelectedItems(index.toString(), itemName)
                                val count: Int = db.countSelectedItems()
                                (context as BTMain)
                                    .setSize_and_Number(count, "")
                            }
                        }
                        db.close()
                    }
                } catch (e: Exception) {
                }

            }


            // Returning true consumes the long press, so the click listener does not also fire.
            true
        })


    }


    override fun getItemCount(): Int {

        return filter_image_folders.size

    }


    override fun getFilter(): Filter {

        return object : Filter() {
            /**
             * An empty query restores the full image_folders list; otherwise a folder is kept when
             * its name contains the query, ignoring case in the default locale, e.g. "cam" keeps
             * "Camera".
             */
            override fun performFiltering(charSequence: CharSequence): FilterResults {


                var filterResults: FilterResults = FilterResults()
                try {

                    var charString = charSequence.toString()
                    if (charString.length == 0) {
                        filterResults.values = image_folders
                    } else {
                        val filterlist = ArrayList<Model_Images>()


                        for (modelall in image_folders) {

                            var folderName: String = modelall.folder_name

                            if (folderName.lowercase(Locale.getDefault())
                                    .contains(charString.lowercase(Locale.getDefault()))
                            ) {


                                filterlist.add(modelall)
                            }

                            // values is set only inside the loop, so with no folders at all it
                            // stays null; the cast in publishResults then throws and the shown
                            // list is left as it was.
                            filterResults.values = filterlist
                        }


                    }

                } catch (e: Exception) {
                }

                return filterResults
            }

            override fun publishResults(
                charSequence: CharSequence,
                filterResults: FilterResults
            ) {


                try {
                    // Replacing the list and calling notifyDataSetChanged rebinds every row, and
                    // each bind reloads the ticks from the database.
                    filter_image_folders = filterResults.values as ArrayList<Model_Images>
                    notifyDataSetChanged()
                } catch (e: Exception) {
                }



            }
        }


    }


    /**
     * Returns the images directly in the folder folderPath, newest first by DATE_TAKEN; rows
     * without a size are skipped, and any failure yields the items collected so far.
     */
    fun ImagesFromFolder(folderPath: String): ArrayList<Model_Images> {
        var images: ArrayList<Model_Images> = ArrayList()

        try {
            var thumbColumn: Int = 0
            var pathColumn: Int = 0
            var titleColumn: Int = 0
            var sizeColumn: Int = 0
            val images_media = MediaStore.Files.FileColumns.DATA
            val file_path: String = MediaStore.Files.FileColumns.DATA

            var external_path: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val images_media_id = MediaStore.Files.FileColumns._ID

            // DATA appears twice in the projection, as images_media and as file_path, so the path
            // and the thumbnail are read from the same column.
            var columns = arrayOf(
                images_media, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, images_media_id, file_path,
                MediaStore.Images.ImageColumns.DATE_MODIFIED, MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.SIZE
            )

            var size: String = MediaStore.Images.Media.SIZE


            var selection: String =
                images_media + " like ? and " + images_media + " not like ?"


            // folderPath ends with "/": DATA starts with it and has no further "/", so only the
            // folder's own files match.
            var selectionArgs: Array<String> = arrayOf("$folderPath%", "$folderPath%/%")

            var sortOrder: String = MediaStore.Images.Media.DATE_TAKEN + " DESC"

            // A null cursor fails the !!, and the outer catch then returns the empty list.
            var cursor: Cursor = context!!.contentResolver.query(
                external_path,
                columns,
                selection,
                selectionArgs,
                sortOrder
            )!!

            try {

                var imageSize: String

                pathColumn = cursor.getColumnIndexOrThrow(images_media)
                thumbColumn = cursor.getColumnIndexOrThrow(file_path)
                titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE)
                sizeColumn = cursor.getColumnIndexOrThrow(size)

                while (cursor.moveToNext()) {

                    // A row with a missing SIZE is skipped; a non-numeric SIZE throws here, which
                    // ends the loop at the inner catch.
                    var sizers = cursor.getString(sizeColumn) ?: continue
                    var bytess = sizers.toLong()

                    // The byte count is turned into text, e.g. 500 becomes "500 B".
                    imageSize = humanReadableByteCountBin(bytess)

                    var imagePath = cursor.getString(pathColumn)

                    var model: Model_Images = Model_Images()
                    model.img_boolean_selected = false
                    model.img_str_path = imagePath
                    model.img_str_thumb = cursor.getString(thumbColumn)
                    model.img_title = cursor.getString(titleColumn)
                    model.img_size = imageSize
                    images.add(model)

                }

            } catch (e: java.lang.Exception) {

            } finally {
                // The cursor is closed however the loop ends, including through the inner catch.
                cursor.close()
            }


        } catch (e: Exception) {

        }



        return images


    }


    /**
     * Formats a byte count in steps of 1024, using the unit letters K, M, G, T, P and E with one
     * decimal; any exception gives "0.0" with no unit.
     */
    fun humanReadableByteCountBin(bytes: Long): String {
        try {
            // Long.MIN_VALUE has no positive counterpart, so it becomes Long.MAX_VALUE and
            // Math.abs cannot overflow; the sign is restored by the multiplication with signum.
            val absBytes = if (bytes == Long.MIN_VALUE) Long.MAX_VALUE else Math.abs(bytes)
            // Below 1024 the raw signed count is printed, e.g. -500 gives "-500 B".
            if (absBytes < 1024) {
                return "$bytes B"
            }
            var value = absBytes
            val ci: CharacterIterator = StringCharacterIterator("KMGTPE")
            var i = 40
            // Step through binary units, dividing by 1024 per step
            while (i >= 0 && absBytes > 0xfffccccccccccccL shr i) {
                value = value shr 10
                ci.next()
                i -= 10
            }
            value *= java.lang.Long.signum(bytes).toLong()
            // value has been shifted right ten bits for each unit step past K, and the final
            // division by 1024.0 takes one more step with a fraction, in the unit that ci points
            // to.
            return String.format("%.1f %cB", value / 1024.0, ci.current())
        } catch (e: Exception) {
        }
        return "0.0"
    }

}
