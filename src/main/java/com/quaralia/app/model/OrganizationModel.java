/*
 * Describes an organization entry that can be switched on or off. It is built with or without
 * class and section values, read through getters, and only its active flag can be changed
 * afterwards.
 */
package com.quaralia.app.model;

public class OrganizationModel
{
    int id;
    int organizationId;
    String name;
    String description;
    String image;
    int classId;
    int section;
    /**
     * Unlike the package-private fields above, this flag is private, so it changes only through
     * setActive.
     */
    private boolean isActive;
    /**
     * Objects built with this constructor keep classId and section at 0, so a caller cannot tell
     * an unset class from a real 0.
     */
    public OrganizationModel(int id,int organizationId, String name, String description, String image,boolean isActive) {
        this.id=id;
        this.organizationId = organizationId;
        this.name = name;
        this.description = description;
        this.image = image;
        this.isActive=isActive;
    }
    public OrganizationModel(int id, int organizationId, String name, String description, String image, int classId, int section,boolean isActive) {
        this.id = id;
        this.organizationId = organizationId;
        this.name = name;
        this.description = description;
        this.image = image;
        this.classId = classId;
        this.section = section;
        this.isActive = isActive;
    }

    public int getId() {
        return id;
    }

    public int getOrganizationId() {
        return organizationId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public boolean isActive() {
        return isActive;
    }

    public int getClassId() {
        return classId;
    }

    public int getSection() {
        return section;
    }

    public void setActive(boolean active) {
        isActive = active;
    }
}
