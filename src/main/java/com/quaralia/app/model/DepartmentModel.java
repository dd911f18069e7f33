/*
 * Holds a department and an optional list of its sections. The three-argument constructor sets
 * only id, name and source, leaving image, code and secretCode null and organizationId 0. The
 * seven-argument one sets every scalar field. Neither sets sectionList, which stays null until
 * setSectionList.
 */
package com.quaralia.app.model;

import java.util.List;
import java.util.Objects;

public class DepartmentModel {

    int id;
    String name;
    String image;
    String source;
    int organizationId;
    String code;
    String secretCode;

    List<SectionModel> sectionList;

    public void setSectionList(List<SectionModel> sectionList) {
        this.sectionList = sectionList;
    }

    public List<SectionModel> getSectionList() {
        return sectionList;
    }

    /**
     * A null list and an empty list both give 0.
     */
    public int getSectionCount(){
        if(sectionList == null){
            return 0;
        }else {
            return sectionList.size();
        }
    }

    public DepartmentModel(int id, String name, String source) {
        this.id = id;
        this.name = name;
        this.source = source;
    }

    public DepartmentModel(int id, String name, String image, String source, int organizationId, String code, String secretCode) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.source = source;
        this.organizationId = organizationId;
        this.code = code;
        this.secretCode = secretCode;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getSource() {
        return source;
    }


    @Override
    public boolean equals(Object o) {
        if(this==o) return true;
        if(!(o instanceof DepartmentModel)) return false;
        DepartmentModel model=(DepartmentModel) o;
        return id == model.id && name.equals(model.name) && Objects.equals(sectionList, model.sectionList);
    }

    /**
     * Built from the same three fields as equals, so calling setSectionList changes the hash of an
     * instance already held in a hash-based collection.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, name, sectionList);
    }
}
