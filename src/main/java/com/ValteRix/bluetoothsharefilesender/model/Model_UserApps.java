package com.ValteRix.bluetoothsharefilesender.model;

import android.graphics.drawable.Drawable;

/**
 * One installed or system app. Size and date are kept as ready-to-display strings, and
 * packagename holds the path of the app's APK file. Date and version are stored but not read.
 */
public class Model_UserApps {
    String appname;
    String date;
    String versionName;
    Drawable icon;
    String appsize;
    String packagename;

    public Model_UserApps(String appname, String date, String versionName, Drawable icon, String appsize, String packagename) {
        this.appname = appname;
        this.date = date;
        this.versionName = versionName;
        this.icon = icon;
        this.appsize = appsize;
        this.packagename = packagename;
    }

    public String getAppname() {
        return appname;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getAppsize() {
        return appsize;
    }

    public String getPackagename() {
        return packagename;
    }
}
