package com.ValteRix.bluetoothsharefilesender.manager.models;

/**
 * One file picked in the storage browser: its name, its formatted size and its path.
 */
public class Storage_model {

    String file_name;
    String file_size;
    String file_path;

    public Storage_model(String file_name, String file_size, String file_path) {
        this.file_name = file_name;
        this.file_size = file_size;
        this.file_path = file_path;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFile_size() {
        return file_size;
    }

    public String getFile_path() {
        return file_path;
    }
}
