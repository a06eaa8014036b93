/*
 * Shows one of three lists in a three-column grid: APK files, installed apps or system apps. The
 * choice is kept in SharePrefrences under the key "name". onCreateView reads that key to start the
 * matching background loader and check the matching radio button. A radio change rewrites the key
 * and starts a new loader. Each loader reports back through one of the three Success callbacks,
 * which stores the list and swaps the RecyclerView adapter. Search text is passed to the filter of
 * every adapter created so far. The host activity must be a BTMain.
 */
package com.ValteRix.bluetoothsharefilesender.ui.applications

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ValteRix.bluetoothsharefilesender.BTMain
import com.ValteRix.bluetoothsharefilesender.R
import com.ValteRix.bluetoothsharefilesender.adapters.BTApkAdapter
import com.ValteRix.bluetoothsharefilesender.adapters.BTInstalledAppAdapter
import com.ValteRix.bluetoothsharefilesender.adapters.BTSystemAppAdapter
import com.ValteRix.bluetoothsharefilesender.interfaces.OnDataLoad
import com.ValteRix.bluetoothsharefilesender.interfaces.OnInstalledAppsDataLoad
import com.ValteRix.bluetoothsharefilesender.interfaces.OnSystemAppsDataLoad
import com.ValteRix.bluetoothsharefilesender.model.Model_Apk
import com.ValteRix.bluetoothsharefilesender.model.Model_UserApps
import com.ValteRix.bluetoothsharefilesender.pref.SharePrefrences
import com.ValteRix.bluetoothsharefilesender.task.LoadDataTask
import com.ValteRix.bluetoothsharefilesender.task.LoadInstalledApps
import com.ValteRix.bluetoothsharefilesender.task.LoadSystemApps

import java.text.DecimalFormat
import java.util.ArrayList

