/*
 * Splash screen that checks the subscription state in the background and, after a fixed 5000 ms
 * delay, routes on. It goes to BTMain when storage (plus Bluetooth on API 31 and up) is already
 * granted, or to BTPermission otherwise. SubscribePerf is initialized first, then the billing
 * connection starts, then the delayed routing is posted. The routing does not wait for the billing
 * answer, which may arrive before or after it. Whatever the billing query finds is written to
 * SubscribePerf under "status".
 */
package com.ValteRix.bluetoothsharefilesender

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.ValteRix.bluetoothsharefilesender.pref.SubscribePerf
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import android.content.Intent
import android.view.Window
import android.view.WindowManager

class BTSplash : AppCompatActivity() {
    var billingClient: BillingClient? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.btsplash)
        val window: Window = this.window
        window.setNavigationBarColor(resources.getColor(R.color.colorPrimary))

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // finally change the color
        window.setStatusBarColor(resources.getColor(R.color.colorPrimary))


        // Called before checkSubscription, whose billing callbacks write through SubscribePerf.
        SubscribePerf.init(this)
        checkSubscription()
        // Posted from onCreate, so the Handler is bound to the main thread's looper and the
        // routing runs there.
        Handler().postDelayed({
            // Above API 30, that is 31 and up, Bluetooth scan and connect need runtime grants, so
            // both storage and Bluetooth are checked; on 30 and below, storage alone decides. For
            // example, on API 33 with storage granted but Bluetooth not, the user goes to
            // BTPermission.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.R){
                val storageGranted = CheckingPermissionIsEnabledOrNot();
                val bluetoothGranted = checkBluetoothPermission();
                if (storageGranted && bluetoothGranted){
                    val intent = Intent(this@BTSplash, BTMain::class.java)
                    startActivity(intent)
                    finish()
                }else{
                    val intent = Intent(this@BTSplash, BTPermission::class.java)
                    startActivity(intent)
                    finish()
                }
            }else{
                val storageGranted = CheckingPermissionIsEnabledOrNot();
                if (storageGranted){
                    val intent = Intent(this@BTSplash, BTMain::class.java)
                    startActivity(intent)
                    finish()
                }else{
                    val intent = Intent(this@BTSplash, BTPermission::class.java)
                    startActivity(intent)
                    finish()
                }
            }
        }, 5000)
    }

    /**
     * Same rule as in BTPermission: all-files access on API 30 and up, and both read and write
     * grants below that.
     */
    fun CheckingPermissionIsEnabledOrNot(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            val writeResult =
                ContextCompat.checkSelfPermission(
                    applicationContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            val readResult =
                ContextCompat.checkSelfPermission(
                    applicationContext,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            writeResult == PackageManager.PERMISSION_GRANTED && readResult == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Has no API guard of its own; its only caller is the branch for API above 30.
     */
    fun checkBluetoothPermission() :Boolean{
        val bluetoothscan = ContextCompat.checkSelfPermission(
            applicationContext,
            Manifest.permission.BLUETOOTH_SCAN
        )
        val bluetoothconnect = ContextCompat.checkSelfPermission(
            applicationContext,
            Manifest.permission.BLUETOOTH_CONNECT
        )

        return bluetoothscan == PackageManager.PERMISSION_GRANTED && bluetoothconnect == PackageManager.PERMISSION_GRANTED
    }
    /**
     * The empty listener ignores purchase updates; only the one-off subscription query after a
     * successful connection sets the stored status.
     */
    private fun checkSubscription() {
        val finalBillingClient = BillingClient.newBuilder(this)
            .enablePendingPurchases()
            .setListener { billingResult:BillingResult?, list:List<Purchase?>? -> }.build()
        billingClient = finalBillingClient
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(response:BillingResult) {
                if (response.responseCode == BillingClient.BillingResponseCode.OK) {
                    finalBillingClient.queryPurchasesAsync(
                        BillingClient.SkuType.SUBS) { billingResult: BillingResult, list:List<Purchase>? ->
                        if (billingResult.responseCode == 0 && list != null) {
                            // Only each purchase's first SKU is compared. The first purchase
                            // matching sender1, sender2 or sender3 writes true and ends the loop;
                            // any other purchase writes false and the loop goes on. For example,
                            // [other, sender2] writes false then true, [sender1, other] writes
                            // only true, and an empty list writes nothing.
                            for (a in list) {
                                if (a.skus[0] == "sender1") {
                                    Log.e("sender1", "" + a.toString())
                                    SubscribePerf.writebool("status", true)
                                    break
                                } else if (a.skus[0] == "sender2") {
                                    Log.e("sender2", "" + a.toString())
                                    SubscribePerf.writebool("status", true)
                                    break
                                } else if (a.skus[0] == "sender3") {
                                    Log.e("sender3", "" + a.toString())
                                    SubscribePerf.writebool("status", true)
                                    break
                                } else {
                                    Log.e("sender4", "no subscribe")
                                    SubscribePerf.writebool("status", false)
                                }
                            }
                        }
                    }
                }
            }

            // A dropped connection is only logged. There is no reconnect, so the stored status
            // stays as it was.
            override fun onBillingServiceDisconnected() {
                Log.e("SubTest", "Disconnect")
            }
        })
    }
}
