/*
 * Shows device audio in a three-column grid, first as folders and then as the files of one folder.
 * AudioDataTask is started in onCreateView and hands the folder list back through SuccessData,
 * which installs the folder adapter. getAllAudiosFromFolder queries MediaStore for one folder and
 * swaps in a file adapter on the same RecyclerView. The search field filters whichever of the two
 * adapters exist, so onCreateView must run before the other methods touch the views.
 */
package com.ValteRix.bluetoothsharefilesender.ui.music

import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ValteRix.bluetoothsharefilesender.R
import com.ValteRix.bluetoothsharefilesender.adapters.BTAudioAdapter
import com.ValteRix.bluetoothsharefilesender.adapters.BTAudioFolderAdapter
import com.ValteRix.bluetoothsharefilesender.interfaces.OnAudioDataLoad
import com.ValteRix.bluetoothsharefilesender.model.Model_Audio
import com.ValteRix.bluetoothsharefilesender.task.AudioDataTask
import java.text.StringCharacterIterator

class BTFragmentMusic : Fragment(), OnAudioDataLoad {
    var recyclerview_aud: RecyclerView? = null
    var BTAudio_adapter: BTAudioAdapter? = null
    var audios_selected: TextView? = null
    var audio_size: TextView? = null
    var search_view_music: SearchView? = null
    var rela_search_music: RelativeLayout? = null
    var root: View? = null
    var BTAudio_folder_adapter: BTAudioFolderAdapter? = null
    /**
     * Holds the last list handed to SuccessData.
     */
    var audio_folders: ArrayList<Model_Audio>? = null
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        root = inflater.inflate(R.layout.btfragmentmusic, container, false)
        search_view_music = root!!.findViewById(R.id.search_view_music)
        rela_search_music = root!!.findViewById(R.id.rela_search_music)
        recyclerview_aud = root!!.findViewById(R.id.recyclerview_aud)
        recyclerview_aud!!.setHasFixedSize(true)
        recyclerview_aud!!.layoutManager = GridLayoutManager(activity, 3)
        // The task's result arrives through SuccessData, which replaces the grid's adapter with
        // the folder adapter.
        AudioDataTask(requireActivity(), this).execute()
        search_view_music!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                try {
                    // An adapter is filtered only once it exists: the folder adapter after
                    // SuccessData, the file adapter after a folder is opened. Any exception from
                    // filtering is swallowed, and returning false leaves the SearchView's default
                    // handling in place.
                    if (BTAudio_folder_adapter != null) {
                        BTAudio_folder_adapter!!.filter!!.filter(newText)
                    }
                    if (BTAudio_adapter != null) {
                        BTAudio_adapter!!.filter!!.filter(newText)
                    }
                } catch (ignored: Exception) {
                }
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })
        // Returning true marks the close event as handled, so only the search bar is hidden here.
        search_view_music!!.setOnCloseListener {
            rela_search_music!!.visibility = View.GONE
            true
        }
        return root
    }

    /**
     * Setting isIconified to false expands the field, and the focus request lets typing start at
     * once.
     */
    fun ViewVisible() {
        rela_search_music!!.visibility = View.VISIBLE
        search_view_music!!.isFocusable = true
        search_view_music!!.isIconified = false
        search_view_music!!.requestFocusFromTouch()
    }

    fun setSize_and_Number(number: Int, size: String?) {
        try {
            // Any exception here is swallowed, leaving the labels unchanged.
            audios_selected!!.text = "$number files selected"
            audio_size!!.text = size
        } catch (ignored: Exception) {
        }
    }

    fun getAllAudiosFromFolder(path: String, position: Int) {
        var cursor: Cursor? = null
        try {
            // Sets the shared companion flag.
            music = true
            val audios_this_folder = ArrayList<Model_Audio>()
            val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            val projection = arrayOf(
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.DATE_MODIFIED,
                    MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.SIZE
            )
            // With path "/Music/", "/Music/a.mp3" matches the first pattern only and is kept,
            // while "/Music/sub/b.mp3" also matches "/Music/%/%" and is dropped.
            val selection = MediaStore.Audio.Media.DATA + " like ? and " + MediaStore.Audio.Media.DATA + " not like ? "
            // The path (which ends with "/") is bound as an argument; only the audio directly in it
            // matches, not that of deeper folders.
            val selectionArgs = arrayOf<String?>("$path%", "$path%/%")
            // Audio has no date taken, so the newest modified come first.
            val sortOrder = MediaStore.Audio.Media.DATE_MODIFIED + " DESC"
            cursor = requireActivity().contentResolver.query(uri, projection, selection, selectionArgs, sortOrder)
            // A null cursor or a missing column throws into the catch below, so the grid keeps its
            // previous adapter.
            val column_index_aud = cursor!!.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
            val column_index_aud_title = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)
            val column_index_aud_size = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)
            while (cursor.moveToNext()) {
                // A row with a null size is skipped.
                val sizeText = cursor.getString(column_index_aud_size) ?: continue
                // A size that is not a number throws and ends the whole loop in the catch, so no
                // file adapter is set.
                val calculatedSize = humanReadableByteCountBin(sizeText.toLong())
                val audioPath = cursor.getString(column_index_aud)
                val model_audio = Model_Audio()
                model_audio.setAud_boolean_selected(false)
                model_audio.setAud_str_path(audioPath)
                model_audio.setAud_title(cursor.getString(column_index_aud_title))
                model_audio.setAud_size(calculatedSize)
                audios_this_folder.add(model_audio)
            }

            // Each call builds a fresh adapter and replaces the folder adapter in the same grid.
            BTAudio_adapter = BTAudioAdapter(activity, audios_this_folder, this, position)
            recyclerview_aud!!.adapter = BTAudio_adapter
        } catch (ignored: Exception) {
        } finally {
            // Runs on success and on failure, so the cursor is always released.
            cursor?.close()
        }
    }

    override fun SuccessData(data: ArrayList<Model_Audio>?): ArrayList<Model_Audio> {
        audio_folders = data
        BTAudio_folder_adapter = BTAudioFolderAdapter(activity, audio_folders, this)
        recyclerview_aud!!.adapter = BTAudio_folder_adapter
        // A null list is still passed to the adapter, and the non-null assertion then throws here.
        return data!!
    }

    companion object {
        /**
         * These fields are shared by every instance. In this code only music is written.
         */
        var position_static = 0
        var abc = false
        var path_static: String? = null
        var music = false

        // Formats a byte count with binary (1024-based) units, e.g. "1.5 MB".
        fun humanReadableByteCountBin(bytes: Long): String {
            // Returned only if formatting throws.
            var result = "0.0"
            try {
                // Long.MIN_VALUE has no positive absolute value, so it is mapped to
                // Long.MAX_VALUE.
                val absB = if (bytes == Long.MIN_VALUE) Long.MAX_VALUE else Math.abs(bytes)
                if (absB < 1024) {
                    // Small values keep their sign, so -5 gives "-5 B".
                    return "$bytes B"
                }
                var value = absB
                val ci = StringCharacterIterator("KMGTPE")
                var i = 40
                // Each pass shifts the value down by 10 bits and moves to the next unit letter.
                // For 1536, the first threshold (0xfffcc, which is 1048524) is not exceeded, so
                // the result is 1536/1024, giving "1.5 KB". For 1048576 the loop runs once, giving
                // 1024 with 'M', which prints "1.0 MB".
                while (i >= 0 && absB > 0xfffccccccccccccL shr i) {
                    value = value shr 10
                    ci.next()
                    i -= 10
                }
                // The shifting used the absolute value, so the sign is put back here.
                value *= java.lang.Long.signum(bytes).toLong()
                // Formatting uses the default locale, so the decimal separator may be a comma.
                result = String.format("%.1f %cB", value / 1024.0, ci.current())
            } catch (ignored: Exception) {
            }
            return result
        }
    }
}
