/*
 * Walks the user through storage access and then, on API 31 and up, Bluetooth scan and connect
 * permissions, and opens BTMain once they are in place. On API 30 and up, storage is asked for by
 * sending the user to the all-files-access settings screen, and the outcome is read in
 * onActivityResult. Below that it is a runtime read/write request, handled in
 * onRequestPermissionsResult. The two buttons show which step remains: btnTurnOn is visible while
 * storage is missing, and bluetoothpermission while only Bluetooth is. Each path that reaches
 * BTMain starts it and finishes this activity, so Back does not return here.
 */
package com.ValteRix.bluetoothsharefilesender

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class BTPermission : AppCompatActivity() {
    var btnTurnOn: Button? = null
    var bluetoothpermission: Button? = null
    private var requestBluetooth: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        result.resultCode
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.btpermission)
        val window: Window = this.window
        window.setNavigationBarColor(resources.getColor(R.color.colorPrimary))

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // finally change the color
        window.setStatusBarColor(resources.getColor(R.color.colorPrimary))
        btnTurnOn = findViewById(R.id.btnTurnOn)
        bluetoothpermission = findViewById(R.id.bluetoothpermission)
        // Storage comes first: the Bluetooth button is shown only once storage access is in place.
        // With both already in place there is nothing to ask, so BTMain opens at once.
        if (CheckingPermissionIsEnabledOrNot()) {
            if (checkBluetoothPermission()) {
                startActivity(Intent(this@BTPermission, BTMain::class.java))
                finish()
            }
            // Storage is in place but Bluetooth is not, so only the Bluetooth button is offered.
            btnTurnOn!!.visibility = View.GONE
            bluetoothpermission!!.visibility = View.VISIBLE
        } else {
            // Storage is missing, so only the storage button is shown, and Bluetooth waits until
            // storage is granted.
            btnTurnOn!!.visibility = View.VISIBLE
            bluetoothpermission!!.visibility = View.GONE
        }
        // Both checks run again at tap time, because access may have been granted in settings
        // since onCreate. With both granted BTMain opens; otherwise the screen moves on to the
        // Bluetooth step.
        btnTurnOn!!.setOnClickListener { view: View? ->
            if (CheckingPermissionIsEnabledOrNot()) {
                val bluetoothGranted = checkBluetoothPermission()
                if (bluetoothGranted) {
                    Toast.makeText(
                        this@BTPermission,
                        "All Permissions Granted Successfully",
                        Toast.LENGTH_LONG
                    ).show()
                    val intent = Intent(this@BTPermission, BTMain::class.java)
                    startActivity(intent)
                    finish()
                } else {
                    btnTurnOn!!.visibility = View.GONE
                    bluetoothpermission!!.visibility = View.VISIBLE
                }
            } else {
                // The outcome arrives in onActivityResult on API 30 and up, or in
                // onRequestPermissionsResult below that.
                RequestMultiplePermission()
            }
        }
        // This runs after the storage branch above and can override it. Below API 31 the Bluetooth
        // button is hidden, since those permissions need no runtime grant there; on 31 and up it
        // is hidden once both are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val bluetoothGranted = checkBluetoothPermission()
            if (bluetoothGranted) {
                bluetoothpermission!!.visibility = View.GONE
            }
        } else {
            bluetoothpermission!!.visibility = View.GONE
        }
        bluetoothpermission!!.setOnClickListener(View.OnClickListener { view: View? ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                // This is launched only on API 31 and up, and the result lands in the
                // requestMultiplePermissions callback.
                requestMultiplePermissions.launch(arrayOf(
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
                ))
            }
        })
    }

    /**
     * Registered as a property initializer, so it exists before the activity is started, as the
     * Activity Result API requires. When the dialog returns, BTMain is started and this activity
     * is finished, whatever the grant map holds.
     */
    private val requestMultiplePermissions: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions: Map<String, Boolean> ->
            for (entry in permissions.entries) {
            }
            val intent = Intent(this@BTPermission, BTMain::class.java)
            startActivity(intent)
            finish()
        }

    private fun RequestMultiplePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                // Opens the all-files-access page for this app alone, addressed by a package: URI
                // such as package:com.ValteRix.bluetoothsharefilesender. 2296 is the request code
                // that onActivityResult matches.
                val intent = Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION")
                intent.addCategory("android.intent.category.DEFAULT")
                val packageName = applicationContext.packageName
                intent.data = Uri.parse(String.format("package:%s", packageName))
                startActivityForResult(intent, 2296)
            } catch (e: Exception) {
                // If no activity takes the per-app intent, startActivityForResult throws, and the
                // general all-files-access list opens instead with the same request code.
                val intent = Intent()
                intent.action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                startActivityForResult(intent, 2296)
            }
        } else {

            //below android 11=======
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ), PERMISSION_CONSTANT
            )
        }
    }

    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {

        // Calling super onRequestPermissionsResult
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Checking the request code of our request.
        if (requestCode == PERMISSION_CONSTANT) {
            // An empty result array means the request was interrupted, and nothing changes on
            // screen. Results follow the order requested, so index 0 is write and index 1 is read.
            if (grantResults.size > 0) {
                val WRITE_EXTERNAL_STORAGE_PERMISSION =
                    grantResults[0] == PackageManager.PERMISSION_GRANTED
                val READ_EXTERNAL_STORAGE_PERMISSION =
                    grantResults[1] == PackageManager.PERMISSION_GRANTED
                if (WRITE_EXTERNAL_STORAGE_PERMISSION && READ_EXTERNAL_STORAGE_PERMISSION) {
                    Toast.makeText(
                        this@BTPermission, "All Permissions Granted Successfully", Toast.LENGTH_LONG
                    ).show()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        val bluetoothGranted = checkBluetoothPermission()
                        if (bluetoothGranted) {
                            val intent = Intent(this@BTPermission, BTMain::class.java)
                            startActivity(intent)
                            finish()
                        } else {
                            bluetoothpermission!!.visibility = View.VISIBLE
                        }
                    } else {
                        // Below API 31, storage alone is enough to continue.
                        val intent = Intent(this@BTPermission, BTMain::class.java)
                        startActivity(intent)
                        finish()
                    }
                } else {
                    // The buttons are left as they are, so the user can tap to ask again.
                    Toast.makeText(this@BTPermission, "Permission Denied", Toast.LENGTH_LONG).show()
                }
            }
        }

    }

    /**
     * Called on return from the settings screen opened in RequestMultiplePermission. The grant is
     * read from isExternalStorageManager, not from resultCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Checking the request code of our request.
        if (requestCode == 2296) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    Toast.makeText(
                        this@BTPermission, "All Permissions Granted Successfully", Toast.LENGTH_LONG
                    ).show()

                    val bluetoothGranted = checkBluetoothPermission()
                    if (bluetoothGranted) {
                        val intent = Intent(this@BTPermission, BTMain::class.java)
                        startActivity(intent)
                        finish()
                    } else {
                        // Storage is now granted but Bluetooth is not, so the screen switches to
                        // the Bluetooth step.
                        btnTurnOn!!.visibility = View.GONE
                        bluetoothpermission!!.visibility = View.VISIBLE
                    }
                } else {
                    // Access is still not given, so the storage button stays for another try.
                    Toast.makeText(
                        this@BTPermission, "Allow permission for storage access!", Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * On API 30 and up, storage counts as granted only with all-files access. Below that, both
     * read and write must be granted.
     */
    fun CheckingPermissionIsEnabledOrNot(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager()
        } else {
            val WRITE_EXTERNAL_STORAGE_PERMISSION =
                ContextCompat.checkSelfPermission(
                    applicationContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            val READ_EXTERNAL_STORAGE_PERMISSION =
                ContextCompat.checkSelfPermission(
                    applicationContext,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED

            return WRITE_EXTERNAL_STORAGE_PERMISSION && READ_EXTERNAL_STORAGE_PERMISSION
        }
    }

    /**
     * True when both BLUETOOTH_SCAN and BLUETOOTH_CONNECT are granted. Below API 31 they are no
     * runtime permissions, so there is nothing to grant and this is true.
     */
    fun checkBluetoothPermission(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true
        }
        val BLUETOOTH_SCAN = ContextCompat.checkSelfPermission(
            applicationContext,
            Manifest.permission.BLUETOOTH_SCAN
        ) == PackageManager.PERMISSION_GRANTED
        val BLUETOOTH_CONNECT = ContextCompat.checkSelfPermission(
            applicationContext,
            Manifest.permission.BLUETOOTH_CONNECT
        ) == PackageManager.PERMISSION_GRANTED

        return BLUETOOTH_SCAN && BLUETOOTH_CONNECT
    }

    companion object {
        /**
         * Request code for the runtime storage request below API 30, matched in
         * onRequestPermissionsResult.
         */
        private const val PERMISSION_CONSTANT = 100
    }
}
