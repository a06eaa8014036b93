/*
 * Shows the device's external-storage images in a three-column grid, first as one tile per folder
 * and then, after getAllImagesFromFolder, as the images of one folder. Folder tiles come from a
 * MediaStore scan that groups rows by folder path. A folder's images come from a second query
 * limited to that path, newest first. Both adapters stay referenced, so the SearchView and the
 * search dialog can pass their text to the adapters' filters. ViewVisible shows and focuses the
 * search bar, and its close listener hides it again. A companion helper formats byte counts in
 * binary units.
 */
package com.ValteRix.bluetoothsharefilesender.ui.pictures

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ValteRix.bluetoothsharefilesender.BTMain
import com.ValteRix.bluetoothsharefilesender.R
import com.ValteRix.bluetoothsharefilesender.adapters.BTPicsAdapter
import com.ValteRix.bluetoothsharefilesender.adapters.BTPicsFolderAdapter
import com.ValteRix.bluetoothsharefilesender.model.Model_Images
import java.text.StringCharacterIterator

class BTFragmentPics : Fragment() {

    /**
     * Holds the folder grid at first; getAllImagesFromFolder swaps its adapter to the image list
     * of one folder.
     */
    var recyclerview_images: RecyclerView? = null
    var pics_selected: TextView? = null


