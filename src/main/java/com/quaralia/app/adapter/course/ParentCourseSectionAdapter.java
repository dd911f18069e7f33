/*
 * Builds the outer list of titled course sections, each with its own nested RecyclerView of course
 * cards. getItemViewType returns the section's parent view type, and onCreateViewHolder maps it to
 * a holder. onBindViewHolder sets the title, installs a layout manager and attaches a new
 * ChildCourseSectionAdapter built with the same OnChildClickListener, so taps on any card reach
 * one callback. Grid and horizontal sections cut their course list short, while vertical sections
 * show every course. Any type that matches no branch gets a slider holder that binds nothing.
 */
package com.quaralia.app.adapter.course;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.quaralia.app.R;

import java.util.List;

public class ParentCourseSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<ParentCourseSectionModel> parentSectionModelList;

    /**
     * Passed unchanged into every nested child adapter.
     */
    private OnChildClickListener listener;

    // constructor
    public ParentCourseSectionAdapter(Context context, List<ParentCourseSectionModel> parentSectionModelList, OnChildClickListener listener) {
        this.context = context;
        this.parentSectionModelList = parentSectionModelList;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return parentSectionModelList.get(position).getParentViewType();
    }

    @Override
    public int getItemCount() {
        return parentSectionModelList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // STAGGERED_2 (0) and VERTICAL_LAYOUT (1) inflate the same item_card_container and differ
        // only in the layout manager set at bind time; HORIZONTAL_SCROLL (2) uses
        // item_card_container2, and any other value uses item_slider.
        if (viewType == ParentCourseSectionModel.STAGGERED_2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_card_container, parent, false);
            return new STAGGERED_2(view);
        } else if (viewType == ParentCourseSectionModel.VERTICAL_LAYOUT) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_card_container, parent, false);
            return new VERTICAL_DESIGN(view);
        } else if (viewType == ParentCourseSectionModel.HORIZONTAL_SCROLL) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_card_container2, parent, false);
            return new HORIZONTAL_DESIGN(view);
        } else {
            // slider view for banner
            View view = LayoutInflater.from(context).inflate(R.layout.item_slider, parent, false);
            return new SliderPromotion(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ParentCourseSectionModel parentSectionModel = parentSectionModelList.get(position);

        Log.d("PARENT_BIND", "Position: " + position + ", ViewType: " + getItemViewType(position));


        // A SliderPromotion holder matches no branch here, so its view stays exactly as inflated.
        if (holder instanceof STAGGERED_2) {
            ((STAGGERED_2) holder).bind(parentSectionModel, listener);
        } else if (holder instanceof VERTICAL_DESIGN) {
            ((VERTICAL_DESIGN) holder).bind(parentSectionModel, parentSectionModel.getChildSectionModels(), listener);
        } else if (holder instanceof HORIZONTAL_DESIGN) {
            ((HORIZONTAL_DESIGN) holder).bind(parentSectionModel, listener);
        }

    }

    // Two-column grid ViewHolder
    static class STAGGERED_2 extends RecyclerView.ViewHolder {

        MaterialCardView innerCardContainer, containerCardColor;
        TextView cardContainerTV;
        RecyclerView cardContainerRecycler;

        public STAGGERED_2(@NonNull View itemView) {
            super(itemView);
            cardContainerRecycler = itemView.findViewById(R.id.cardContainerRecycler);
            cardContainerTV = itemView.findViewById(R.id.cardContainerTV);
            innerCardContainer = itemView.findViewById(R.id.innerCardContainer);
        }

        public void bind(ParentCourseSectionModel parentSectionModel,OnChildClickListener listener) {

            // The null check lets a layout that has no title view still bind its cards.
            if (cardContainerTV != null) {
                cardContainerTV.setText(parentSectionModel.getParentSectionTitle());
            }


            // A new layout manager and child adapter are created on every bind, so a recycled
            // section holder drops the previous section's cards completely.
            GridLayoutManager gridLayoutManager =
                    new GridLayoutManager(itemView.getContext(), 2);

            cardContainerRecycler.setLayoutManager(gridLayoutManager);

            // Show at most the first 4 courses
            List<ChildCourseSectionModel> displayedCourses = parentSectionModel.getChildSectionModels().size() > 4
                    ? parentSectionModel.getChildSectionModels().subList(0, 4)
                    : parentSectionModel.getChildSectionModels();

            // With 7 courses the grid gets subList(0, 4), a view over the first four laid out as
            // two rows of two; with 3 courses it gets the whole list.
            cardContainerRecycler
                            .setAdapter(new ChildCourseSectionAdapter(itemView.getContext(),
                                    displayedCourses,listener));
        }
    }

    // vertical design
    static class VERTICAL_DESIGN extends RecyclerView.ViewHolder {

        TextView cardContainerTV;
        RecyclerView cardContainerRecycler;

        public VERTICAL_DESIGN(@NonNull View itemView) {
            super(itemView);
            cardContainerRecycler = itemView.findViewById(R.id.cardContainerRecycler);
            cardContainerTV = itemView.findViewById(R.id.cardContainerTV);
        }

        // Method to bind the ViewHolder with data
        public void bind(ParentCourseSectionModel parentSectionModel, List<ChildCourseSectionModel> childSectionModelList, OnChildClickListener listener) {
            // onBindViewHolder passes the course list separately, but it is the model's own list,
            // and it is shown in full.
            if (cardContainerTV != null) {
                cardContainerTV.setText(parentSectionModel.getParentSectionTitle());
            }


            LinearLayoutManager linearLayoutManager =
                    new LinearLayoutManager(itemView.getContext());
            // Without a count limit, a long vertical section creates as many cards as it has
            // courses.
            cardContainerRecycler.setLayoutManager(linearLayoutManager);
            cardContainerRecycler
                    .setAdapter(new ChildCourseSectionAdapter(itemView.getContext(),
                            childSectionModelList, listener));



        }

    }

    // Horizontal design ViewHolder
    static class HORIZONTAL_DESIGN extends RecyclerView.ViewHolder {

        MaterialCardView innerCardContainer, containerCardColor;
        TextView cardContainerTV;
        RecyclerView cardContainerRecycler;

        public HORIZONTAL_DESIGN(@NonNull View itemView) {
            super(itemView);
            cardContainerRecycler = itemView.findViewById(R.id.cardContainerRecycler);
            cardContainerTV = itemView.findViewById(R.id.cardContainerTV);
            innerCardContainer = itemView.findViewById(R.id.innerCardContainer);
        }

        // Method to bind the ViewHolder with data
        public void bind(ParentCourseSectionModel parentSectionModel,OnChildClickListener listener) {

            if (cardContainerTV != null) {
                cardContainerTV.setText(parentSectionModel.getParentSectionTitle());
            }


            // One span in horizontal orientation gives a single row that scrolls sideways.
            GridLayoutManager gridLayoutManager =
                    new GridLayoutManager(itemView.getContext(), 1, RecyclerView.HORIZONTAL, false);
            cardContainerRecycler.setLayoutManager(gridLayoutManager);

            // Show at most the first 5 courses
            List<ChildCourseSectionModel> displayedCourses = parentSectionModel.getChildSectionModels().size() > 5
                    ? parentSectionModel.getChildSectionModels().subList(0, 5)
                    : parentSectionModel.getChildSectionModels();

            // For example, a section with 8 courses hands only the first 5 to the child adapter.
            cardContainerRecycler.setAdapter(new ChildCourseSectionAdapter(itemView.getContext(),
                    displayedCourses,listener));


            // This logs the full child count, not the trimmed one, so it reports 8 while only 5
            // cards are shown.
            Log.d("DEBUG_PARENT", "ViewType: " + parentSectionModel.getParentViewType()
                    + " Child count: " + parentSectionModel.getChildSectionModels().size());

            // Only logs each child's type; the shown cards do not depend on it.
            for(ChildCourseSectionModel model : parentSectionModel.getChildSectionModels()){
                Log.d("DEBUG_CHILD", "Child ViewType: " + model.getChildViewType());
            }




        }


    }


    /**
     * Holds no view references and has no bind, so a banner row shows only what item_slider
     * contains.
     */
    static class SliderPromotion extends RecyclerView.ViewHolder {

        public SliderPromotion(@NonNull View itemView) {
            super(itemView);
        }
    }

}
