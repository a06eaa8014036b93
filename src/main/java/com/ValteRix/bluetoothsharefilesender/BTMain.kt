/*
 * Runs the app's main screen: a navigation host with five media tabs, a side drawer, a count of
 * selected items, and the flow that sends those items to another app. Selections live in a
 * database reached through DatabaseAccess; onCreate reads their count, ShowBottomRecyclerView
 * lists them, the clear action and onDestroy delete them, and sendFilesDialog then
 * sendFilesSeleced turn them into content URIs for the share target the user picks. Both send
 * steps run the same ACTION_SEND_MULTIPLE query, so a position picked in the dialog indexes the
 * second query's result. Tab highlighting goes through a destination listener, which for users
 * without the ads-free flag passes through displayInterstitial, where the shared countads decides
 * whether an interstitial appears before the highlight. Consent from the user messaging platform
 * gates the ad requests made in onCreate.
 */
package com.ValteRix.bluetoothsharefilesender

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ValteRix.bluetoothsharefilesender.adapters.BTBottomSheetAdapter
import com.ValteRix.bluetoothsharefilesender.adapters.BTShareAppsAdapter
import com.ValteRix.bluetoothsharefilesender.db.DatabaseAccess
import com.ValteRix.bluetoothsharefilesender.manager.app.FolderActivity
import com.ValteRix.bluetoothsharefilesender.model.Model_Database
import com.ValteRix.bluetoothsharefilesender.model.Model_First
import com.ValteRix.bluetoothsharefilesender.pref.SubscribePerf
import com.ValteRix.bluetoothsharefilesender.services.Removefromrecents
import com.ValteRix.bluetoothsharefilesender.ui.applications.BTFragmentApps
import com.ValteRix.bluetoothsharefilesender.ui.files.BTFragmentFiles
import com.ValteRix.bluetoothsharefilesender.ui.music.BTFragmentMusic
import com.ValteRix.bluetoothsharefilesender.ui.pictures.BTFragmentPics
import com.ValteRix.bluetoothsharefilesender.ui.videos.BTFragmentVideos
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.navigation.NavigationView
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

import java.io.File
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Every view field below is null until onCreate assigns it, and the handlers reach them through
 * !!, so none of the tab, refresh or dialog methods may run before onCreate has finished wiring
 * the layout.
 */
class BTMain : AppCompatActivity() {
    /**
     * Looked up from nav_host_fragment in onCreate; the search button, the refresh methods and
     * onBackPressed all decide what to do by comparing the label of its current destination with
     * fixed strings such as "Pictures".
     */
    var navController: NavController? = null

    /**
     * Lists the six drawer destinations as top-level, so on any of them the toolbar shows the
     * drawer toggle rather than an up arrow; onSupportNavigateUp passes the same configuration to
     * NavigationUI.
     */
    private var mAppBarConfiguration: AppBarConfiguration? = null
    var drawer: DrawerLayout? = null
    /**
     * The five bottom tabs, one container each; a click on a container tints the icons and then
     * navigates to the matching destination.
     */
    var linearApps: LinearLayout? = null
    var linearPics: LinearLayout? = null
    var linearvideos: LinearLayout? = null
    var linearMusic: LinearLayout? = null
    var linearFiles: LinearLayout? = null
    /**
     * Tab icons, tinted with the select or notselect colour through SRC_IN, which keeps each
     * icon's shape and alpha but replaces its colour; after each highlight pass exactly one icon
     * has select.
     */
    var appsIcon: ImageView? = null
    var picsIcon: ImageView? = null
    var videoIcon: ImageView? = null
    var musicIcon: ImageView? = null
    var fileIcon: ImageView? = null
    /**
     * Tab labels are recoloured only by the destination listener and displayInterstitial, never by
     * the tab click handlers, so after a tab click the label colour changes only when one of those
     * passes runs.
     */
    var appsText: TextView? = null
    var picsText: TextView? = null
    var videoText: TextView? = null
    var musicText: TextView? = null
    var fileText: TextView? = null
    /**
     * Toolbar buttons: rateusa opens this app's store listing, sreach calls ViewVisible on the
     * fragment shown in the current tab, and adsfree opens the Subscribe screen.
     */
    var rateusa: ImageView? = null
    var sreach: ImageView? = null
    var adsfree: ImageView? = null
    /**
     * Taken once when the activity object is constructed; in this class it is only written to the
     * log by onBackPressed.
     */
    var count = supportFragmentManager.backStackEntryCount
    /**
     * selectedItemLinear opens the bottom sheet of selected items and send_apk opens the list of
     * share targets; itemCount shows how many items are selected and is also handed to each
     * BTBottomSheetAdapter built here.
     */
    var selectedItemLinear: LinearLayout? = null
    var send_apk: LinearLayout? = null
    var itemCount: TextView? = null
    /**
     * Companion values belong to the class rather than to one instance, so countads keeps counting
     * across recreations of this activity for as long as the process lives.
     */
    companion object {
        var query: String? = null
        var countads = 0
    }

    var toolbar: Toolbar? = null
    /**
     * The preloaded interstitial; null until a load succeeds, after a load fails, and again as
     * soon as a shown ad reports itself on screen, since one loaded interstitial is shown at most
     * once.
     */
    var mInterstitialAd: InterstitialAd? = null
    /**
     * Tab code for displayInterstitial: "a1" applications, "a2" pictures, "a3" videos, "a4" music,
     * "a5" files, written by the destination listener just before it calls displayInterstitial.
     */
    var status: String? = null
    /**
     * Built once in onCreate and reused; onBackPressed shows it when no other back action applies.
     */
    var exit_dialog: Dialog? = null
    /**
     * Copy of the stored ads-free flag read in onCreate; true skips every ad path and makes the
     * destination listener recolour the tabs at once.
     */
    var adsstatus = false
    /**
     * Assigned in onCreate before its first use; displayInterstitial reads it, so that method must
     * not run before onCreate has assigned it.
     */
    lateinit var consentInformation: ConsentInformation
    /**
     * Only looked up when ads are allowed, so it stays null for ads-free users.
     */
    var mAdView: AdView? = null
    /**
     * recyclerView and tv_itemCountt point into the most recently built bottom sheet;
     * refreshBottomAdapter writes to both, so it needs ShowBottomRecyclerView to have run at least
     * once in this instance.
     */
    var recyclerView: RecyclerView? = null
    var tv_itemCountt: TextView? = null

