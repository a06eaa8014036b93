/*
 * Callback through which LoadInstalledApps hands its Model_UserApps list to the caller once the
 * scan ends.
 */
package com.ValteRix.bluetoothsharefilesender.interfaces

import com.ValteRix.bluetoothsharefilesender.model.Model_UserApps

interface OnInstalledAppsDataLoad {
    fun SuccessInstallData(data: java.util.ArrayList<Model_UserApps>): java.util.ArrayList<Model_UserApps>
}
