/*
 * Holds the data for one listed item: the fragment name, the file and item types, and the path,
 * name and size as strings. It also holds a folder position as a string, an integer position and
 * an optional icon as raw bytes. The constructor sets every field at once, and setters can replace
 * any field later.
 */
package com.ValteRix.bluetoothsharefilesender.model;

public class Model_Database {
    byte[] apk_icon;
    String fragment_name;
    String file_type;
    String item_type;
    String itempath;
    String itemname;
    String itemsize;
    String folder_position;
    int position;

    /**
     * Arguments run fragment name, file type, item type, path, name, size, position, folder
     * position, icon. The int position comes before the String folder position, the reverse of the
     * field order. The six leading strings share one type, so swapping two of them still compiles.
     */
    public Model_Database(String fragment_name, String file_type, String item_type, String itempath, String itemname, String itemsize, int position, String folder_position, byte[] apk_icon) {
        this.fragment_name = fragment_name;
        this.file_type = file_type;
        this.item_type = item_type;
        this.itempath = itempath;
        this.itemname = itemname;
        this.itemsize = itemsize;
        this.position = position;
        this.folder_position = folder_position;
        this.apk_icon = apk_icon;
    }

    /**
     * Returns the stored array reference itself, so writes into it change this object's icon.
     */
    public byte[] getApk_icon() {
        return apk_icon;
    }

    public void setApk_icon(byte[] apk_icon) {
        this.apk_icon = apk_icon;
    }

    public String getFolder_position() {
        return folder_position;
    }

    public void setFolder_position(String folder_position) {
        this.folder_position = folder_position;
    }

    public String getFragment_name() {
        return fragment_name;
    }

    public void setFragment_name(String fragment_name) {
        this.fragment_name = fragment_name;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getItem_type() {
        return item_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public String getItempath() {
        return itempath;
    }

    public void setItempath(String itempath) {
        this.itempath = itempath;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public String getItemsize() {
        return itemsize;
    }

    public void setItemsize(String itemsize) {
        this.itemsize = itemsize;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
