/*
 * Callback shape for handing back a Model_UserApps list under the name SuccessSystemData,
 * alongside the installed-apps callback.
 */
package com.ValteRix.bluetoothsharefilesender.interfaces

import com.ValteRix.bluetoothsharefilesender.model.Model_UserApps

interface OnSystemAppsDataLoad {
    fun SuccessSystemData(data: java.util.ArrayList<Model_UserApps>): java.util.ArrayList<Model_UserApps>
}
