package com.ValteRix.bluetoothsharefilesender.utils;

import com.ValteRix.bluetoothsharefilesender.manager.app.FileExplorer;

/**
 * The application class. FileExplorer installs the crash handler; ApiModelHelper reads system
 * services through this Context.
 */
public class AppAdsOpenManager extends FileExplorer {
}
