/*
 * Holds one audio track and, in the same object, a folder summary. The track has its path,
 * thumbnail, duration, title, date and size as strings and a selection flag. The folder has its
 * path, name, first audio and a count of its audios. Getters and setters read and write every
 * field with no checks. The folder fields and the count are also public, so callers can change
 * them without the setters.
 */
package com.ValteRix.bluetoothsharefilesender.model;

public class Model_Audio {

    String aud_str_path;
    String aud_str_thumb;
    String aud_duration;
    String aud_title;
    /**
     * Defaults to false, so a new entry starts unselected.
     */
    boolean aud_boolean_selected;
    String aud_date;
    String aud_size;
    /**
     * Starts at zero. It is raised either through setNumberOfAuds or one at a time through
     * addauds.
     */
    public int numberOfAuds = 0;
    public String folder_path;
    public String folder_name;
    /**
     * Public like the other folder fields, so direct writes skip setFirstAud.
     */
    public String firstAud;

    public int getNumberOfAuds() {
        return numberOfAuds;
    }

    public void setNumberOfAuds(int numberOfAuds) {
        this.numberOfAuds = numberOfAuds;
    }

    public String getFirstAud() {
        return firstAud;
    }

    public void setFirstAud(String firstAud) {
        this.firstAud = firstAud;
    }

    public String getFolder_path() {
        return folder_path;
    }

    public void setFolder_path(String folder_path) {
        this.folder_path = folder_path;
    }

    public String getFolder_name() {
        return folder_name;
    }

    public void setFolder_name(String folder_name) {
        this.folder_name = folder_name;
    }

    public String getAud_str_path() {
        return aud_str_path;
    }

    public void setAud_str_path(String aud_str_path) {
        this.aud_str_path = aud_str_path;
    }

    public String getAud_str_thumb() {
        return aud_str_thumb;
    }

    public void setAud_str_thumb(String aud_str_thumb) {
        this.aud_str_thumb = aud_str_thumb;
    }

    public String getAud_duration() {
        return aud_duration;
    }

    public void setAud_duration(String aud_duration) {
        this.aud_duration = aud_duration;
    }

    public String getAud_date() {
        return aud_date;
    }

    public void setAud_date(String aud_date) {
        this.aud_date = aud_date;
    }

    public String getAud_title() {
        return aud_title;
    }

    public void setAud_title(String aud_title) {
        this.aud_title = aud_title;
    }

    public String getAud_size() {
        return aud_size;
    }

    public void setAud_size(String aud_size) {
        this.aud_size = aud_size;
    }

    public boolean isAud_boolean_selected() {
        return aud_boolean_selected;
    }

    public void setAud_boolean_selected(boolean aud_boolean_selected) {
        this.aud_boolean_selected = aud_boolean_selected;
    }

    /**
     * Adds one per call with no upper bound: after setNumberOfAuds(3), one call gives 4, and a
     * later setNumberOfAuds call replaces whatever total was counted.
     */
    public void addauds(){
        numberOfAuds ++;
    }
}
