/*
 * Shows audio folders in a RecyclerView, lets the user filter them by name, open one with a click,
 * and select or unselect all its audio files with a long press. Selection lives in two places: the
 * check map, keyed by a folder's index in the unfiltered list, and the selected-items table
 * reached through DatabaseAccess, which every bind reads back to re-mark folders. A long press
 * that selects queries MediaStore for the folder's own files and writes one row per file, while
 * one that unselects deletes rows. Either change reports the new count to the activity. Filtering
 * swaps the displayed list, while indexes keep pointing into the full list.
 */
package com.ValteRix.bluetoothsharefilesender.adapters

import android.database.Cursor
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
import androidx.fragment.app.FragmentActivity
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.ValteRix.bluetoothsharefilesender.BTMain
import com.ValteRix.bluetoothsharefilesender.R
import com.ValteRix.bluetoothsharefilesender.db.DatabaseAccess
import com.ValteRix.bluetoothsharefilesender.model.Model_Audio
import com.ValteRix.bluetoothsharefilesender.ui.music.BTFragmentMusic
import java.text.StringCharacterIterator
import java.util.Locale

/**
 * audio_folders is the full list and must be non-null, because init, binding and filtering
 * dereference it with !!. activity serves database access, MediaStore queries and navigation, and
 * btfragment opens a clicked folder.
 */
