/*
 * Carries one video entry and the list of documents attached to it, all set in one constructor and
 * only read afterwards. Every scalar field, including duration, orderBy and isLock, is a String,
 * so callers that need numbers or booleans must parse them.
 */
package com.quaralia.app.model;

import java.util.List;

public class VideoModel
{
    String id;
    String title;
    String description;
    String duration;
    String videoURL;
    String videoUpload;
    String status;
    String orderBy;
    String isLock;
    /**
     * The constructor stores the caller's list reference and getDocuments returns that same
     * reference, so changes made through either are seen by both.
     */
    List<DocumentModel> documents;

    public VideoModel(String id, String title, String description, String duration, String videoURL, String videoUpload, String status, String orderBy, String isLock, List<DocumentModel> documents) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.duration = duration;
        this.videoURL = videoURL;
        this.videoUpload = videoUpload;
        this.status = status;
        this.orderBy = orderBy;
        this.isLock = isLock;
        this.documents = documents;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDuration() {
        return duration;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public String getVideoUpload() {
        return videoUpload;
    }

    public String getStatus() {
        return status;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getIsLock() {
        return isLock;
    }

    public List<DocumentModel> getDocuments() {
        return documents;
    }
}
