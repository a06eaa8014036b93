/*
 * Callback through which AudioDataTask hands its scanned Model_Audio list to the caller.
 */
package com.ValteRix.bluetoothsharefilesender.interfaces

import com.ValteRix.bluetoothsharefilesender.model.Model_Audio

interface OnAudioDataLoad {
    fun SuccessData(audio_data: java.util.ArrayList<Model_Audio>?): java.util.ArrayList<Model_Audio>
}
