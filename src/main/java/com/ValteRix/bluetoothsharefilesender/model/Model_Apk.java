/*
 * Holds the name, path, size and date of one APK as strings and its icon as a Drawable. Plain
 * getters and setters read and replace each field with no checks or defaults, so any field left
 * unset stays null.
 */
package com.ValteRix.bluetoothsharefilesender.model;

import android.graphics.drawable.Drawable;

public class Model_Apk {
    String apk_name;
    String apk_path;
    String apk_size;
    String apk_date;
    Drawable apk_icon;

    public Drawable getApk_icon() {
        return apk_icon;
    }

    public void setApk_icon(Drawable apk_icon) {
        this.apk_icon = apk_icon;
    }

    public String getApk_name() {
        return apk_name;
    }

    public void setApk_name(String apk_name) {
        this.apk_name = apk_name;
    }

    public String getApk_path() {
        return apk_path;
    }

    public void setApk_path(String apk_path) {
        this.apk_path = apk_path;
    }

    public String getApk_size() {
        return apk_size;
    }

    public void setApk_size(String apk_size) {
        this.apk_size = apk_size;
    }

    public String getApk_date() {
        return apk_date;
    }

    public void setApk_date(String apk_date) {
        this.apk_date = apk_date;
    }
}
