package com.ValteRix.bluetoothsharefilesender.interfaces

import com.ValteRix.bluetoothsharefilesender.model.Model_UserApps

interface OnSystemAppsDataLoad {
    /**
     * The method name differs from OnInstalledAppsDataLoad's, so one class can implement both
     * callbacks.
     */
    fun SuccessSystemData(apk_details: java.util.ArrayList<Model_UserApps>): java.util.ArrayList<Model_UserApps>
}
