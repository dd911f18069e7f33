package com.quaralia.app.adapter.course;

import java.util.List;

public class ParentCourseSectionModel {

    /**
     * These values must match the branches in ParentCourseSectionAdapter.onCreateViewHolder, where
     * any other value renders as a slider.
     */
    public static final int STAGGERED_2 = 0;
    public static final int VERTICAL_LAYOUT = 1;
    public static final int HORIZONTAL_SCROLL = 2;
    public int parentViewType;

    // because of this parent view type,
    // we'll see a specific view
    // layout according to this parent view type.
    // whether grid layout or horizontal

    // title of the layout type whether it is Featured, popular etc
    public String parentSectionTitle;

    // Purpose of this list is to create
    // a list inside a list for
    // using nested RecyclerView.
    public List<ChildCourseSectionModel> childSectionModels;

    // constructor
    public ParentCourseSectionModel(int parentViewType, String parentSectionTitle, List<ChildCourseSectionModel> childSectionModels) {
        // The list is stored as given, not copied, and the adapters read from it and take sublists
        // of it directly.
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

    public List<ChildCourseSectionModel> getChildSectionModels() {
        return childSectionModels;
    }
}