    /**
     * Wires the whole screen in a fixed order: system bar colours, consent and ads, the
     * subscription and exit dialogs, the toolbar, navigation, the tab views and their listeners.
     * findNavController and every findViewById need setContentView to have run first, and the
     * destination listener is added after the tab views are assigned because it fires at once for
     * the destination already shown.
     */
    @SuppressLint("MissingInflatedId", "ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.btmain)
        window.navigationBarColor = resources.getColor(R.color.colorPrimary)
        val window = this@BTMain.window
        // This flag lets the window draw the system bar backgrounds itself, which the status bar
        // colour set next needs in order to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // finally change the color
        window.statusBarColor = resources.getColor(R.color.colorPrimary)
        adsfree = findViewById(R.id.adsfree)
        adsfree!!.setOnClickListener({
            val intent = Intent(this@BTMain,Subscribe::class.java)
            this@BTMain.startActivity(intent)
        })
        // Consent parameters that mark the user as not under the age of consent.
        val params = ConsentRequestParameters
            .Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()
        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        // The update runs asynchronously. When it succeeds, the platform shows a consent form only
        // if one is required, and once that step ends the ads SDK is started if ads may now be
        // requested; a failed update runs the empty callback and changes nothing.
        consentInformation.requestConsentInfoUpdate(
            this,
            params,
            {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                    this
                ) { loadAndShowError ->
                    if (consentInformation.canRequestAds()) {
                        initializeMobileAdsSdk()
                    }
                }
            },
            {
            })
        // canRequestAds also reflects consent stored from an earlier session, so returning users
        // get the SDK started now instead of after the update; initializeMobileAdsSdk ignores
        // every call after the first, so this check and the callback may both reach it.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk()
        }
        // The ads-free offer dialog is built and shown on each onCreate, before the ads-free flag
        // is read, so whether it appears does not depend on that flag. Close only dismisses it;
        // the subscribe button opens Subscribe and then dismisses it.
        val subscibe = Dialog(this)
        subscibe.requestWindowFeature(Window.FEATURE_NO_TITLE)
        subscibe.setCancelable(true)
        subscibe.setContentView(R.layout.dialogadsfree)
        val close = subscibe.findViewById<ImageView>(R.id.close)
        val subscribeButton = subscibe.findViewById<AppCompatButton>(R.id.subscribeButton)
        close.setOnClickListener({
            subscibe.dismiss()
        })
        subscribeButton.setOnClickListener {
            val intent = Intent(this@BTMain,Subscribe::class.java)
            this@BTMain.startActivity(intent)
            subscibe.dismiss()
        }
        subscibe.show()
        // The exit dialog is cancellable, so back or an outside tap only hides it; its nothnks
        // button is the one path in it that finishes the activity.
        exit_dialog = Dialog(this)
        exit_dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        exit_dialog!!.setCancelable(true)
        exit_dialog!!.setContentView(R.layout.dlg_exit1)
        // Each of the seven app rows opens a store listing with ACTION_VIEW and leaves the dialog
        // open behind it.
        exit_dialog!!.findViewById<RelativeLayout>(R.id.app1).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data =
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.flipimagemirrorimage")
            this@BTMain.startActivity(intent)
        }
        exit_dialog!!.findViewById<RelativeLayout>(R.id.app2).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data =
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.digitalsignaturemaker")
            this@BTMain.startActivity(intent)
        }
        exit_dialog!!.findViewById<RelativeLayout>(R.id.app3).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data =
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.metaldetectorfindmetal")
            this@BTMain.startActivity(intent)
        }
        exit_dialog!!.findViewById<RelativeLayout>(R.id.app4).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data =
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.noisedetector_soundmeter")
            this@BTMain.startActivity(intent)
        }
        exit_dialog!!.findViewById<RelativeLayout>(R.id.app5).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data =
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.bluetoothdevicemanager")
            this@BTMain.startActivity(intent)
        }
        exit_dialog!!.findViewById<RelativeLayout>(R.id.app6).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data =
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.bluetoothmicloudspeaker")
            this@BTMain.startActivity(intent)
        }
        exit_dialog!!.findViewById<RelativeLayout>(R.id.app7).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data =
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.offlinelanguagetranslaterspeak")
            this@BTMain.startActivity(intent)
        }
        // Builds the listing from packageName at run time, so it follows whatever application id
        // the build uses.
        exit_dialog!!.findViewById<LinearLayout>(R.id.rateus).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data =
                Uri.parse("https://play.google.com/store/apps/details?id=" + this@BTMain.packageName)
            this@BTMain.startActivity(intent)
        }
        // Dismissing first keeps the dialog window from still being attached when the activity
        // finishes.
        exit_dialog!!.findViewById<LinearLayout>(R.id.nothnks).setOnClickListener {
            exit_dialog!!.dismiss()
            finish()
        }
        // The toolbar must be the support action bar before setupActionBarWithNavController, which
        // drives its title and home button from the current destination.
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // SubscribePerf is initialised with this activity before readbool is called on it below.
        SubscribePerf.init(this@BTMain)
        // The "status" flag set to true means ads-free. It is read with false as the default, so a
        // missing value counts as not subscribed. Both the banner and the interstitial preload
        // below depend on it, and on consent allowing ad requests.
        adsstatus = SubscribePerf.readbool("status",false)!!
        // The banner loads only when the user is not ads-free and consent allows requests;
        // otherwise mAdView is never looked up.
        if (!adsstatus && consentInformation.canRequestAds()) {
            MobileAds.initialize(this@BTMain) {}
            mAdView = findViewById(R.id.adView)
            val adRequest = AdRequest.Builder().build()
            mAdView!!.loadAd(adRequest)
        }
        // Preloads the first interstitial under the same condition, using the ad unit id from the
        // intrestial string resource, so an ad can be ready by the third navigation.
        if (!adsstatus && consentInformation.canRequestAds()) {
            val adRequest = AdRequest.Builder().build()
            // The callbacks only store or clear mInterstitialAd; nothing is shown at load time.
            InterstitialAd.load(
                this@BTMain,
                this@BTMain.resources.getString(R.string.intrestial),
                adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd

                    }
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        // Handle the error
                        mInterstitialAd = null
                    }
                })
        }
        // This button and the exit dialog's rateus row build the same listing intent.
        rateusa = findViewById(R.id.rateus)
        rateusa!!.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data =
                Uri.parse("https://play.google.com/store/apps/details?id=" + this@BTMain.packageName)
            this@BTMain.startActivity(intent)
        }
        // Starts the Removefromrecents service on each onCreate.
        val mServiceIntent = Intent(this@BTMain, Removefromrecents::class.java)
        this.startService(mServiceIntent)
        drawer = findViewById(R.id.drawer_layout)
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        mAppBarConfiguration = AppBarConfiguration.Builder(
            R.id.nav_application, R.id.nav_picture,
            R.id.nav_video, R.id.nav_music, R.id.nav_file, R.id.nav_storage
        ).setDrawerLayout(drawer)
            .build()
        // Finds the controller of the NavHostFragment inside the layout set above; it throws if
        // R.layout.btmain has no view with that id.
        navController = Navigation.findNavController(this, R.id.nav_host_fragment)

        //toolbar
        NavigationUI.setupActionBarWithNavController(
            this,
            navController!!,
            mAppBarConfiguration!!
        )
        // Lets the drawer mark the item of the current destination; its item-click handling is
        // replaced by the listener set further down.
        NavigationUI.setupWithNavController(navigationView, navController!!)
        linearApps = findViewById(R.id.linearApps)
        linearPics = findViewById(R.id.linearPics)
        linearvideos = findViewById(R.id.linearvideos)
        linearMusic = findViewById(R.id.linearMusic)
        linearFiles = findViewById(R.id.linearFiles)
        appsIcon = findViewById(R.id.appsIcon)
        picsIcon = findViewById(R.id.picsIcon)
        videoIcon = findViewById(R.id.videoIcon)
        musicIcon = findViewById(R.id.musicIcon)
        fileIcon = findViewById(R.id.fileIcon)
        appsText = findViewById(R.id.appsText)
        picsText = findViewById(R.id.picsText)
        videoText = findViewById(R.id.videoText)
        musicText = findViewById(R.id.musicText)
        fileText = findViewById(R.id.fileText)
        selectedItemLinear = findViewById(R.id.selectedItemLinear)
        send_apk = findViewById(R.id.send_apk)
        itemCount = findViewById(R.id.itemCount)
        // Tapping the selected-items counter opens the bottom sheet, which shows a toast instead
        // when nothing is selected.
        selectedItemLinear!!.setOnClickListener {
            ShowBottomRecyclerView()
        }
        send_apk!!.setOnClickListener {
            sendFilesDialog()
        }
        // Shows the number of selected rows at start-up. The database is opened and closed around
        // the single query, and any exception leaves the counter with the text from the layout.
        try {
            val databaseAccess = DatabaseAccess(this)
            databaseAccess.open()
            val count = databaseAccess.countSelectedItems()
            databaseAccess.close()
            itemCount!!.text = count.toString()
        }catch (e:Exception){

        }
        // The search button forwards to the fragment on screen, picked by destination label.
        // primaryNavigationFragment is the NavHostFragment, and fragments[0] of its child manager
        // is taken as the visible tab fragment, so the cast in each branch throws if another
        // fragment sits first. For example, on the music tab the label is "Music" and
        // BTFragmentMusic.ViewVisible runs; a destination with any other label makes the button do
        // nothing.
        sreach = findViewById(R.id.sreach)
        sreach!!.setOnClickListener {
            if (navController!!.currentDestination!!.label == "Applications") {
                val navHostFragment = supportFragmentManager.primaryNavigationFragment
                val fragment = navHostFragment!!.childFragmentManager.fragments[0]
                val fragmentApps: BTFragmentApps = fragment as BTFragmentApps
                fragmentApps.ViewVisible()
            } else if (navController!!.currentDestination!!.label == "Pictures") {
                val navHostFragment = supportFragmentManager.primaryNavigationFragment
                val fragment = navHostFragment!!.childFragmentManager.fragments[0]
                val fragmentPictures = fragment as BTFragmentPics
                fragmentPictures.ViewVisible()
            } else if (navController!!.currentDestination!!.label == "Videos") {
                val navHostFragment = supportFragmentManager.primaryNavigationFragment
                val fragment = navHostFragment!!.childFragmentManager.fragments[0]
                val fragmentVideos = fragment as BTFragmentVideos
                fragmentVideos.ViewVisible()
            } else if (navController!!.currentDestination!!.label == "Music") {
                val navHostFragment = supportFragmentManager.primaryNavigationFragment
                val fragment = navHostFragment!!.childFragmentManager.fragments[0]
                val fragmentMusic = fragment as BTFragmentMusic
                fragmentMusic.ViewVisible()
            } else if (navController!!.currentDestination!!.label == "Files") {
                val navHostFragment = supportFragmentManager.primaryNavigationFragment
                val fragment = navHostFragment!!.childFragmentManager.fragments[0]
                val fragmentFiles = fragment as BTFragmentFiles
                fragmentFiles.ViewVisible()
            }
        }
        // Runs for every destination change, including renavigation to the current tab by the
        // refresh methods and tab clicks, and once right away for the destination already shown.
        // Ads-free users get the highlight at once; everyone else has the tab code stored in
        // status and passes through displayInterstitial, which advances countads and applies the
        // highlight either at once or after an ad closes. nav_storage and any other id leave the
        // colours as they are.
        navController!!.addOnDestinationChangedListener { controller: NavController, destination: NavDestination, arguments: Bundle? ->
            val id = destination.id
            if (id == R.id.nav_application) {
                // Highlight pass for the applications tab: its icon and label get select and the
                // other four get notselect; the branches below do the same for the other tabs.
                if (adsstatus == true) {
                    appsIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.select
                        ), PorterDuff.Mode.SRC_IN
                    )
                    picsIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.notselect
                        ), PorterDuff.Mode.SRC_IN
                    )
                    videoIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.notselect
                        ), PorterDuff.Mode.SRC_IN
                    )
                    musicIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.notselect
                        ), PorterDuff.Mode.SRC_IN
                    )
                    fileIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.notselect
                        ), PorterDuff.Mode.SRC_IN
                    )
                    appsText!!.setTextColor(resources.getColor(R.color.select))
                    fileText!!.setTextColor(resources.getColor(R.color.notselect))
                    picsText!!.setTextColor(resources.getColor(R.color.notselect))
                    videoText!!.setTextColor(resources.getColor(R.color.notselect))
                    musicText!!.setTextColor(resources.getColor(R.color.notselect))
                }else{
                    status = "a1"
                    displayInterstitial()
                }
            } else if (id == R.id.nav_picture) {
                if (adsstatus == true) {
                    picsIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.select
                        ), PorterDuff.Mode.SRC_IN
                    )
                    appsIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.notselect
                        ), PorterDuff.Mode.SRC_IN
                    )
                    videoIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.notselect
                        ), PorterDuff.Mode.SRC_IN
                    )
                    musicIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.notselect
                        ), PorterDuff.Mode.SRC_IN
                    )
                    fileIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.notselect
                        ), PorterDuff.Mode.SRC_IN
                    )
                    picsText!!.setTextColor(resources.getColor(R.color.select))
                    fileText!!.setTextColor(resources.getColor(R.color.notselect))
                    appsText!!.setTextColor(resources.getColor(R.color.notselect))
                    videoText!!.setTextColor(resources.getColor(R.color.notselect))
                    musicText!!.setTextColor(resources.getColor(R.color.notselect))
                }else{
                    status = "a2"
                    displayInterstitial()
                }
            } else if (id == R.id.nav_video) {
                if (adsstatus == true) {
                    videoIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.select
                        ), PorterDuff.Mode.SRC_IN
                    )
                    appsIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.notselect
                        ), PorterDuff.Mode.SRC_IN
                    )
                    picsIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.notselect
                        ), PorterDuff.Mode.SRC_IN
                    )
                    musicIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.notselect
                        ), PorterDuff.Mode.SRC_IN
                    )
                    fileIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.notselect
                        ), PorterDuff.Mode.SRC_IN
                    )
                    videoText!!.setTextColor(resources.getColor(R.color.select))
                    fileText!!.setTextColor(resources.getColor(R.color.notselect))
                    appsText!!.setTextColor(resources.getColor(R.color.notselect))
                    picsText!!.setTextColor(resources.getColor(R.color.notselect))
                    musicText!!.setTextColor(resources.getColor(R.color.notselect))
                }else{
                    status = "a3"
                    displayInterstitial()
                }
            } else if (id == R.id.nav_music) {
                if (adsstatus == true) {
                    musicIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.select
                        ), PorterDuff.Mode.SRC_IN
                    )
                    appsIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.notselect
                        ), PorterDuff.Mode.SRC_IN
                    )
                    picsIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.notselect
                        ), PorterDuff.Mode.SRC_IN
                    )
                    videoIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.notselect
                        ), PorterDuff.Mode.SRC_IN
                    )
                    fileIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.notselect
                        ), PorterDuff.Mode.SRC_IN
                    )
                    musicText!!.setTextColor(resources.getColor(R.color.select))
                    fileText!!.setTextColor(resources.getColor(R.color.notselect))
                    appsText!!.setTextColor(resources.getColor(R.color.notselect))
                    picsText!!.setTextColor(resources.getColor(R.color.notselect))
                    videoText!!.setTextColor(resources.getColor(R.color.notselect))
                }else{
                    status = "a4"
                    displayInterstitial()
                }
            } else if (id == R.id.nav_file) {
                if (adsstatus == true) {
                    fileIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.select
                        ), PorterDuff.Mode.SRC_IN
                    )
                    appsIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.notselect
                        ), PorterDuff.Mode.SRC_IN
                    )
                    picsIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.notselect
                        ), PorterDuff.Mode.SRC_IN
                    )
                    videoIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.notselect
                        ), PorterDuff.Mode.SRC_IN
                    )
                    musicIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.notselect
                        ), PorterDuff.Mode.SRC_IN
                    )
                    fileText!!.setTextColor(resources.getColor(R.color.select))
                    appsText!!.setTextColor(resources.getColor(R.color.notselect))
                    picsText!!.setTextColor(resources.getColor(R.color.notselect))
                    videoText!!.setTextColor(resources.getColor(R.color.notselect))
                    musicText!!.setTextColor(resources.getColor(R.color.notselect))
                }else{
                    status = "a5"
                    displayInterstitial()
                }
            }
        }
        // Replaces the item listener that setupWithNavController installed, so every drawer tap
        // ends here. Each handled item closes the drawer first; the five tabs navigate, storage
        // starts FolderActivity and so causes no destination change, and the remaining items open
        // outside screens. Returning true for every id, handled or not, shows the tapped item as
        // selected.
        navigationView.setNavigationItemSelectedListener(object :
            NavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                val id = item.itemId
                if (id == R.id.nav_application) {
                    drawer!!.close()
                    navController!!.navigate(R.id.nav_application)
                } else if (id == R.id.nav_picture) {
                    drawer!!.close()
                    navController!!.navigate(R.id.nav_picture)
                } else if (id == R.id.nav_video) {
                    drawer!!.close()
                    navController!!.navigate(R.id.nav_video)
                } else if (id == R.id.nav_music) {
                    drawer!!.close()
                    navController!!.navigate(R.id.nav_music)
                } else if (id == R.id.nav_file) {
                    drawer!!.close()
                    navController!!.navigate(R.id.nav_file)
                } else if (id == R.id.nav_storage) {
                    drawer!!.close()
                    val intent = Intent(this@BTMain, FolderActivity::class.java)
                    startActivity(intent)
                } else if (id == R.id.rateus) {
                    drawer!!.close()
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data =
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
                    startActivity(intent)
                } else if (id == R.id.moreapps) {
                    drawer!!.close()
                    // Tries the store app's market scheme first; when no activity can handle it,
                    // startActivity throws ActivityNotFoundException and the same search is opened
                    // as a web page instead.
                    try {
                        val browserIntent = Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                "market://search?q=pub:ExamplePublisher"
                            )
                        )
                        startActivity(browserIntent)
                    } catch (anfe: ActivityNotFoundException) {
                        val browserIntent = Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                "http://play.google.com/store/search?q=pub:ExamplePublisher"
                            )
                        )
                        startActivity(browserIntent)
                    }
                } else if (id == R.id.poloicy) {
                    // Opens the privacy policy page in whatever app handles web links.
                    drawer!!.close()
                    val browserIntent = Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            "https://docs.example/privacy-policy"
                        )
                    )
                    startActivity(browserIntent)
                } else if (id == R.id.feedback) {
                    drawer!!.close()
                    // EXTRA_EMAIL must be an array of addresses, even for one recipient; the
                    // chooser lets the user pick the mail app rather than starting one directly.
                    val email = Intent(Intent.ACTION_SEND)
                    email.type = "text/email"
                    email.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
                    email.putExtra(Intent.EXTRA_SUBJECT, "Feedback")
                    email.putExtra(Intent.EXTRA_TEXT, "Dear ...,")
                    startActivity(Intent.createChooser(email, "Send Feedback:"))
                }
                return true
            }
        })
        // Tab clicks tint the icons straight away and then navigate; the destination listener then
        // handles labels, status and ads for the new destination.
        linearApps!!.setOnClickListener {
            appsIcon!!.setColorFilter(ContextCompat.getColor(this@BTMain, R.color.select), PorterDuff.Mode.SRC_IN)
            picsIcon!!.setColorFilter(ContextCompat.getColor(this@BTMain, R.color.notselect), PorterDuff.Mode.SRC_IN)
            videoIcon!!.setColorFilter(ContextCompat.getColor(this@BTMain, R.color.notselect), PorterDuff.Mode.SRC_IN)
            musicIcon!!.setColorFilter(ContextCompat.getColor(this@BTMain, R.color.notselect), PorterDuff.Mode.SRC_IN)
            fileIcon!!.setColorFilter(ContextCompat.getColor(this@BTMain, R.color.notselect), PorterDuff.Mode.SRC_IN)
            navController!!.navigate(R.id.nav_application)
        }
        linearPics!!.setOnClickListener {
            picsIcon!!.setColorFilter(
                ContextCompat.getColor(
                    this@BTMain,
                    R.color.select
                ), PorterDuff.Mode.SRC_IN
            )
            appsIcon!!.setColorFilter(
                ContextCompat.getColor(
                    this@BTMain,
                    R.color.notselect
                ), PorterDuff.Mode.SRC_IN
            )
            videoIcon!!.setColorFilter(
                ContextCompat.getColor(
                    this@BTMain,
                    R.color.notselect
                ), PorterDuff.Mode.SRC_IN
            )
            musicIcon!!.setColorFilter(
                ContextCompat.getColor(
                    this@BTMain,
                    R.color.notselect
                ), PorterDuff.Mode.SRC_IN
            )
            fileIcon!!.setColorFilter(
                ContextCompat.getColor(
                    this@BTMain,
                    R.color.notselect
                ), PorterDuff.Mode.SRC_IN
            )
            navController!!.navigate(R.id.nav_picture)
        }
        linearvideos!!.setOnClickListener {
            videoIcon!!.setColorFilter(
                ContextCompat.getColor(
                    this@BTMain,
                    R.color.select
                ), PorterDuff.Mode.SRC_IN
            )
            appsIcon!!.setColorFilter(
                ContextCompat.getColor(
                    this@BTMain,
                    R.color.notselect
                ), PorterDuff.Mode.SRC_IN
            )
            picsIcon!!.setColorFilter(
                ContextCompat.getColor(
                    this@BTMain,
                    R.color.notselect
                ), PorterDuff.Mode.SRC_IN
            )
            musicIcon!!.setColorFilter(
                ContextCompat.getColor(
                    this@BTMain,
                    R.color.notselect
                ), PorterDuff.Mode.SRC_IN
            )
            fileIcon!!.setColorFilter(
                ContextCompat.getColor(
                    this@BTMain,
                    R.color.notselect
                ), PorterDuff.Mode.SRC_IN
            )
            navController!!.navigate(R.id.nav_video)
        }
        linearMusic!!.setOnClickListener {
            musicIcon!!.setColorFilter(
                ContextCompat.getColor(
                    this@BTMain,
                    R.color.select
                ), PorterDuff.Mode.SRC_IN
            )
            appsIcon!!.setColorFilter(
                ContextCompat.getColor(
                    this@BTMain,
                    R.color.notselect
                ), PorterDuff.Mode.SRC_IN
            )
            picsIcon!!.setColorFilter(
                ContextCompat.getColor(
                    this@BTMain,
                    R.color.notselect
                ), PorterDuff.Mode.SRC_IN
            )
            videoIcon!!.setColorFilter(
                ContextCompat.getColor(
                    this@BTMain,
                    R.color.notselect
                ), PorterDuff.Mode.SRC_IN
            )
            fileIcon!!.setColorFilter(
                ContextCompat.getColor(
                    this@BTMain,
                    R.color.notselect
                ), PorterDuff.Mode.SRC_IN
            )
            navController!!.navigate(R.id.nav_music)
        }
        linearFiles!!.setOnClickListener {
            fileIcon!!.setColorFilter(
                ContextCompat.getColor(
                    this@BTMain,
                    R.color.select
                ), PorterDuff.Mode.SRC_IN
            )
            appsIcon!!.setColorFilter(
                ContextCompat.getColor(
                    this@BTMain,
                    R.color.notselect
                ), PorterDuff.Mode.SRC_IN
            )
            picsIcon!!.setColorFilter(
                ContextCompat.getColor(
                    this@BTMain,
                    R.color.notselect
                ), PorterDuff.Mode.SRC_IN
            )
            videoIcon!!.setColorFilter(
                ContextCompat.getColor(
                    this@BTMain,
                    R.color.notselect
                ), PorterDuff.Mode.SRC_IN
            )
            musicIcon!!.setColorFilter(
                ContextCompat.getColor(
                    this@BTMain,
                    R.color.notselect
                ), PorterDuff.Mode.SRC_IN
            )
            navController!!.navigate(R.id.nav_file)
        }
    }

    // Shows an interstitial on every third call and highlights the tab named by status ("a1".."a5").
    fun displayInterstitial() {
            // countads is shared by all instances through the companion. Example: from 0, the
            // first two calls leave 1 and 2 and only recolour; the third makes 3, passes the test
            // below, and ends with the reset to 0, so the next ad chance is the sixth call.
            countads = countads + 1
            if (countads>2){
                    // With an ad loaded, it is shown and the highlight waits for the dismissal
                    // callback; the tab colours stay as they were while the ad is on screen.
                    if (mInterstitialAd != null) {
                        mInterstitialAd!!.show(this@BTMain)
                        mInterstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                            // After the user closes the ad, the next interstitial is requested at
                            // once so one can be ready for the next turn, then the highlight for
                            // status is applied.
                            override fun onAdDismissedFullScreenContent() {
                                val adRequest = AdRequest.Builder().build()
                                InterstitialAd.load(this@BTMain,this@BTMain.resources.getString(R.string.intrestial),adRequest,
                                    object : InterstitialAdLoadCallback() {
                                        override fun onAdLoaded(interstitialAd: InterstitialAd) {
                                            // The mInterstitialAd reference will be null until
                                            // an ad is loaded.
                                            mInterstitialAd = interstitialAd

                                        }
                                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                            // Handle the error
                                            mInterstitialAd = null
                                        }
                                    })
                                // Same highlight passes as the destination listener, chosen by
                                // status; any value other than a1 to a5 matches none of them.
                                if (status.equals("a1")){
                                    appsIcon!!.setColorFilter(ContextCompat.getColor(this@BTMain, R.color.select), PorterDuff.Mode.SRC_IN)
                                    picsIcon!!.setColorFilter(ContextCompat.getColor(this@BTMain, R.color.notselect), PorterDuff.Mode.SRC_IN)
                                    videoIcon!!.setColorFilter(ContextCompat.getColor(this@BTMain, R.color.notselect), PorterDuff.Mode.SRC_IN)
                                    musicIcon!!.setColorFilter(ContextCompat.getColor(this@BTMain, R.color.notselect), PorterDuff.Mode.SRC_IN)
                                    fileIcon!!.setColorFilter(ContextCompat.getColor(this@BTMain, R.color.notselect), PorterDuff.Mode.SRC_IN)
                                    appsText!!.setTextColor(resources.getColor(R.color.select))
                                    fileText!!.setTextColor(resources.getColor(R.color.notselect))
                                    picsText!!.setTextColor(resources.getColor(R.color.notselect))
                                    videoText!!.setTextColor(resources.getColor(R.color.notselect))
                                    musicText!!.setTextColor(resources.getColor(R.color.notselect))
                                }
                                else if (status.equals("a2")){
                                    picsIcon!!.setColorFilter(
                                        ContextCompat.getColor(
                                            this@BTMain,
                                            R.color.select
                                        ), PorterDuff.Mode.SRC_IN
                                    )
                                    appsIcon!!.setColorFilter(
                                        ContextCompat.getColor(
                                            this@BTMain,
                                            R.color.notselect
                                        ), PorterDuff.Mode.SRC_IN
                                    )
                                    videoIcon!!.setColorFilter(
                                        ContextCompat.getColor(
                                            this@BTMain,
                                            R.color.notselect
                                        ), PorterDuff.Mode.SRC_IN
                                    )
                                    musicIcon!!.setColorFilter(
                                        ContextCompat.getColor(
                                            this@BTMain,
                                            R.color.notselect
                                        ), PorterDuff.Mode.SRC_IN
                                    )
                                    fileIcon!!.setColorFilter(
                                        ContextCompat.getColor(
                                            this@BTMain,
                                            R.color.notselect
                                        ), PorterDuff.Mode.SRC_IN
                                    )
                                    picsText!!.setTextColor(resources.getColor(R.color.select))
                                    fileText!!.setTextColor(resources.getColor(R.color.notselect))
                                    appsText!!.setTextColor(resources.getColor(R.color.notselect))
                                    videoText!!.setTextColor(resources.getColor(R.color.notselect))
                                    musicText!!.setTextColor(resources.getColor(R.color.notselect))
                                }
                                else if (status.equals("a3")){
                                    videoIcon!!.setColorFilter(
                                        ContextCompat.getColor(
                                            this@BTMain,
                                            R.color.select
                                        ), PorterDuff.Mode.SRC_IN
                                    )
                                    appsIcon!!.setColorFilter(
                                        ContextCompat.getColor(
                                            this@BTMain,
                                            R.color.notselect
                                        ), PorterDuff.Mode.SRC_IN
                                    )
                                    picsIcon!!.setColorFilter(
                                        ContextCompat.getColor(
                                            this@BTMain,
                                            R.color.notselect
                                        ), PorterDuff.Mode.SRC_IN
                                    )
                                    musicIcon!!.setColorFilter(
                                        ContextCompat.getColor(
                                            this@BTMain,
                                            R.color.notselect
                                        ), PorterDuff.Mode.SRC_IN
                                    )
                                    fileIcon!!.setColorFilter(
                                        ContextCompat.getColor(
                                            this@BTMain,
                                            R.color.notselect
                                        ), PorterDuff.Mode.SRC_IN
                                    )
                                    videoText!!.setTextColor(resources.getColor(R.color.select))
                                    fileText!!.setTextColor(resources.getColor(R.color.notselect))
                                    appsText!!.setTextColor(resources.getColor(R.color.notselect))
                                    picsText!!.setTextColor(resources.getColor(R.color.notselect))
                                    musicText!!.setTextColor(resources.getColor(R.color.notselect))
                                }
                                else if (status.equals("a4")){
                                    musicIcon!!.setColorFilter(
                                        ContextCompat.getColor(
                                            this@BTMain,
                                            R.color.select
                                        ), PorterDuff.Mode.SRC_IN
                                    )
                                    appsIcon!!.setColorFilter(
                                        ContextCompat.getColor(
                                            this@BTMain,
                                            R.color.notselect
                                        ), PorterDuff.Mode.SRC_IN
                                    )
                                    picsIcon!!.setColorFilter(
                                        ContextCompat.getColor(
                                            this@BTMain,
                                            R.color.notselect
                                        ), PorterDuff.Mode.SRC_IN
                                    )
                                    videoIcon!!.setColorFilter(
                                        ContextCompat.getColor(
                                            this@BTMain,
                                            R.color.notselect
                                        ), PorterDuff.Mode.SRC_IN
                                    )
                                    fileIcon!!.setColorFilter(
                                        ContextCompat.getColor(
                                            this@BTMain,
                                            R.color.notselect
                                        ), PorterDuff.Mode.SRC_IN
                                    )
                                    musicText!!.setTextColor(resources.getColor(R.color.select))
                                    fileText!!.setTextColor(resources.getColor(R.color.notselect))
                                    appsText!!.setTextColor(resources.getColor(R.color.notselect))
                                    picsText!!.setTextColor(resources.getColor(R.color.notselect))
                                    videoText!!.setTextColor(resources.getColor(R.color.notselect))
                                }
                                else if (status.equals("a5")){
                                    fileIcon!!.setColorFilter(
                                        ContextCompat.getColor(
                                            this@BTMain,
                                            R.color.select
                                        ), PorterDuff.Mode.SRC_IN
                                    )
                                    appsIcon!!.setColorFilter(
                                        ContextCompat.getColor(
                                            this@BTMain,
                                            R.color.notselect
                                        ), PorterDuff.Mode.SRC_IN
                                    )
                                    picsIcon!!.setColorFilter(
                                        ContextCompat.getColor(
                                            this@BTMain,
                                            R.color.notselect
                                        ), PorterDuff.Mode.SRC_IN
                                    )
                                    videoIcon!!.setColorFilter(
                                        ContextCompat.getColor(
                                            this@BTMain,
                                            R.color.notselect
                                        ), PorterDuff.Mode.SRC_IN
                                    )
                                    musicIcon!!.setColorFilter(
                                        ContextCompat.getColor(
                                            this@BTMain,
                                            R.color.notselect
                                        ), PorterDuff.Mode.SRC_IN
                                    )
                                    fileText!!.setTextColor(resources.getColor(R.color.select))
                                    appsText!!.setTextColor(resources.getColor(R.color.notselect))
                                    picsText!!.setTextColor(resources.getColor(R.color.notselect))
                                    videoText!!.setTextColor(resources.getColor(R.color.notselect))
                                    musicText!!.setTextColor(resources.getColor(R.color.notselect))
                                }
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                super.onAdFailedToShowFullScreenContent(adError)
                            }

                            // An interstitial can be shown only once, so the reference is dropped
                            // as soon as it appears; until the load started on dismissal succeeds,
                            // a third call takes the no-ad branch.
                            override fun onAdShowedFullScreenContent() {
                                mInterstitialAd = null
                            }
                        }
                    } else {
                        // No ad was ready on the third call, so a load starts now, where consent
                        // allows ad requests, and the highlight is applied at once.
                        val adRequest = AdRequest.Builder().build()
                        if (consentInformation.canRequestAds()) InterstitialAd.load(this, this@BTMain.resources.getString(R.string.intrestial),
                            adRequest, object : InterstitialAdLoadCallback() {
                                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                                    // The mInterstitialAd reference will be null until
                                    // an ad is loaded.
                                    mInterstitialAd = interstitialAd

                                }
                                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                    // Handle the error
                                    mInterstitialAd = null
                                }
                            })
                        if (status.equals("a1")){
                            appsIcon!!.setColorFilter(
                                ContextCompat.getColor(
                                    this@BTMain,
                                    R.color.select
                                ), PorterDuff.Mode.SRC_IN
                            )
                            picsIcon!!.setColorFilter(
                                ContextCompat.getColor(
                                    this@BTMain,
                                    R.color.notselect
                                ), PorterDuff.Mode.SRC_IN
                            )
                            videoIcon!!.setColorFilter(
                                ContextCompat.getColor(
                                    this@BTMain,
                                    R.color.notselect
                                ), PorterDuff.Mode.SRC_IN
                            )
                            musicIcon!!.setColorFilter(
                                ContextCompat.getColor(
                                    this@BTMain,
                                    R.color.notselect
                                ), PorterDuff.Mode.SRC_IN
                            )
                            fileIcon!!.setColorFilter(
                                ContextCompat.getColor(
                                    this@BTMain,
                                    R.color.notselect
                                ), PorterDuff.Mode.SRC_IN
                            )
                            appsText!!.setTextColor(resources.getColor(R.color.select))
                            fileText!!.setTextColor(resources.getColor(R.color.notselect))
                            picsText!!.setTextColor(resources.getColor(R.color.notselect))
                            videoText!!.setTextColor(resources.getColor(R.color.notselect))
                            musicText!!.setTextColor(resources.getColor(R.color.notselect))
                        }
                        else if (status.equals("a2")){
                            picsIcon!!.setColorFilter(
                                ContextCompat.getColor(
                                    this@BTMain,
                                    R.color.select
                                ), PorterDuff.Mode.SRC_IN
                            )
                            appsIcon!!.setColorFilter(
                                ContextCompat.getColor(
                                    this@BTMain,
                                    R.color.notselect
                                ), PorterDuff.Mode.SRC_IN
                            )
                            videoIcon!!.setColorFilter(
                                ContextCompat.getColor(
                                    this@BTMain,
                                    R.color.notselect
                                ), PorterDuff.Mode.SRC_IN
                            )
                            musicIcon!!.setColorFilter(
                                ContextCompat.getColor(
                                    this@BTMain,
                                    R.color.notselect
                                ), PorterDuff.Mode.SRC_IN
                            )
                            fileIcon!!.setColorFilter(
                                ContextCompat.getColor(
                                    this@BTMain,
                                    R.color.notselect
                                ), PorterDuff.Mode.SRC_IN
                            )
                            picsText!!.setTextColor(resources.getColor(R.color.select))
                            fileText!!.setTextColor(resources.getColor(R.color.notselect))
                            appsText!!.setTextColor(resources.getColor(R.color.notselect))
                            videoText!!.setTextColor(resources.getColor(R.color.notselect))
                            musicText!!.setTextColor(resources.getColor(R.color.notselect))
                        }
                        else if (status.equals("a3")){
                            videoIcon!!.setColorFilter(
                                ContextCompat.getColor(
                                    this@BTMain,
                                    R.color.select
                                ), PorterDuff.Mode.SRC_IN
                            )
                            appsIcon!!.setColorFilter(
                                ContextCompat.getColor(
                                    this@BTMain,
                                    R.color.notselect
                                ), PorterDuff.Mode.SRC_IN
                            )
                            picsIcon!!.setColorFilter(
                                ContextCompat.getColor(
                                    this@BTMain,
                                    R.color.notselect
                                ), PorterDuff.Mode.SRC_IN
                            )
                            musicIcon!!.setColorFilter(
                                ContextCompat.getColor(
                                    this@BTMain,
                                    R.color.notselect
                                ), PorterDuff.Mode.SRC_IN
                            )
                            fileIcon!!.setColorFilter(
                                ContextCompat.getColor(
                                    this@BTMain,
                                    R.color.notselect
                                ), PorterDuff.Mode.SRC_IN
                            )
                            videoText!!.setTextColor(resources.getColor(R.color.select))
                            fileText!!.setTextColor(resources.getColor(R.color.notselect))
                            appsText!!.setTextColor(resources.getColor(R.color.notselect))
                            picsText!!.setTextColor(resources.getColor(R.color.notselect))
                            musicText!!.setTextColor(resources.getColor(R.color.notselect))
                        }
                        else if (status.equals("a4")){
                            musicIcon!!.setColorFilter(
                                ContextCompat.getColor(
                                    this@BTMain,
                                    R.color.select
                                ), PorterDuff.Mode.SRC_IN
                            )
                            appsIcon!!.setColorFilter(
                                ContextCompat.getColor(
                                    this@BTMain,
                                    R.color.notselect
                                ), PorterDuff.Mode.SRC_IN
                            )
                            picsIcon!!.setColorFilter(
                                ContextCompat.getColor(
                                    this@BTMain,
                                    R.color.notselect
                                ), PorterDuff.Mode.SRC_IN
                            )
                            videoIcon!!.setColorFilter(
                                ContextCompat.getColor(
                                    this@BTMain,
                                    R.color.notselect
                                ), PorterDuff.Mode.SRC_IN
                            )
                            fileIcon!!.setColorFilter(
                                ContextCompat.getColor(
                                    this@BTMain,
                                    R.color.notselect
                                ), PorterDuff.Mode.SRC_IN
                            )
                            musicText!!.setTextColor(resources.getColor(R.color.select))
                            fileText!!.setTextColor(resources.getColor(R.color.notselect))
                            appsText!!.setTextColor(resources.getColor(R.color.notselect))
                            picsText!!.setTextColor(resources.getColor(R.color.notselect))
                            videoText!!.setTextColor(resources.getColor(R.color.notselect))
                        }
                        else if (status.equals("a5")){
                            fileIcon!!.setColorFilter(
                                ContextCompat.getColor(
                                    this@BTMain,
                                    R.color.select
                                ), PorterDuff.Mode.SRC_IN
                            )
                            appsIcon!!.setColorFilter(
                                ContextCompat.getColor(
                                    this@BTMain,
                                    R.color.notselect
                                ), PorterDuff.Mode.SRC_IN
                            )
                            picsIcon!!.setColorFilter(
                                ContextCompat.getColor(
                                    this@BTMain,
                                    R.color.notselect
                                ), PorterDuff.Mode.SRC_IN
                            )
                            videoIcon!!.setColorFilter(
                                ContextCompat.getColor(
                                    this@BTMain,
                                    R.color.notselect
                                ), PorterDuff.Mode.SRC_IN
                            )
                            musicIcon!!.setColorFilter(
                                ContextCompat.getColor(
                                    this@BTMain,
                                    R.color.notselect
                                ), PorterDuff.Mode.SRC_IN
                            )
                            fileText!!.setTextColor(resources.getColor(R.color.select))
                            appsText!!.setTextColor(resources.getColor(R.color.notselect))
                            picsText!!.setTextColor(resources.getColor(R.color.notselect))
                            videoText!!.setTextColor(resources.getColor(R.color.notselect))
                            musicText!!.setTextColor(resources.getColor(R.color.notselect))
                        }
                    }
                    // The reset happens whether or not an ad was shown, so a turn with no ad still
                    // restarts the count: with no ad ready at the third call, the next attempt is
                    // at the sixth.
                    countads = 0
            }else{
                // Below the threshold the highlight is applied at once. status is a nullable
                // String, and Kotlin's equals with a null receiver returns false, so a null status
                // recolours nothing.
                if (status.equals("a1")){
                    appsIcon!!.setColorFilter(ContextCompat.getColor(this@BTMain, R.color.select), PorterDuff.Mode.SRC_IN)
                    picsIcon!!.setColorFilter(ContextCompat.getColor(this@BTMain, R.color.notselect), PorterDuff.Mode.SRC_IN)
                    videoIcon!!.setColorFilter(ContextCompat.getColor(this@BTMain, R.color.notselect), PorterDuff.Mode.SRC_IN)
                    musicIcon!!.setColorFilter(ContextCompat.getColor(this@BTMain, R.color.notselect), PorterDuff.Mode.SRC_IN)
                    fileIcon!!.setColorFilter(ContextCompat.getColor(this@BTMain, R.color.notselect), PorterDuff.Mode.SRC_IN)
                    appsText!!.setTextColor(resources.getColor(R.color.select))
                    fileText!!.setTextColor(resources.getColor(R.color.notselect))
                    picsText!!.setTextColor(resources.getColor(R.color.notselect))
                    videoText!!.setTextColor(resources.getColor(R.color.notselect))
                    musicText!!.setTextColor(resources.getColor(R.color.notselect))
                }
                else if (status.equals("a2")){
                    picsIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.select
                        ), PorterDuff.Mode.SRC_IN
                    )
                    appsIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.notselect
                        ), PorterDuff.Mode.SRC_IN
                    )
                    videoIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.notselect
                        ), PorterDuff.Mode.SRC_IN
                    )
                    musicIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.notselect
                        ), PorterDuff.Mode.SRC_IN
                    )
                    fileIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.notselect
                        ), PorterDuff.Mode.SRC_IN
                    )
                    picsText!!.setTextColor(resources.getColor(R.color.select))
                    fileText!!.setTextColor(resources.getColor(R.color.notselect))
                    appsText!!.setTextColor(resources.getColor(R.color.notselect))
                    videoText!!.setTextColor(resources.getColor(R.color.notselect))
                    musicText!!.setTextColor(resources.getColor(R.color.notselect))
                }
                else if (status.equals("a3")){
                    videoIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.select
                        ), PorterDuff.Mode.SRC_IN
                    )
                    appsIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.notselect
                        ), PorterDuff.Mode.SRC_IN
                    )
                    picsIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.notselect
                        ), PorterDuff.Mode.SRC_IN
                    )
                    musicIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.notselect
                        ), PorterDuff.Mode.SRC_IN
                    )
                    fileIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.notselect
                        ), PorterDuff.Mode.SRC_IN
                    )
                    videoText!!.setTextColor(resources.getColor(R.color.select))
                    fileText!!.setTextColor(resources.getColor(R.color.notselect))
                    appsText!!.setTextColor(resources.getColor(R.color.notselect))
                    picsText!!.setTextColor(resources.getColor(R.color.notselect))
                    musicText!!.setTextColor(resources.getColor(R.color.notselect))
                }
                else if (status.equals("a4")){
                    musicIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.select
                        ), PorterDuff.Mode.SRC_IN
                    )
                    appsIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.notselect
                        ), PorterDuff.Mode.SRC_IN
                    )
                    picsIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.notselect
                        ), PorterDuff.Mode.SRC_IN
                    )
                    videoIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.notselect
                        ), PorterDuff.Mode.SRC_IN
                    )
                    fileIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.notselect
                        ), PorterDuff.Mode.SRC_IN
                    )
                    musicText!!.setTextColor(resources.getColor(R.color.select))
                    fileText!!.setTextColor(resources.getColor(R.color.notselect))
                    appsText!!.setTextColor(resources.getColor(R.color.notselect))
                    picsText!!.setTextColor(resources.getColor(R.color.notselect))
                    videoText!!.setTextColor(resources.getColor(R.color.notselect))
                }
                else if (status.equals("a5")){
                    fileIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.select
                        ), PorterDuff.Mode.SRC_IN
                    )
                    appsIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.notselect
                        ), PorterDuff.Mode.SRC_IN
                    )
                    picsIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.notselect
                        ), PorterDuff.Mode.SRC_IN
                    )
                    videoIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.notselect
                        ), PorterDuff.Mode.SRC_IN
                    )
                    musicIcon!!.setColorFilter(
                        ContextCompat.getColor(
                            this@BTMain,
                            R.color.notselect
                        ), PorterDuff.Mode.SRC_IN
                    )
                    fileText!!.setTextColor(resources.getColor(R.color.select))
                    appsText!!.setTextColor(resources.getColor(R.color.notselect))
                    picsText!!.setTextColor(resources.getColor(R.color.notselect))
                    videoText!!.setTextColor(resources.getColor(R.color.notselect))
                    musicText!!.setTextColor(resources.getColor(R.color.notselect))
                }
            }
        }

    /**
     * Guards the SDK start made through initializeMobileAdsSdk, which both the consent callback
     * and the direct check in onCreate can reach.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)
    private fun initializeMobileAdsSdk() {
        // getAndSet(true) returns the earlier value in one atomic step: the first call reads false
        // and goes on, every later call reads true and returns, even when two calls race.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }
        isMobileAdsInitializeCalled.set(true)

        // Starts the SDK without a completion listener; the ad requests in onCreate do not wait
        // for it.
        MobileAds.initialize(this@BTMain)
    }

    /**
     * Any result with RESULT_OK, whatever its request code, leads to the system Bluetooth settings
     * screen; other results get only the superclass handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val intent = Intent()
            intent.action = Settings.ACTION_BLUETOOTH_SETTINGS
            startActivity(intent)
        }
    }

    /**
     * navigateUp with the app bar configuration opens the drawer on top-level destinations and
     * goes back elsewhere; if it does nothing, the superclass handles up.
     */
    override fun onSupportNavigateUp(): Boolean {
        val navController =
            Navigation.findNavController(this, R.id.nav_host_fragment)
        return NavigationUI.navigateUp(
            navController,
            mAppBarConfiguration!!
        ) || super.onSupportNavigateUp()
    }



    /**
     * Back is handled in priority order: a tab whose fragment flag is true is renavigated and the
     * flag cleared; otherwise an open drawer is closed; otherwise the exit dialog is shown. The
     * superclass is never called, so back alone never finishes this activity. Example: on "Videos"
     * with BTFragmentVideos.videos true, back navigates to nav_video and sets videos to false; a
     * second back then shows the exit dialog. The applications tab has no flag check.
     */
    override fun onBackPressed() {
        val navHostFragment =
            this@BTMain.supportFragmentManager.primaryNavigationFragment
        // These renavigations also go through the destination listener, so they count toward the
        // next interstitial.
        if (this@BTMain.navController!!.currentDestination!!.label == "Pictures" && BTFragmentPics.pictures == true) {
            this@BTMain.navController!!.navigate(R.id.nav_picture)
            BTFragmentPics.pictures = false
        } else if (this@BTMain.navController!!.currentDestination!!.label == "Videos" && BTFragmentVideos.videos == true) {
            this@BTMain.navController!!.navigate(R.id.nav_video)
            BTFragmentVideos.videos = false
        } else if (this@BTMain.navController!!.currentDestination!!.label == "Music" && BTFragmentMusic.music == true) {
            this@BTMain.navController!!.navigate(R.id.nav_music)
            BTFragmentMusic.music = false
        } else if (this@BTMain.navController!!.currentDestination!!.label == "Files" && BTFragmentFiles.files == true) {
            this@BTMain.navController!!.navigate(R.id.nav_file)
            BTFragmentFiles.files = false
        } else {
            if (this@BTMain.drawer!!.isOpen()) {
                Log.e("khn6", "" + count)
                this@BTMain.drawer!!.close()
            } else {
                exit_dialog!!.show()
            }
        }
    }
    /**
     * Writes number into the main counter as text; for example 4 becomes "4".
     */
    fun setSize_and_Number(number:Int, size:String){
        itemCount!!.setText("" + number)
    }

    /**
     * Builds a fresh bottom sheet on each call and stores its count label and list in fields that
     * refreshBottomAdapter later updates. The count and the rows come from one open database
     * session; the sheet is shown only when at least one row exists, and otherwise a toast asks
     * the user to select files.
     */
    fun ShowBottomRecyclerView() {
        val dialog = BottomSheetDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.bottomsheet_dialog, null)

        dialog.setContentView(view)
        val window = dialog.window
        // window!! relies on the dialog having a window once setContentView has run; the animation
        // style applies to showing and hiding the sheet.
        window!!.setWindowAnimations(R.style.BottomDialog_Animation)
        tv_itemCountt = view.findViewById(R.id.tv_itemCount)
        val linearClear = view.findViewById<LinearLayout>(R.id.linearClearSend)
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView!!.setHasFixedSize(true)
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        val db = DatabaseAccess(this)
        db.open()

        val countSelectedItem = db.countSelectedItems()
        tv_itemCountt!!.text = countSelectedItem.toString()
        val models = db.showSelectedItems()
        db.close()
        if (models.size > 0) {
            // The adapter receives the main counter itemCount, not the sheet's own count label.
            val selectedAdapter = BTBottomSheetAdapter(models, this, itemCount)
            recyclerView!!.adapter = selectedAdapter
            dialog.show()
        } else Toast.makeText(this, "select files", Toast.LENGTH_SHORT).show()
        // Clear is wired only when rows exist, the same condition under which the sheet is shown.
        // It deletes every selected row, closes the sheet, zeros the counter and then calls all
        // five refresh methods; their labels differ, so at most one of them navigates, to the tab
        // now on screen.
        if (models.size > 0) linearClear.setOnClickListener(View.OnClickListener {
            val db = DatabaseAccess(this@BTMain)
            db.open()
            db.deleteItemswhenappDestroys()
            db.close()
            dialog.cancel()
            itemCount!!.text = "0"
            refreshApps()
            refreshPictures()
            refreshVideos()
            refreshMusic()
            refreshFiles()
        })

    }

    /**
     * Rebuilds the bottom sheet's list with a new adapter over the current rows instead of
     * notifying the old one, and sets both counters from a fresh count. It writes to recyclerView
     * and tv_itemCountt, which only ShowBottomRecyclerView assigns.
     */
    fun refreshBottomAdapter() {
        val db = DatabaseAccess(this)
        db.open()

        val countSelectedItem = db.countSelectedItems()
        itemCount!!.text = countSelectedItem.toString()
        tv_itemCountt!!.text = countSelectedItem.toString()
        val models = db.showSelectedItems()
        db.close()

        val selectedAdapter =
            BTBottomSheetAdapter(models, this, itemCount)
        recyclerView!!.adapter = selectedAdapter

    }

    /**
     * Navigates to nav_application again only while it is the current destination, so a call from
     * any other tab does nothing; the navigation also passes through the destination listener and
     * so counts toward the next interstitial.
     */
    fun refreshApps() {
        if (navController!!.currentDestination!!.label == "Applications") {
            navController!!.navigate(R.id.nav_application)
        }
    }

    /**
     * Same pattern as refreshApps for the pictures tab, matched by the label "Pictures".
     */
    fun refreshPictures() {
        if (navController!!.currentDestination!!.label == "Pictures") {
            navController!!.navigate(R.id.nav_picture)
        }
    }

    /**
     * Same pattern for the videos tab, matched by the label "Videos".
     */
    fun refreshVideos() {
        if (navController!!.currentDestination!!.label == "Videos") {
            navController!!.navigate(R.id.nav_video)
        }
    }

    /**
     * Same pattern for the music tab, matched by the label "Music".
     */
    fun refreshMusic() {
        if (navController!!.currentDestination!!.label == "Music") {
            navController!!.navigate(R.id.nav_music)
        }
    }

    /**
     * Same pattern for the files tab, matched by the label "Files".
     */
    fun refreshFiles() {
        if (navController!!.currentDestination!!.label == "Files") {
            navController!!.navigate(R.id.nav_file)
        }
    }

    /**
     * Deletes all selected rows whenever this activity is destroyed, configuration changes
     * included, so a selection never carries over into the next instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        val db = DatabaseAccess(this)
        db.open()
        db.deleteItemswhenappDestroys()
        db.close()
    }

    /**
     * Lists every app that accepts ACTION_SEND_MULTIPLE with any MIME type, Bluetooth or not, in a
     * dialog. For each match it records a label and package in shareTargets and the
     * ApplicationInfo in applicationInfos; only applicationInfos reaches BTShareAppsAdapter. A
     * package exposing several matching activities appears once per activity.
     */
    fun sendFilesDialog() {
        // Without a Bluetooth adapter the toast is shown, and the list is still built and shown
        // after it.
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            Toast.makeText(applicationContext, "Error communicating with Bluetooth device", Toast.LENGTH_SHORT).show()
        }
        val sendBluetooth = Intent()
        sendBluetooth.action = Intent.ACTION_SEND_MULTIPLE
        sendBluetooth.type = "*/*"
        val pm = packageManager
        // sendFilesSeleced repeats this query and indexes its result by the position the user
        // picks.
        val appsList = pm.queryIntentActivities(sendBluetooth, 0)
        val shareTargets = ArrayList<Model_First>()
        val applicationInfos = ArrayList<ApplicationInfo>()
        if (appsList.size > 0) {
            val totalBluetoothApps = appsList.size
            // Each entry is handled in its own try, so a failure skips only that entry;
            // applicationInfos keeps the query's indices only while no entry is skipped.
            for (k in 0 until totalBluetoothApps) {
                try {
                    val info = appsList[k]
                    val targetPackage = info
                        .activityInfo.packageName
                    val label = "" + info.loadLabel(pm)
                    shareTargets.add(
                        Model_First(
                            label,
                            targetPackage
                        )
                    )
                    // An ApplicationInfo is fetched only for a non-empty package name;
                    // getApplicationInfo throws for a package that is not installed, and the catch
                    // absorbs that.
                    if (targetPackage != null && !TextUtils.isEmpty(targetPackage)) {
                        val applicationInfo =
                            pm.getApplicationInfo(targetPackage, 0)
                        applicationInfos.add(applicationInfo)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // With no matching app, nothing is shown and no message is given.
        if (applicationInfos.size > 0) {
            try {
                val dialog = Dialog(this)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.dilog_share)
                dialog.setCancelable(true)
                val rvShare =
                    dialog.findViewById<RecyclerView>(R.id.rv_share)
                val mLayoutManager = LinearLayoutManager(
                    applicationContext, LinearLayoutManager.VERTICAL,
                    false
                )
                rvShare.layoutManager = mLayoutManager
                rvShare.setHasFixedSize(true)
                // A vertical divider drawn with R.drawable.divider; the !! throws if the drawable
                // cannot be loaded, and the catch below then keeps the dialog from appearing.
                val itemDecor = DividerItemDecoration(
                    applicationContext,
                    DividerItemDecoration.VERTICAL
                )
                itemDecor.setDrawable(
                    ContextCompat.getDrawable(
                        applicationContext,
                        R.drawable.divider
                    )!!
                )
                rvShare.addItemDecoration(itemDecor)
                rvShare.adapter = BTShareAppsAdapter(
                    applicationInfos, pm,  this, dialog
                )
                dialog.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * position must be an index into the result of the same ACTION_SEND_MULTIPLE query made in
     * sendFilesDialog. Any exception, including a file outside the provider's configured paths or
     * an out-of-range position, stops the whole send and says so in a toast.
     */
    fun sendFilesSeleced(position: Int) {
        try {
            val sendBluetooth = Intent()
            sendBluetooth.action = Intent.ACTION_SEND_MULTIPLE
            sendBluetooth.type = "*/*"
            val pm = packageManager
            // Re-runs the query instead of keeping the one from sendFilesDialog, so the picked
            // entry is taken from the list as it stands at send time.
            val appsList: List<ResolveInfo> = pm.queryIntentActivities(sendBluetooth, 0)
            val db = DatabaseAccess(this)
            db.open()
            val datalist: ArrayList<Model_Database> = db.showSelectedItems()
            db.close()
            val intentArrayList = ArrayList<Uri>()
            val size = datalist.size
            // Package and activity name both come from the picked entry, which identifies one
            // activity even when a package offers several.
            val packagename = appsList[position].activityInfo.packageName
            // setClassName makes the intent explicit, so it goes straight to the chosen activity
            // with no system chooser.
            sendBluetooth.setClassName(
                packagename, appsList[position].activityInfo.name
            )
            sendBluetooth.type = "*/*"
            // Each stored itempath becomes a content URI under the app's FileProvider authority,
            // which must equal the authority the provider declares. Example: three selected rows
            // give three URIs, in the order showSelectedItems returned them.
            for (i in 0 until size) {
                val filepath = datalist[i].itempath
                val file = File(filepath)
                val uri = FileProvider.getUriForFile(
                    this, "com.ValteRix.bluetoothsharefilesender.provider", file
                )
                intentArrayList.add(uri)
                Log.e("final", "" + intentArrayList[i])
            }
            // With no selected rows the list stays empty, nothing is started, and no toast is
            // shown either.
            if (intentArrayList.size > 0) {
                sendBluetooth.putParcelableArrayListExtra(Intent.EXTRA_STREAM, intentArrayList)
                // Grants the receiving app read access to the URIs; startActivity copies
                // EXTRA_STREAM of a send intent into its clip data, which is where the grant
                // applies to them.
                sendBluetooth.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(sendBluetooth)
            }
        } catch (e: Exception) {
            Toast.makeText(this, "Files could not be sent", Toast.LENGTH_SHORT).show()
        }
    }
}
