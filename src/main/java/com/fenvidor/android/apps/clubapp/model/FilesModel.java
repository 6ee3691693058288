package com.fenvidor.android.apps.clubapp.model;

/**
 * One club file: a summary, an image address and a PDF file name (each may be empty).
 */
public class FilesModel {
    private String summary;
    private String image;
    private String pdf;

    public String getSummary() {
        return summary;
    }

    public String getImage() {
        return image;
    }

    public String getPdf() {
        return pdf;
    }
}
