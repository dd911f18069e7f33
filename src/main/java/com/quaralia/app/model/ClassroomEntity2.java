/*
 * Holds one classroom item as strings. The only constructor sets id, title, description, createdAt
 * and viewType. Priority and the three document fields have neither a constructor parameter nor a
 * setter, so their getters always return null.
 */
package com.quaralia.app.model;

public class ClassroomEntity2 {

    String id;
    String title;
    String description;
    String priority;
    String documentType;
    String documentTitle;
    String documentUrl;
    String createdAt;

    /**
     * A string rather than an int, so callers compare it as text.
     */
    String viewType ;

    public ClassroomEntity2(String id, String title, String description, String createdAt, String viewType) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.createdAt = createdAt;
        this.viewType = viewType;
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

    public String getPriority() {
        return priority;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getDocumentTitle() {
        return documentTitle;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getViewType() {
        return viewType;
    }
}
