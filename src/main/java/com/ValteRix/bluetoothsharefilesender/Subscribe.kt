/*
 * Shows three subscription products and lets the user buy one through the Play Billing client.
 * onCreate wires the views and starts the billing connection. Once setup succeeds, querySkuDetails
 * fills skuDetailsMap and the price labels, and buy looks up that map to launch a purchase flow.
 * Purchase results come back to onPurchasesUpdated, which acknowledges new purchases of the listed
 * products and writes "status" through SubscribePerf. A failed setup, a disconnect or a failed
 * query switches the labels to "Billing unavailable".
 */
package com.ValteRix.bluetoothsharefilesender

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.ValteRix.bluetoothsharefilesender.pref.SubscribePerf
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

/**
 * Offers the three ads-free subscriptions. Prices come from the billing client; a purchased
 * subscription is acknowledged and sets "status". Without a working billing service it only says
 * billing is unavailable.
 */
class Subscribe : AppCompatActivity(), PurchasesUpdatedListener {
    var billingClient: BillingClient? = null
    var package1: View? = null
    var package2: View? = null
    var package3: View? = null
    var amount1: TextView? = null
    var amount2: TextView? = null
    var amount3: TextView? = null
    var close: ImageView? = null
    /**
     * These IDs are what querySkuDetails asks for and what onPurchasesUpdated accepts. The click
     * handlers and the when in querySkuDetails spell the same strings out again, so renaming one
     * means changing all of those places.
     */
    val skus = listOf("sender1", "sender2", "sender3")
    // Filled from the billing client's answer; a package with no details can't be bought.
    val skuDetailsMap = HashMap<String, SkuDetails>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.subscribe)
        // Must run before writebool in onPurchasesUpdated.
        SubscribePerf.init(this)
        package1 = findViewById(R.id.package1)
        package2 = findViewById(R.id.package2)
        package3 = findViewById(R.id.package3)
        amount1 = findViewById(R.id.amount1)
        amount2 = findViewById(R.id.amount2)
        amount3 = findViewById(R.id.amount3)
        close = findViewById(R.id.close)
        close!!.setOnClickListener { finish() }
        // Each button passes its own product ID. Until querySkuDetails has stored details for that
        // ID, a tap only shows billing unavailable.
        package1!!.setOnClickListener { buy("sender1") }
        package2!!.setOnClickListener { buy("sender2") }
        package3!!.setOnClickListener { buy("sender3") }

        // The activity is registered as the purchases listener, so every purchase flow's result
        // arrives in onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this)
            .enablePendingPurchases()
            .setListener(this)
            .build()
        billingClient!!.startConnection(object : BillingClientStateListener {
            // This callback may arrive off the main thread, so view work is posted with
            // runOnUiThread. querySkuDetails posts its own view updates.
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    querySkuDetails()
                } else {
                    runOnUiThread { billingUnavailable() }
                }
            }

            // After a disconnect the labels show billing unavailable, but skuDetailsMap keeps any
            // details it already held, so buy can still try to launch a flow.
            override fun onBillingServiceDisconnected() {
                runOnUiThread { billingUnavailable() }
            }
        })
    }

    fun querySkuDetails() {
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(skus)
            .setType(BillingClient.SkuType.SUBS)
            .build()
        billingClient!!.querySkuDetailsAsync(params) { billingResult: BillingResult, list: List<SkuDetails>? ->
            runOnUiThread {
                // An ID missing from the returned list leaves its label unchanged and gets no map
                // entry. For example, if only "sender2" comes back, the amount1 and amount3 labels
                // keep their layout text and tapping their packages reports billing unavailable.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
                    for (details in list) {
                        skuDetailsMap[details.sku] = details
                        when (details.sku) {
                            "sender1" -> amount1!!.text = details.price
                            "sender2" -> amount2!!.text = details.price
                            "sender3" -> amount3!!.text = details.price
                        }
                    }
                } else {
                    billingUnavailable()
                }
            }
        }
    }

    fun buy(sku: String) {
        val details = skuDetailsMap[sku]
        if (details == null) {
            billingUnavailable()
            return
        }
        val flowParams = BillingFlowParams.newBuilder().setSkuDetails(details).build()
        billingClient!!.launchBillingFlow(this, flowParams)
    }

    /**
     * Only purchases in the PURCHASED state that name at least one of the three IDs count, so a
     * pending purchase is skipped here. The acknowledge callback is empty, and "status" is written
     * whether or not the acknowledgement succeeds.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, list: List<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
            for (purchase in list) {
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && purchase.skus.any { it in skus }) {
                    if (!purchase.isAcknowledged) {
                        val params = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                        billingClient!!.acknowledgePurchase(params) { }
                    }
                    SubscribePerf.writebool("status", true)
                    runOnUiThread {
                        Toast.makeText(this, "Subscribed: ads removed", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * This touches views, so it must run on the UI thread. Every caller either wraps it in
     * runOnUiThread or is already on that thread.
     */
    fun billingUnavailable() {
        amount1!!.text = "Billing unavailable"
        amount2!!.text = "Billing unavailable"
        amount3!!.text = "Billing unavailable"
        Toast.makeText(this, "Billing unavailable", Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // billingClient is assigned in onCreate, so it is non-null by the time the activity is
        // destroyed.
        billingClient!!.endConnection()
    }
}
