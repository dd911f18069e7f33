package com.quaralia.app.model;

/**
 * One tile on the organization home: its label, the code HomeAdapter dispatches on, its icon, a
 * short badge text and its row (1 quick access, 2 academics).
 */
public class HomeModel {

    String name, code, description;
    int image, type;

    public HomeModel(String name, String code, int image, String description, int type) {
        this.name = name;
        this.code = code;
        this.image = image;
        this.description = description;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public int getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }
}
