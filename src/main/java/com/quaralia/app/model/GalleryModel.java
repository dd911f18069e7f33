/*
 * Holds a gallery entry's name, description and image string, set once by the constructor and
 * exposed through read-only getters.
 */
package com.quaralia.app.model;

public class GalleryModel {

    String galleryName , galleryDesc, galleryImage ;

    public GalleryModel(String galleryName, String galleryDesc, String galleryImage) {
        this.galleryName = galleryName;
        this.galleryDesc = galleryDesc;
        this.galleryImage = galleryImage;
    }

    public String getGalleryName() {
        return galleryName;
    }

    public String getGalleryDesc() {
        return galleryDesc;
    }

    public String getGalleryImage() {
        return galleryImage;
    }
}