class BTAudioFolderAdapter(var activity: FragmentActivity?, var audio_folders:ArrayList<Model_Audio>?, var btfragment: BTFragmentMusic?): RecyclerView.Adapter<BTAudioFolderAdapter.ViewHolder>(),
    Filterable {

    /**
     * The list the RecyclerView shows, and the one that onBindViewHolder positions index into. It
     * starts as the same list as audio_folders and is replaced only by publishResults.
     */
    var filter_audio_folders:ArrayList<Model_Audio>?
    var check = HashMap<Int, Boolean>()

    /**
     * Every lookup uses !!, so inflating a layout without these ids throws when the holder is
     * created.
     */
    class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        var folderPic=itemView.findViewById<ImageView>(R.id.folderPic)!!
        var linear_tick=itemView.findViewById<RelativeLayout>(R.id.linear_tick)!!
        var folderName=itemView.findViewById<TextView>(R.id.folderName)!!
        var folderSize=itemView.findViewById<TextView>(R.id.folderSize)!!
    }

    init {
        filter_audio_folders = this.audio_folders

        // every folder starts unselected
        val size=audio_folders!!.size
        if (size>=0){
            for (i in 0 .. size){
                check[i] = false
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var inflater= LayoutInflater.from(parent.context)
        var view = inflater.inflate(R.layout.btaudiofolderadapter, parent, false)
        return ViewHolder(view)
    }

    /**
     * Rebuilds tick state from the database on every bind, then wires click and long-click
     * handlers that capture this bind's position and index. With a filter applied the two differ:
     * position picks from filter_audio_folders, index from audio_folders.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The folder's index in the unfiltered list keys its tick and its stored rows.
        val index = audio_folders!!.indexOf(filter_audio_folders!![position])
        // Any database failure is swallowed here, leaving check as it was and skipping the count
        // update.
        try {
            val dbAcess = DatabaseAccess(activity)
            dbAcess.open()
            val count=dbAcess.countSelectedItems()
            val res = dbAcess.showSelectedItems()
            dbAcess.close()

            val size = res.size
            if (size!=0) {
                for (i in 0 until size) {
                    if (res[i].file_type == "folder_audio") {
                        if (res[i].item_type == "folder_audio") {
                            Log.e("miss", "" + res[i].position)
                            Log.e("miss", "" + res[i].item_type)
                            // This only ever sets entries to true. The stored position is the
                            // folder's index in the unfiltered list.
                            check[res[i].position] = true
                        }
                    }

                }
            }
            // The count reaches the activity only when it is a BTMain, and the second argument is
            // always an empty string here.
            if(activity is BTMain){
                (activity as BTMain).setSize_and_Number(count,"")
            }
        }catch (e:Exception){

        }

        // Since the database pass above only sets entries to true, a folder turned off by long
        // press stays off only once its rows are deleted.
        if (check[index] == false) {
            holder.linear_tick.visibility = View.INVISIBLE
        } else {
            holder.linear_tick.visibility = View.VISIBLE
        }

        try {
            // Shows the folder name and "<n> Media". An exception leaves a recycled holder with
            // its previous row's text.
            var folderNamee = ""+filter_audio_folders!![position].folder_name
            var folderSizee=""+filter_audio_folders!![position].getNumberOfAuds()+" Media"
            holder.folderSize.text=folderSizee
            holder.folderName.text=folderNamee



        }catch (e:Exception){

        }
        // Opens the folder in the fragment and records its path and unfiltered index in
        // BTFragmentMusic's static fields. position is captured at bind time, so it refers to the
        // row as last bound.
        holder.itemView.setOnClickListener(View.OnClickListener {
            try {
                val folderPath=filter_audio_folders!![position].folder_path
                btfragment!!.getAllAudiosFromFolder(folderPath,index)
                BTFragmentMusic.path_static=folderPath
                BTFragmentMusic.position_static=index
            }catch (e:Exception){

            }

        })


        holder.itemView.setOnLongClickListener(
            View.OnLongClickListener {

                // Toggles the folder: unselected becomes selected and rows are written, otherwise
                // it is unselected and rows are deleted.
                if (check[index] == false) {
                    check[index] = true
                    holder.linear_tick.visibility = View.VISIBLE
                    try {
                        val folderPath=filter_audio_folders!![position].folder_path
                        // Uses this adapter's own MediaStore query below, not the fragment's
                        // method of the same name.
                        var arraylist_audio = getAllAudiosFromFolder(folderPath)
                        var dbAcessnew=DatabaseAccess(activity)
                        dbAcessnew.open()
                        for (i in 0 until arraylist_audio.size) {
                            Log.e("opp", "" + arraylist_audio.get(i).aud_str_path)
                            // The navigation destination label is looked up again for each file
                            // and stored with every row as fragmentlabel.
                            val navController = Navigation.findNavController(activity!!, R.id.nav_host_fragment)
                            var destinationLabel = navController.currentDestination!!.label

                            // One row per audio file. position holds the unfiltered folder index
                            // that onBindViewHolder reads back to re-mark the tick.
                            val entry = HashMap<String, String>()

                            entry["fragmentlabel"] = "$destinationLabel"
                            entry["filetype"] = "folder_audio"
                            entry["item_type"] = "folder_audio"
                            entry["position"] = "$index"
                            entry["itempath"] = arraylist_audio.get(i).aud_str_path
                            entry["itemname"] = arraylist_audio.get(i).aud_title
                            entry["itemsize"] = arraylist_audio.get(i).aud_size

                            dbAcessnew.insertSelectedItems(entry)

                        }

                        // Counted after all inserts, so the activity sees one update for the whole
                        // folder.
                        val countAgain=dbAcessnew.countSelectedItems()
                        if(activity is BTMain){
                            (activity as BTMain).setSize_and_Number(countAgain,"")
                        }

                        dbAcessnew.close()
                    }catch (e:Exception){

                    }
                } else {
                    // Clearing check alone would not last, because the next bind re-marks from
                    // stored rows. The loop below removes them.
                    check[index] = false
                    holder.linear_tick.visibility = View.INVISIBLE
                    try {
                        val dbAcessnew=DatabaseAccess(activity)
                        dbAcessnew.open()
                        val res=dbAcessnew.showSelectedItems()
                        dbAcessnew.countSelectedItems()
                        val size=res.size
                        // Each stored folder_audio row is passed to deleteSelectedItems with this
                        // folder's index and that row's name, and which rows go is decided by that
                        // method. The count is refreshed after every delete.
                        for (i in 0..size-1){
                            if(res[i].file_type == "folder_audio"){
                                if(res[i].item_type == "folder_audio"){
                                    val itemname = res[i].itemname
                                    dbAcessnew.deleteSelectedItems(index.toString(),itemname )
                                    val count=dbAcessnew.countSelectedItems()
                                    (activity as BTMain).setSize_and_Number(count,"")
                                }
                            }
                        }
                        dbAcessnew.close()
                    }catch (e:Exception){

                    }
                }
                // Returning true consumes the long press so the click listener does not also fire.
                return@OnLongClickListener true



            }
        )

    }

    /**
     * Counts the filtered list, so positions never exceed filter_audio_folders.
     */
    override fun getItemCount(): Int {
        return filter_audio_folders!!.size
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * An empty key restores the full list. Otherwise, folders whose name contains the key,
             * both lower-cased in the default locale, are kept in their original order: key "rock"
             * keeps "Rock Hits" and "Punk Rock".
             */
            override fun performFiltering(key: CharSequence): FilterResults {
                val filterResults = FilterResults()
                try {
                    val charString = key.toString()
                    if (charString.isEmpty()) {
                        filterResults.values = audio_folders
                    } else {
                        val list = ArrayList<Model_Audio>()
                        for (row in audio_folders!!) {
                            if (row.folder_name.lowercase(Locale.getDefault())
                                    .contains(charString.lowercase(Locale.getDefault()))
                            ) {
                                list.add(row)
                            }
                            filterResults.values = list
                        }
                    }
                }catch (e:Exception){

                }
                return filterResults
            }

            /**
             * Runs on the main thread. notifyDataSetChanged rebinds every visible row, and each
             * bind rereads the database.
             */
            override fun publishResults(key: CharSequence, filterResults: FilterResults) {
                try {
                    filter_audio_folders = filterResults.values as ArrayList<Model_Audio>
                    notifyDataSetChanged()
                }catch (e: Exception){

                }
            }
        }
    }

    /**
     * Lists the audio files directly inside path, newest modified first, each unselected and
     * holding its title, path and formatted size. On a failure the rows read so far are still
     * returned, and the cursor is closed in every case.
     */
    fun getAllAudiosFromFolder(path: String): ArrayList<Model_Audio>{
        var list=ArrayList<Model_Audio>()
        var cursor: Cursor? = null

        try {

            val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            val projection = arrayOf(MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.BUCKET_DISPLAY_NAME, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATE_MODIFIED, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.SIZE)
            val selection: String = MediaStore.Audio.Media.DATA + " like ? and " + MediaStore.Audio.Media.DATA + " not like ?"
            // Only the folder's own files match: DATA starts with path and has no further "/". A
            // null cursor throws here, and the method returns an empty list.
            cursor = activity!!.contentResolver.query(uri, projection, selection, arrayOf("$path%", "$path%/%"), MediaStore.Audio.Media.DATE_MODIFIED + " DESC")!!
            // getColumnIndexOrThrow throws if a column is absent, ending the read before any row
            // is added.
            val column_index_data: Int = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
            val audio_title: Int = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)
            val audio_sizecol: Int = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)
            while (cursor.moveToNext()) {

                // A row with a null SIZE is skipped.
                val size=humanReadableByteCountBin((cursor.getString(audio_sizecol) ?: continue).toLong())

                val audioPath: String = cursor.getString(column_index_data)

                var audio = Model_Audio()
                audio.setAud_boolean_selected(false)
                audio.aud_str_path = audioPath
                audio.aud_title = cursor.getString(audio_title)
                audio.aud_size = size


                list.add(audio)
            }
        }catch (e:Exception){

        } finally {
            cursor?.close()
        }

        return list
    }

    // formats a byte count with binary (1024-based) units, e.g. "1.5 MB"
    fun humanReadableByteCountBin(bytes: Long): String {
        // Any exception yields "0.0" with no unit.
        return try {
            // Long.MIN_VALUE has no positive counterpart, so it is clamped to Long.MAX_VALUE
            // before comparing.
            val absB = if (bytes == Long.MIN_VALUE) Long.MAX_VALUE else Math.abs(bytes)
            // Magnitudes under 1024 print the raw count with its sign, for example -12 gives "-12
            // B". This return leaves the function directly.
            if (absB < 1024) {
                return "$bytes B"
            }
            var value = absB
            // Each loop pass divides value by 1024 through a 10-bit shift and moves to the next
            // unit letter, starting at K. For 1536 bytes the loop does not run, so the result is
            // 1536 / 1024.0, giving "1.5 KB".
            val ci = StringCharacterIterator("KMGTPE")
            var i = 40
            while (i >= 0 && absB > 0xfffccccccccccccL shr i) {
                value = value shr 10
                ci.next()
                i -= 10
            }
            // Restores the sign that abs removed.
            value *= java.lang.Long.signum(bytes).toLong()

            // String.format uses the default locale, so the decimal separator may be a comma.
            java.lang.String.format("%.1f %cB", value / 1024.0, ci.current())
        } catch (e: Exception) {
            "0.0"
        }

    }
}
