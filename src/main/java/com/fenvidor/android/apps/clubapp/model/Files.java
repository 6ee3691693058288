/*
 * Wraps the files array of a reply; files is null when absent.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

/**
 * The club's files.
 */
public class Files {
    private List<FilesModel> files;

    public List<FilesModel> getFiles() {
        return files;
    }
}
