package com.quaralia.app.model;

/**
 * Has no setters, but the fields are package-private, so classes in com.quaralia.app.model can still
 * change them.
 */
public class InterestedModel {
    int subId;
    String subName;
    String subImage;
    public InterestedModel(int subId, String subName,String subImage) {
        this.subId = subId;
        this.subName = subName;
        this.subImage=subImage;
    }

    public int getSubId() {
        return subId;
    }

    public String getSubName() {
        return subName;
    }
    public String getSubImage(){
        return subImage;
    }
}