    /**
     * Adapter for the folder tiles, rebuilt on creation and on each dialog search.
     */
    var image_adapter: BTPicsFolderAdapter? = null
    /**
     * Stays null until a folder is opened; once set it is kept, so later query changes filter it
     * as well as the folder adapter.
     */
    var BTPics_adapter: BTPicsAdapter? = null
    var search_view_pictures: SearchView? = null
    var rela_search_pics: RelativeLayout? = null

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        val view = inflater.inflate(R.layout.btfragmentpics, container, false)
        search_view_pictures = view.findViewById(R.id.search_view_pictures)
        rela_search_pics = view.findViewById(R.id.rela_search_pics)
        recyclerview_images = view.findViewById(R.id.recyclerview_images)
        recyclerview_images!!.setHasFixedSize(true)
        recyclerview_images!!.layoutManager = GridLayoutManager(context, 3)
        // Runs the whole MediaStore folder scan synchronously while the view is being created.
        val picturePaths = picturePaths
        image_adapter = BTPicsFolderAdapter(context, picturePaths, this)
        recyclerview_images!!.adapter = image_adapter
        search_view_pictures!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String): Boolean {
                return false
            }

            // Each keystroke filters every adapter that exists. Any exception from filtering is
            // swallowed, and returning false leaves the SearchView's default handling in place.
            override fun onQueryTextChange(s: String): Boolean {
                try {
                    if (image_adapter != null) {
                        image_adapter!!.filter.filter(s)
                    }
                    if (BTPics_adapter != null) {
                        BTPics_adapter!!.filter.filter(s)
                    }
                } catch (ignore: Exception) {
                }
                return false
            }
        })
        // Returning true makes the listener handle the close, so the SearchView skips its own
        // clearing and collapsing; the surrounding bar is simply hidden.
        search_view_pictures!!.setOnCloseListener {
            rela_search_pics!!.visibility = View.GONE
            true
        }
        return view
    }

    /**
     * Shows only the count, e.g. 3 becomes "3".
     */
    fun setSize_and_Number(sum_no: Int, sum_size: String?) {
        pics_selected!!.text = "" + sum_no
    }


    // Groups all images by their containing folder, keeping a count and the last picture of each folder
    private val picturePaths: ArrayList<Model_Images>
        get() {
            val picFolders: MutableList<String> = ArrayList()
            val picFolderPaths: ArrayList<Model_Images> = ArrayList()
            try {
                val allImagesuri =
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                val projection = arrayOf(
                    MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.BUCKET_ID
                )
                // No selection or sort order is given, so every external image row comes back in
                // the provider's default order.
                val cursor = requireActivity().contentResolver.query(
                    allImagesuri, projection, null, null, null
                )
                try {
                    // On an empty cursor the first getString throws; the inner catch prints it and
                    // an empty list is returned.
                    cursor?.moveToFirst()
                    do {
                        val images_folder = Model_Images()
                        // Inside a do-while, continue jumps to the moveToNext condition, so a row
                        // with a null folder name is skipped without ending the loop.
                        val folderName = cursor!!.getString(
                            cursor.getColumnIndexOrThrow(
                                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
                            )
                        ) ?: continue
                        val datapath =
                            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                        // Cuts the path at the last "folderName/" and appends it again, so
                        // "/sdcard/DCIM/Camera/a.jpg" with folder "Camera" gives
                        // "/sdcard/DCIM/Camera/". A row without that segment, or without a folder
                        // name, is skipped and the scan goes on.
                        if (!datapath.contains(folderName + "/")) continue
                        var folderPaths = datapath.substring(0, datapath.lastIndexOf(
                            folderName + "/"))
                        folderPaths = folderPaths + folderName + "/"
                        // picFolders mirrors the folder_path of each entry in picFolderPaths, so a
                        // folder is created once and later rows only update it.
                        if (!picFolders.contains(folderPaths)) {
                            picFolders.add(folderPaths)
                            images_folder.folder_path = folderPaths
                            images_folder.folder_name = folderName
                            images_folder.firstPic = datapath
                            images_folder.addpics()
                            picFolderPaths.add(images_folder)
                        } else {
                            // Linear scan over the folders so far; every entry with a matching
                            // path gets the newer datapath and one more count.
                            for (i in picFolderPaths.indices) {
                                if (picFolderPaths[i].folder_path == folderPaths) {
                                    picFolderPaths[i].firstPic = datapath
                                    picFolderPaths[i].addpics()
                                }
                            }
                        }
                    } while (cursor!!.moveToNext())
                } catch (ignore: java.lang.Exception) {
                    ignore.printStackTrace()
                } finally {
                    cursor?.close()
                }
            } catch (ignore: java.lang.Exception) {
            }
            return picFolderPaths
        }

    /**
     * Loads the images directly inside path and replaces the grid's adapter with a BTPicsAdapter
     * for them. If the query or a row fails, the catch leaves the current adapter in place and the
     * cursor is still closed.
     */
    fun getAllImagesFromFolder(
        path: String, saved_position: Int,
    ) {
        var cursor: Cursor? = null
        try {
            // The companion flag is set before the query runs, so it is true even when loading
            // fails.
            pictures = true
            val images = ArrayList<Model_Images>()
            var image: Model_Images
            val collection: Uri =
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val projection = arrayOf(
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Thumbnails.DATA,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.ImageColumns.TITLE,
                MediaStore.Images.Media.SIZE
            )
            val selection =
                MediaStore.Images.Media.DATA + " like ? and " + MediaStore.Images.Media.DATA + " not like ? "
            // Only the images directly in path (which ends with "/"), not those of its subfolders. A
            // '%' or '_' inside path acts as a wildcard.
            val selectionArgs = arrayOf("$path%", "$path%/%")

            val sortOrder =
                MediaStore.Images.Media.DATE_TAKEN + " DESC"
            cursor = requireActivity().contentResolver.query(
                collection, projection, selection,
                selectionArgs, sortOrder
            )
            val columnIndexData = cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            val columnIndexThumb =
                cursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.DATA)
            val title =
                cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.TITLE)
            val size_index =
                cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)
            // The cursor starts before the first row, so every row is read. A row with a null SIZE
            // is skipped.
            while (cursor.moveToNext()) {
                // SIZE is read as text and parsed; a value that is not a number throws and aborts
                // the whole load.
                val bytes = cursor.getString(size_index)?.toLong() ?: continue
                val size = humanReadableByteCountBin(bytes)
                val absolutePathOfImage = cursor.getString(columnIndexData)
                image = Model_Images()
                image.img_boolean_selected = false
                image.img_str_path = absolutePathOfImage
                image.img_str_thumb = cursor.getString(columnIndexThumb)
                image.img_title = cursor.getString(title)
                image.img_size = size
                images.add(image)
            }
            BTPics_adapter = BTPicsAdapter(
                activity, images, this,
                saved_position
            )
            recyclerview_images!!.adapter = BTPics_adapter
        } catch (ignore: java.lang.Exception) {
        } finally {
            cursor?.close()
        }
    }

    /**
     * Builds a dialog with a text field. Search rescans MediaStore, installs a fresh folder
     * adapter, filters it by the typed text and closes the dialog. main must not be null, because
     * it is forced to a Context.
     */
    fun SearchDilog(main: BTMain?) {
        val mContext: Context = main!!
        val inflater = LayoutInflater.from(mContext)
        val subView = inflater.inflate(R.layout.search_dialog, null)
        val alertDialog = AlertDialog.Builder(mContext)
        alertDialog.setView(subView)
        val search_view = subView.findViewById<EditText>(R.id.search_view2)
        val search_button = subView.findViewById<Button>(R.id.button_search)
        val cancel_button = subView.findViewById<Button>(R.id.button_cancel)
        val alert = alertDialog.create()
        alert.show()
        search_button.setOnClickListener {
            val string = search_view.text.toString()
            val picturePaths = picturePaths
            image_adapter = BTPicsFolderAdapter(
                main,
                picturePaths, this
            )
            recyclerview_images!!.adapter = image_adapter
            image_adapter!!.filter.filter(string)
            alert.cancel()
        }
        cancel_button.setOnClickListener { alert.cancel() }
    }

    /**
     * Shows the search bar and expands the SearchView (isIconified = false) so it can take input
     * at once.
     */
    fun ViewVisible() {
        rela_search_pics!!.visibility = View.VISIBLE
        search_view_pictures!!.isFocusable = true
        search_view_pictures!!.isIconified = false
        search_view_pictures!!.requestFocusFromTouch()
    }

    companion object {
        /**
         * Companion field, so it is shared by every instance of this fragment.
         */
        var pictures = false
        /**
         * Formats a byte count with one decimal and a binary unit letter. Any exception returns
         * "0.0".
         */
        fun humanReadableByteCountBin(bytes: Long): String {
            var str = "0.0"
            try {
                // Math.abs(Long.MIN_VALUE) would overflow back to a negative number, so that one
                // input is clamped to Long.MAX_VALUE.
                val absB = if (bytes == Long.MIN_VALUE) Long.MAX_VALUE else Math.abs(bytes)
                if (absB < 1024) {
                    // The raw value keeps its sign, e.g. -5 gives "-5 B".
                    return "$bytes B"
                }
                var value = absB
                // Each loop pass moves this iterator to the next unit letter, starting at K.
                val ci =
                    StringCharacterIterator("KMGTPE")
                var i = 40
                // Shift down by 1024 per step while advancing the unit prefix
                while (i >= 0 && absB > 1152865209611504844L shr i) {
                    // Each pass divides by 1024. The last division by 1024.0 happens in the format
                    // call, so the printed number is one unit step beyond the shifts done here.
                    value = value shr 10
                    ci.next()
                    i -= 10
                }
                // Restores the sign that absB dropped, so negative counts print with a minus sign.
                value *= java.lang.Long.signum(bytes).toLong()
                str = String.format("%.1f %cB", value / 1024.0, ci.current())
            } catch (ignore: java.lang.Exception) {
            }
            return str
        }
    }
}
