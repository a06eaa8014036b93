package com.ValteRix.bluetoothsharefilesender.model;

/**
 * Used both for a single video and for a folder summary. The folder fields, numberOfVids and
 * firstPic describe the group, and str_path, str_thumb, title and size describe one file.
 */
public class Model_Video {

    String str_path;
    String str_thumb;
    String title;
    String size;
    /**
     * Starts at zero and is raised one at a time through addvids.
     */
    public int numberOfVids = 0;
    public String folder_path;
    public String folder_name;
    public String firstPic;

    public String getFolder_path() {
        return folder_path;
    }

    public void setFolder_path(String folder_path) {
        this.folder_path = folder_path;
    }

    public void setFolder_name(String folder_name) {
        this.folder_name = folder_name;
    }

    public void setFirstPic(String firstPic) {
        this.firstPic = firstPic;
    }

    public String getStr_path() {
        return str_path;
    }

    public void setStr_path(String str_path) {
        this.str_path = str_path;
    }

    public String getStr_thumb() {
        return str_thumb;
    }

    public void setStr_thumb(String str_thumb) {
        this.str_thumb = str_thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * Adds one per video counted into this folder.
     */
    public void addvids(){
        numberOfVids ++;
    }
}
