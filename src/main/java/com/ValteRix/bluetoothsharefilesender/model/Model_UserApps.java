package com.ValteRix.bluetoothsharefilesender.model;

import android.graphics.drawable.Drawable;

/**
 * One installed or system app. Size and date are kept as ready-to-display strings. Date and
 * version are stored but not read.
 */
public class Model_UserApps {
    String appname;
    String date;
    String versionName;
    Drawable icon;
    String appsize;
    String apkpath;

    public Model_UserApps(String appname, String date, String versionName, Drawable icon, String appsize, String apkpath) {
        this.appname = appname;
        this.date = date;
        this.versionName = versionName;
        this.icon = icon;
        this.appsize = appsize;
        this.apkpath = apkpath;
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

    public String getApkpath() {
        return apkpath;
    }
}
