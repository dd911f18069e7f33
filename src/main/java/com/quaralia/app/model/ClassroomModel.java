/*
 * Holds one classroom post as string fields, exposed through getters. The constructor fills id,
 * title, description, creation time and view type.
 */
package com.quaralia.app.model;

public class ClassroomModel {

    String id;
    String title;
    String description;
    String priority;
    String documentType;
    String documentTitle;
    String documentUrl;
    String createdAt;
    String viewType;

    /**
     * Priority and the three document fields are not set here, so their getters return null unless
     * code in the same package assigns the fields directly.
     */
    public ClassroomModel(String id, String title, String description, String createdAt, String viewType) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.createdAt = createdAt;
        this.viewType = viewType;
    }

    // Getters
    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getPriority() { return priority; }
    public String getDocumentType() { return documentType; }
    public String getDocumentTitle() { return documentTitle; }
    public String getDocumentUrl() { return documentUrl; }
    public String getCreatedAt() { return createdAt; }
    public String getViewType() { return viewType; }
}