class BTFragmentApps : Fragment(), OnDataLoad,
    OnSystemAppsDataLoad, OnInstalledAppsDataLoad {

    /**
     * This field is set in onAttach, and the cast there throws if the host is not a BTMain.
     */
    var BTMain: BTMain? = null
    var recyclerview_apk: RecyclerView? = null
    var rela_search_apps: RelativeLayout? = null
    var search_view_apps: SearchView? = null
    var adsstatus: Boolean = false
    var BTApk_adapter: BTApkAdapter? = null
    var BTInstalledApp_adapter: BTInstalledAppAdapter? = null
    var BTSystemApp_adapter: BTSystemAppAdapter? = null
    var apks: ArrayList<Model_Apk> = ArrayList()
    /**
     * Both the system and the installed callbacks overwrite this, so it holds whichever app list
     * arrived last.
     */
    var installed_apps: ArrayList<Model_UserApps> = ArrayList()
    var sortgroup: RadioGroup? = null
    var sys: RadioButton? = null
    var ins: RadioButton? = null
    var apk: RadioButton? = null

    companion object {
        private const val KiB = 1024L
        private const val MiB = 1024 * 1024L
        private val format = DecimalFormat("#.##")
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        this.BTMain = activity as BTMain
    }

    private val appname: String? = ""
    private val versionName: String? = ""
    private val lastupdate: Long = 0
    private val packagename: String? = ""
    private val icon: Drawable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.btfragmentapps, container, false)
        // This must run before the preference reads and writes below.
        SharePrefrences.init(requireActivity())

        rela_search_apps = view.findViewById(R.id.rela_search_apps)
        search_view_apps = view.findViewById(R.id.search_view_apps)

        recyclerview_apk = view.findViewById(R.id.recyclerview_apk)
        recyclerview_apk!!.setHasFixedSize(true)
        val mLayoutManager = GridLayoutManager(context, 3)
        recyclerview_apk!!.layoutManager = mLayoutManager
        // Adapters are never cleared when the list type changes, so an adapter that is no longer
        // shown still receives the filter text.
        search_view_apps!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                try {
                    if (BTApk_adapter != null) {
                        BTApk_adapter!!.getFilter().filter(newText)
                    }
                    if (BTInstalledApp_adapter != null) {
                        BTInstalledApp_adapter!!.getFilter().filter(newText)
                    }
                    if (BTSystemApp_adapter != null) {
                        BTSystemApp_adapter!!.getFilter().filter(newText)
                    }

                } catch (e: Exception) {
                }

                // Returning false leaves the SearchView's default handling in place.
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })
        // Returning true hides the search bar and skips the SearchView's own clearing and
        // collapsing.
        search_view_apps!!.setOnCloseListener {
            rela_search_apps!!.visibility = View.GONE
            true
        }

        // Load the list type saved in preferences
        try {
            // For example, "show_apks" loads APK files and "installed_apps" loads installed apps.
            // Anything else, including the "empty" default on first run, loads system apps.
            if (SharePrefrences.read("name", "empty") == "show_apks") {
                LoadDataTask(activity, this).execute()
            } else if (SharePrefrences.read("name", "empty") == "installed_apps") {
                // requireActivity throws if the fragment is detached, and the catch below then
                // swallows it, so nothing loads.
                LoadInstalledApps(requireActivity(), this).execute()
            } else if (SharePrefrences.read("name", "empty") == "system_apps") {
                LoadSystemApps(activity, this).execute()
            } else {
                LoadSystemApps(activity, this).execute()
            }
        } catch (e: Exception) {
        }

        sortgroup = view.findViewById(R.id.sortgroup)
        sys = view.findViewById(R.id.sys)
        ins = view.findViewById(R.id.ins)
        apk = view.findViewById(R.id.apk)

        try {
            if (SharePrefrences.read(
                    "name",
                    "empty"
                ) == "show_apks"
            ) {
                this.apk!!.isChecked = true
            } else if (SharePrefrences.read(
                    "name",
                    "empty"
                ) == "installed_apps"
            ) {
                ins!!.isChecked = true
            } else if (SharePrefrences.read(
                    "name",
                    "empty"
                ) == "system_apps"
            ) {
                sys!!.isChecked = true
            } else {
                // Any other stored value loads system apps above, so their button is checked.
                sys!!.isChecked = true
            }
        } catch (e: Exception) {
        }

        // The checked button is matched by its exact text: "System Apps", "Installed App" or
        // "Apk". A label that differs in the layout matches no branch, so nothing is saved or
        // loaded.
        sortgroup!!.setOnCheckedChangeListener { group, checkedId ->
            try {
                val radioButton =
                    view.findViewById<RadioButton>(checkedId)
                if (radioButton.getText().toString().equals("System Apps")) {
                    SharePrefrences.write("name", "system_apps")
                    LoadSystemApps(
                        activity,
                        this
                    ).execute()
                } else if (radioButton.getText().toString().equals("Installed App")) {
                    SharePrefrences.write("name", "installed_apps")
                    LoadInstalledApps(
                        requireActivity(),
                        this
                    ).execute()
                } else if (radioButton.getText().toString().equals("Apk")) {
                    SharePrefrences.write("name", "show_apks")
                    LoadDataTask(activity, this).execute()
                }
            } catch (e: Exception) {
            }
        }
        return view
    }

    /**
     * Every field here is dereferenced with !!, so this needs onCreateView to have run.
     * setIconified(false) expands the view before it takes focus.
     */
    fun ViewVisible() {
        rela_search_apps!!.visibility = View.VISIBLE
        search_view_apps!!.setFocusable(true)
        search_view_apps!!.setIconified(false)
        search_view_apps!!.requestFocusFromTouch()
    }

    /**
     * Unlike the two app callbacks, this one does not write the "name" preference.
     */
    override fun SuccessData(data: ArrayList<Model_Apk>): ArrayList<Model_Apk> {
        apks = data
        try {
            BTApk_adapter = BTApkAdapter(data, activity, this)
            recyclerview_apk!!.adapter = BTApk_adapter
        } catch (e: Exception) {
        }
        return apks
    }

    override fun SuccessSystemData(data: ArrayList<Model_UserApps>): ArrayList<Model_UserApps> {
        installed_apps = data
        try {
            // This overwrites an unrecognised stored value that fell to the system-apps default,
            // so the next start reads "system_apps".
            SharePrefrences.write("name", "system_apps")
            BTSystemApp_adapter = BTSystemAppAdapter(
                activity,
                installed_apps,
                this
            )
            recyclerview_apk!!.adapter = BTSystemApp_adapter
        } catch (e: Exception) {
        }
        return installed_apps
    }

    override fun SuccessInstallData(data: ArrayList<Model_UserApps>): ArrayList<Model_UserApps> {
        installed_apps = data
        try {
            // Rewrites the key even when the radio listener has already saved it, so a load
            // started from any path leaves the preference matching the shown list.
            SharePrefrences.write("name", "installed_apps")
            BTInstalledApp_adapter = BTInstalledAppAdapter(
                activity,
                installed_apps,
                this
            )
            recyclerview_apk!!.adapter = BTInstalledApp_adapter
        } catch (e: Exception) {
        }
        return installed_apps
    }
}
