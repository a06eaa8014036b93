/*
 * Scans external storage for folders that directly hold documents with the listed extensions,
 * shows them in a three-column grid, and can switch that grid to a flat list of one folder's
 * documents. onCreateView binds the views that every later method dereferences with !!, so it must
 * run before onActivityCreated, fn_documents or ViewVisible. onActivityCreated builds the folder
 * list with getFolderContaingFiles and installs a BTFileFolderAdapter. fn_documents swaps in a
 * BTDocsAdapter stored in BTDocs_adapter. The search listener filters whichever of the two
 * adapters exists.
 */
package com.ValteRix.bluetoothsharefilesender.ui.files

import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ValteRix.bluetoothsharefilesender.R
import com.ValteRix.bluetoothsharefilesender.adapters.BTDocsAdapter
import com.ValteRix.bluetoothsharefilesender.adapters.BTFileFolderAdapter
import com.ValteRix.bluetoothsharefilesender.model.Model_Files
import java.io.File
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class BTFragmentFiles : Fragment() {
    var search_view_files: SearchView?=null
    var rela_search_file: RelativeLayout?=null
    var recyclerview_files: RecyclerView?=null;
    /**
     * Stays null until fn_documents runs, so typing in the search view filters documents only
     * after that point.
     */
    var BTDocs_adapter: BTDocsAdapter? = null

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        val view: View = inflater.inflate(R.layout.btfragmentfile, container, false)
        search_view_files = view.findViewById(R.id.search_view_files)
        rela_search_file = view.findViewById(R.id.rela_search_file)
        recyclerview_files = view.findViewById(R.id.recyclerview_files)
        recyclerview_files!!.setHasFixedSize(true)
        // The folder adapter and the document adapter share this three-column grid.
        recyclerview_files!!.layoutManager = GridLayoutManager(context, 3)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Any exception here, such as a null view or an unreadable storage root, is swallowed. The
        // grid then stays empty and the search view gets no listeners.
        try {
            val path: String = Environment.getExternalStorageDirectory().absolutePath
            // Only one level below the storage root is examined, so documents in deeper subfolders
            // do not make their top-level folder appear.
            val btFolderContaingFiles: ArrayList<Model_Files> =
                getFolderContaingFiles(File(path).toString())
            val BTFile_folder_adapter = BTFileFolderAdapter(activity, btFolderContaingFiles, this)
            recyclerview_files!!.adapter = BTFile_folder_adapter
            search_view_files!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    return false
                }

                // Each keystroke goes to both adapters' filters. Returning false leaves
                // SearchView's default handling in place.
                override fun onQueryTextChange(newText: String): Boolean {
                    if (BTDocs_adapter != null) {
                        BTDocs_adapter!!.getFilter().filter(newText)
                    }
                    if (BTFile_folder_adapter != null) {
                        BTFile_folder_adapter.filter.filter(newText)
                    }
                    return false
                }
            })
            search_view_files!!.setOnCloseListener(object : SearchView.OnCloseListener {
                override fun onClose(): Boolean {
                    // Returning true tells SearchView the listener handled the close, so only this
                    // layout's visibility changes.
                    rela_search_file!!.visibility = View.GONE
                    return true
                }
            })
        } catch (e: Exception) {
        }
    }

    /**
     * For each child of path, lists that child's entries. Plain files give a null listing and are
     * skipped. For a Download folder holding a.pdf, b.ZIP and c.jpg, one entry is added and
     * addfiles is called twice. If path itself cannot be listed, folderList is null and the
     * NullPointerException is caught. The list built so far is returned, which may be empty.
     */
    fun getFolderContaingFiles(path: String?): ArrayList<Model_Files> {
        val fileList = ArrayList<Model_Files>()
        try {
            val files = File(path)
            val folderList = files.listFiles()
            val files_length = folderList.size
            for (folder_loop in 0 until files_length) {
                // Names the same entry as folderList[folder_loop], so listFiles returns null for
                // files and for unreadable directories.
                val folder =
                    File(File(path), folderList[folder_loop].name).listFiles()
                if (folder != null) {
                    var folderdata: Model_Files? = null
                    for (i in folder.indices) {
                        // The first supported document found adds the folder to the list
                        if (folder[i].name.lowercase(Locale.getDefault())
                                .endsWith(".pdf") ||
                            folder[i].name.lowercase(Locale.getDefault())
                                .endsWith(".docx") ||
                            folder[i].name.lowercase(Locale.getDefault())
                                .endsWith(".doc") ||
                            folder[i].name.lowercase(Locale.getDefault())
                                .endsWith(".html") ||
                            folder[i].name.lowercase(Locale.getDefault())
                                .endsWith(".htm") ||
                            folder[i].name.lowercase(Locale.getDefault())
                                .endsWith(".jsp") ||
                            folder[i].name.lowercase(Locale.getDefault())
                                .endsWith(".js") ||
                            folder[i].name.lowercase(Locale.getDefault())
                                .endsWith(".php") ||
                            folder[i].name.lowercase(Locale.getDefault())
                                .endsWith(".ppt") ||
                            folder[i].name.lowercase(Locale.getDefault())
                                .endsWith(".pptx") ||
                            folder[i].name.lowercase(Locale.getDefault())
                                .endsWith(".jar") ||
                            folder[i].name.lowercase(Locale.getDefault())
                                .endsWith(".zip") ||
                            folder[i].name.lowercase(Locale.getDefault())
                                .endsWith(".rar") ||
                            folder[i].name.lowercase(Locale.getDefault())
                                .endsWith(".xls") ||
                            folder[i].name.lowercase(Locale.getDefault())
                                .endsWith(".xlsx") ||
                            folder[i].name.lowercase(Locale.getDefault())
                                .endsWith(".gz")
                        ) {
                            // Only the first match creates the entry, so a folder with many
                            // documents still gets a single entry; each match adds one to its count.
                            if (folderdata == null) {
                                folderdata = Model_Files()
                                folderdata.setFolder_name(folderList[folder_loop].name)
                                folderdata.setFolder_path(folderList[folder_loop].path)
                                fileList.add(folderdata)
                            }
                            folderdata.addfiles()
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        return fileList
    }

    /**
     * Walks documents recursively, descending into every subdirectory, and shows them all in one
     * list. As in getFolderContaingFiles, extensions match in any case, so "A.PDF" is listed. Any
     * exception ends the walk silently.
     */
    fun fn_documents(documents: File, position: Int, documentsList: ArrayList<Model_Files> = ArrayList()) {
        // The flag lives in the companion object, so it is shared by every instance of this
        // fragment and is never reset here.
        files = true
        try {
            val getDocuments = documents.listFiles()
            // An empty or unreadable directory returns without touching the adapter. The grid
            // keeps showing whatever it showed before.
            if (getDocuments != null && getDocuments.size > 0) {
                for (i in getDocuments.indices) {
                    if (getDocuments[i].isDirectory) {
                        // The subfolder's documents join this list under the opened folder's position.
                        fn_documents(getDocuments[i], position, documentsList)
                    } else {
                        if (getDocuments[i].name.endsWith(".pdf", true) ||
                            getDocuments[i].name.endsWith(".docx", true) || getDocuments[i].name.endsWith(
                                ".doc", true
                            ) ||
                            getDocuments[i].name.endsWith(".html", true) ||
                            getDocuments[i].name.endsWith(".jsp", true) ||
                            getDocuments[i].name.endsWith(".htm", true) ||
                            getDocuments[i].name.endsWith(".js", true) ||
                            getDocuments[i].name.endsWith(".php", true) ||
                            getDocuments[i].name.endsWith(".ppt", true) ||
                            getDocuments[i].name.endsWith(".pptx", true) ||
                            getDocuments[i].name.endsWith(".jar", true) ||
                            getDocuments[i].name.endsWith(".zip", true) ||
                            getDocuments[i].name.endsWith(".rar", true) ||
                            getDocuments[i].name.endsWith(".gz", true) ||
                            getDocuments[i].name.endsWith(".xls", true) ||
                            getDocuments[i].name.endsWith(".xlsx", true)
                        ) {
                            // A failure to read the size yields "0.0" instead of an exception, so
                            // the entry is still added.
                            val length = getFileSize(getDocuments[i].absoluteFile)
                            val lastModifiedTime = getDocuments[i].lastModified()
                            // Uses the device's default locale and time zone to turn the
                            // modification time into day/month/year text.
                            val durationDate = SimpleDateFormat("dd/MM/yyyy").format(
                                Date(lastModifiedTime)
                            )
                            val Mobileadd = Model_Files()
                            Mobileadd.setDoc_name(getDocuments[i].name)
                            Mobileadd.setDoc_path(getDocuments[i].path)
                            Mobileadd.setDoc_size(length)
                            Mobileadd.setDoc_date(durationDate)
                            documentsList.add(Mobileadd)
                        }
                    }
                    // Runs after every entry, directories included, and in every recursive call.
                    // Because documentsList is one shared list, the adapter set last by the
                    // outermost loop ends up holding every document found.
                    BTDocs_adapter = BTDocsAdapter(activity, documentsList, this, position)
                    recyclerview_files!!.adapter = BTDocs_adapter
                }
            }
        } catch (e: Exception) {
        }
    }


    /**
     * Returns a size string without a unit for the MiB and KiB branches. Only the byte branch
     * appends " B". 1,572,864 bytes gives "1.5", 2048 gives "2", and exactly 1024 is not above
     * KiB, so it gives "1024 B". A directory fails the require check and gives "0.0".
     */
    fun getFileSize(file: File): String {
        var size: String
        try {
            require(file.isFile) { "Expected a file" }
            val length = file.length().toDouble()
            size = if (length > MiB) {
                format.format(length / MiB)
            } else if (length > KiB) {
                format.format(length / KiB)
            } else {
                format.format(length) + " B"
            }
        } catch (e: Exception) {
            size = "0.0"
        }
        return size
    }

    /**
     * Shows the search bar, sets isIconified to false so the SearchView is expanded rather than
     * shown as an icon, and moves focus into it. It throws if called before onCreateView has bound
     * the views.
     */
    fun ViewVisible() {
        rela_search_file!!.visibility = View.VISIBLE
        search_view_files!!.isFocusable = true
        search_view_files!!.isIconified = false
        search_view_files!!.requestFocusFromTouch()
    }


    companion object {
        var files = false

        /**
         * Prints at most two decimal places and drops trailing zeros, so 1.50 prints as "1.5".
         */
        private val format = DecimalFormat("#.##")
        private const val MiB: Long = 1024 * 1024
        private const val KiB: Long = 1024
    }

}
