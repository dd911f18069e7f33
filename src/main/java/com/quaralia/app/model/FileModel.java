/*
 * Holds one picked file as set in the constructor: its content Uri, display name, size text, MIME
 * type and an int kind, each read back through a getter with no setters to change them.
 */
package com.quaralia.app.model;

import android.net.Uri;

/**
 * A file picked for upload: type 1 is an image, anything else a document.
 */
public class FileModel {

    Uri uri;
    /**
     * The size is kept as display text, so comparing or summing sizes needs parsing first.
     */
    String fileName, fileSize, mimeType;
    int fileType;

    public FileModel(Uri uri, String fileName, String fileSize, String mimeType, int fileType) {
        this.uri = uri;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.mimeType = mimeType;
        this.fileType = fileType;
    }

    public Uri getUri() {
        return uri;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getFileType() {
        return fileType;
    }
}
