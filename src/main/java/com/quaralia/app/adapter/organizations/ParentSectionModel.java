/*
 * Describes one section of the organizations screen: a view-type code, a title and the college
 * models shown inside it. The fields are public and mutable, and ParentSectionAdapter reads them
 * through the getters when it binds.
 */
package com.quaralia.app.adapter.organizations;

import java.util.List;

public class ParentSectionModel {

    public int parentViewType;
    public List<ChildSectionModel> childSectionModels;
    public String parentSectionTitle;

    /**
     * Of these codes, ParentSectionAdapter gives dedicated layouts only to STAGGERED_2 and
     * VERTICAL_LAYOUT. Every other code renders as a slider row.
     */
    public static final int PROMOTIONAL_BANNER = 0;
    public static final int HORIZONTAL_SCROLL = 1;
    public static final int STAGGERED_2 = 2;
    public static final int STAGGERED_3 = 3;
    public static final int VERTICAL_LAYOUT = 4;


    public ParentSectionModel(int parentViewType, String parentSectionTitle, List<ChildSectionModel> childSectionModels) {
        this.parentViewType = parentViewType;
        this.parentSectionTitle = parentSectionTitle;
        this.childSectionModels = childSectionModels;
    }

    public int getParentViewType() {
        return parentViewType;
    }

    public String getParentSectionTitle() {
        return parentSectionTitle;
    }

    public List<ChildSectionModel> getChildSectionModels() {
        return childSectionModels;
    }
}
