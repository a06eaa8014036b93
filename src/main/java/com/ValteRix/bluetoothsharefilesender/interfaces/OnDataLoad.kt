/*
 * Callback through which LoadDataTask hands its list of found Model_Apk entries to the caller.
 */
package com.ValteRix.bluetoothsharefilesender.interfaces

import com.ValteRix.bluetoothsharefilesender.model.Model_Apk

interface OnDataLoad {
   fun SuccessData(apk_details: java.util.ArrayList<Model_Apk>): java.util.ArrayList<Model_Apk>
}
