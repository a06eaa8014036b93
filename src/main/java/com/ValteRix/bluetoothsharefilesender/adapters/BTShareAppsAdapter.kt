/*
 * Lists installed applications in a dialog as rows with a name and an icon. A tap hands the row's
 * index in applicationInfos to BTMain.sendFilesSeleced and then dismisses the dialog.
 */
package com.ValteRix.bluetoothsharefilesender.adapters

import android.app.Dialog
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ValteRix.bluetoothsharefilesender.BTMain
import com.ValteRix.bluetoothsharefilesender.R

class BTShareAppsAdapter(
    var applicationInfos: java.util.ArrayList<ApplicationInfo>?,
    var packageManager: PackageManager?,
    var activity: BTMain?,
    var dialog: Dialog?
) :
    RecyclerView.Adapter<BTShareAppsAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var app_name: TextView = itemView.findViewById(R.id.app_name)
        var app_icon: ImageView = itemView.findViewById(R.id.app_icon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BTShareAppsAdapter.ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.btshareappsadapter, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: BTShareAppsAdapter.ViewHolder, position: Int) {



        // The listener captures the bound position; activity and dialog must be non-null, or the
        // !! throws on tap.
        holder.itemView.setOnClickListener(View.OnClickListener {
            activity!!.sendFilesSeleced(position)


            dialog!!.dismiss()
        })

        val application = applicationInfos!![position]

        // The label comes from the packageManager parameter, while the icon below comes from the
        // activity's own PackageManager.
        val applicationName = application.loadLabel(packageManager!!).toString()
        holder.app_name.text = applicationName
        try {
            val icon = activity!!.packageManager
                .getApplicationIcon(applicationInfos!![position].packageName)
            holder.app_icon.setImageDrawable(icon)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }



    }

    override fun getItemCount(): Int {

        return applicationInfos!!.size
    }
}
