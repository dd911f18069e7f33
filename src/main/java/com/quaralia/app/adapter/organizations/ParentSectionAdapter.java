/*
 * Builds a screen of titled sections, each holding its own nested RecyclerView of college cards.
 * The section's view type chooses one of three rows. The first is a two-column grid capped at four
 * cards. The second is a vertical list of all cards. Any other type gets a slider row that is
 * inflated and never bound. The one click listener is passed down to every nested
 * ChildSectionAdapter, so a tap on any card reaches the same callback. Each bind creates a fresh
 * layout manager and child adapter, and each child adapter replaces the static PrefManager that
 * ChildSectionAdapter uses for distances.
 */
package com.quaralia.app.adapter.organizations;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;

import java.util.List;

public class ParentSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<ParentSectionModel> parentSectionModelList;
    private OnChildClickListener listener;

    public ParentSectionAdapter(Context context,
                                List<ParentSectionModel> parentSectionModelList,
                                OnChildClickListener listener) {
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

        // Only STAGGERED_2 (2) and VERTICAL_LAYOUT (4) have their own layouts. PROMOTIONAL_BANNER,
        // HORIZONTAL_SCROLL, STAGGERED_3 and any unknown value all get the slider row.
        if (viewType == ParentSectionModel.STAGGERED_2) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_card_container, parent, false);
            return new STAGGERED_2(view);

        } else if (viewType == ParentSectionModel.VERTICAL_LAYOUT) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_card_container2, parent, false);
            return new VERTICAL_DESIGN(view);

        } else {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_slider, parent, false);
            return new SliderPromotion(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ParentSectionModel parentSectionModel = parentSectionModelList.get(position);

        // SliderPromotion holders match neither branch, so their rows get no data.
        if (holder instanceof STAGGERED_2) {
            ((STAGGERED_2) holder).bind(parentSectionModel, listener); // pass listener

        } else if (holder instanceof VERTICAL_DESIGN) {
            ((VERTICAL_DESIGN) holder).bind(
                    parentSectionModel,
                    parentSectionModel.getChildSectionModels(),
                    listener
            ); // pass listener
        }
    }

    /**
     * The holder for the two-column grid section. Inside the grid, each card's look still comes
     * from the child model's own view type.
     */
    static class STAGGERED_2 extends RecyclerView.ViewHolder {
        RecyclerView cardContainerRecycler;
        TextView cardContainerTV;

        public STAGGERED_2(@NonNull View itemView) {
            super(itemView);
            cardContainerRecycler = itemView.findViewById(R.id.cardContainerRecycler);
            cardContainerTV = itemView.findViewById(R.id.cardContainerTV);
        }

        public void bind(ParentSectionModel parentSectionModel, OnChildClickListener listener) {
            // The title view is optional, so this holder also works with a layout that has no
            // cardContainerTV.
            if (cardContainerTV != null) {
                cardContainerTV.setText(parentSectionModel.getParentSectionTitle());
            }

            GridLayoutManager gridLayoutManager = new GridLayoutManager(itemView.getContext(), 2);
            cardContainerRecycler.setLayoutManager(gridLayoutManager);

            // LIMIT LOGIC: show at most 4 items
            List<ChildSectionModel> limitedList;
            // With seven children, for example, subList(0, 4) shows the first four as a 2×2 grid.
            // subList is a view over the model's list, not a copy.
            if (parentSectionModel.getChildSectionModels().size() > 4) {
                limitedList = parentSectionModel.getChildSectionModels().subList(0, 4);
            } else {
                limitedList = parentSectionModel.getChildSectionModels();
            }

            ChildSectionAdapter childSectionAdapter =
                    new ChildSectionAdapter(itemView.getContext(), limitedList, listener);

            cardContainerRecycler.setAdapter(childSectionAdapter);
        }
    }

    static class SliderPromotion extends RecyclerView.ViewHolder {
        public SliderPromotion(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Lists every child vertically with no cap. The child list arrives as a separate argument, and
     * onBindViewHolder passes the model's own list for it.
     */
    static class VERTICAL_DESIGN extends RecyclerView.ViewHolder {
        RecyclerView cardContainerRecycler;
        TextView cardContainerTV;

        public VERTICAL_DESIGN(@NonNull View itemView) {
            super(itemView);
            cardContainerRecycler = itemView.findViewById(R.id.cardContainerRecycler);
            cardContainerTV = itemView.findViewById(R.id.cardContainerTV);
        }

        public void bind(ParentSectionModel parentSectionModel,
                         List<ChildSectionModel> childSectionList,
                         OnChildClickListener listener) {
            if (cardContainerTV != null) {
                cardContainerTV.setText(parentSectionModel.getParentSectionTitle());
            }

            LinearLayoutManager layoutManager =
                    new LinearLayoutManager(itemView.getContext());

            // The nested list is rebuilt on every bind, so its scroll position is not kept when
            // the row is recycled.
            cardContainerRecycler.setLayoutManager(layoutManager);

            ChildSectionAdapter childSectionAdapter =
                    new ChildSectionAdapter(itemView.getContext(), childSectionList, listener);

            cardContainerRecycler.setAdapter(childSectionAdapter);
        }
    }
}
