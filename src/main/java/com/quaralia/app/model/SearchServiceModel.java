package com.quaralia.app.model;

/**
 * One service card on the search screen; section 1 is recent, 2 what's new, 3 popular.
 */
public class SearchServiceModel {

    String title, imageUrl;
    boolean active;
    int section;

    public SearchServiceModel(String title, String imageUrl, boolean active, int section) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.active = active;
        this.section = section;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
