package com.ValteRix.bluetoothsharefilesender.model;

/**
 * Used both for a single picture and for a folder summary. The folder fields, numberOfPics and
 * firstPic describe the group, and the img_ fields describe one file.
 */
public class Model_Images {

    String img_str_path;
    String img_str_thumb;
    String img_title;
    String img_size;
    boolean img_boolean_selected;
    /**
     * Starts at zero and is raised one at a time through addpics.
     */
    public int numberOfPics = 0;
    public String folder_path;
    public String folder_name;
    public String firstPic;

    public String getImg_str_path() {
        return img_str_path;
    }

    public void setImg_str_path(String img_str_path) {
        this.img_str_path = img_str_path;
    }

    public String getImg_str_thumb() {
        return img_str_thumb;
    }

    public void setImg_str_thumb(String img_str_thumb) {
        this.img_str_thumb = img_str_thumb;
    }

    public String getImg_title() {
        return img_title;
    }

    public void setImg_title(String img_title) {
        this.img_title = img_title;
    }

    public String getImg_size() {
        return img_size;
    }

    public void setImg_size(String img_size) {
        this.img_size = img_size;
    }

    /**
     * Named with get rather than is, so Kotlin sees the property as img_boolean_selected.
     */
    public boolean getImg_boolean_selected() {
        return img_boolean_selected;
    }

    public void setImg_boolean_selected(boolean img_boolean_selected) {
        this.img_boolean_selected = img_boolean_selected;
    }

    /**
     * Adds one per picture counted into this folder.
     */
    public void addpics(){
        numberOfPics ++;
    }
}
