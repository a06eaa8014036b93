/*
 * Pairs two strings set once by the constructor, with no accessors.
 */
package com.ValteRix.bluetoothsharefilesender.model;

public class Model_First {
    public Model_First(String first, String second) {
        this.first = first;
        this.second = second;
    }

    String first;
    String second;
}
