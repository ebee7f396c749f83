/*
 * Holds a single record name, set in the constructor and read or replaced through its getter and
 * setter.
 */
package com.example.takecarepetapp.home;

public class SearchRecordInfo {
    private String aName;

    public SearchRecordInfo(String _aName) {
        this.aName = _aName;
    }

    public String getaName() {
        return aName;
    }

    public void setaName(String aName) {
        this.aName = aName;
    }
}
