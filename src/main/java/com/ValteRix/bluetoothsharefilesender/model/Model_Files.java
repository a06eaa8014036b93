package com.ValteRix.bluetoothsharefilesender.model;

/**
 * Used both for a single document and for a folder summary. The folder fields, numberOfFiles and
 * firstFile describe the group, and the doc_ fields describe one file.
 */
public class Model_Files {

    String doc_name;
    String doc_path;
    String doc_size;
    String doc_date;
    /**
     * Starts at zero and is raised one at a time through addfiles.
     */
    public int numberOfFiles = 0;
    public String folder_path;
    public String folder_name;
    public String firstFile;

    public void setFolder_path(String folder_path) {
        this.folder_path = folder_path;
    }

    public void setFolder_name(String folder_name) {
        this.folder_name = folder_name;
    }

    public String getDoc_name() {
        return doc_name;
    }

    public void setDoc_name(String doc_name) {
        this.doc_name = doc_name;
    }

    public String getDoc_path() {
        return doc_path;
    }

    public void setDoc_path(String doc_path) {
        this.doc_path = doc_path;
    }

    public String getDoc_size() {
        return doc_size;
    }

    public void setDoc_size(String doc_size) {
        this.doc_size = doc_size;
    }

    public String getDoc_date() {
        return doc_date;
    }

    public void setDoc_date(String doc_date) {
        this.doc_date = doc_date;
    }

    /**
     * Adds one per document counted into this folder.
     */
    public void addfiles(){
        numberOfFiles ++;
    }
}
