/*
 * Turns a list of ChildCourseSectionModel entries into course cards inside a RecyclerView, with
 * one of three card layouts per item chosen from the item's child view type. getItemViewType
 * passes that type to onCreateViewHolder, which inflates the matching layout and creates the
 * matching holder. onBindViewHolder then dispatches on the holder's class to that holder's bind.
 * Each bind fills in the name and logo and installs a click handler that passes the item's model
 * to the shared OnChildClickListener. Prices come from the fee and discount strings, and the half
 * card treats the literal string "null" as a free course.
 */
package com.quaralia.app.adapter.course;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quaralia.app.R;
import com.quaralia.app.data.local.pref.PrefManager;

import java.util.List;

public class ChildCourseSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<ChildCourseSectionModel> childSectionModelList;
    OnChildClickListener listener;

    /**
     * Static, so constructing any new adapter replaces the single PrefManager that all instances
     * share.
     */
    static PrefManager prefManager;

    public ChildCourseSectionAdapter(Context context, List<ChildCourseSectionModel> childSectionModelList, OnChildClickListener listener) {
        this.context = context;
        this.childSectionModelList = childSectionModelList;
        this.listener = listener;
        prefManager = new PrefManager(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The value should be one of the ChildCourseSectionModel constants; any other value makes
        // onCreateViewHolder fall back to the half card.
        return childSectionModelList.get(position).getChildViewType();
    }

    @Override
    public int getItemCount() {
        return childSectionModelList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        Log.d("CHILD_ADAPTER", "Creating ViewHolder for viewType: " + viewType);

        // HALF_CARD_2 (0) maps to item_course, FULL_CARD (1) to item_course_big and
        // HORIZONTAL_CARD (2) to item_course_medium, so each holder's findViewById ids must exist
        // in its own layout.
        if (viewType == ChildCourseSectionModel.HALF_CARD_2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_course, parent, false);
            return new HalfCard2(view);
        } else if (viewType == ChildCourseSectionModel.FULL_CARD) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_course_big, parent, false);
            return new FULL_CARD(view);
        } else if (viewType == ChildCourseSectionModel.HORIZONTAL_CARD) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_course_medium, parent, false);
            return new HORIZONTAL_CARD(view);
        } else {
            // unknown type falls back to the half card layout
            Log.e("CHILD_ADAPTER", "Unknown viewType: " + viewType);
            View view = LayoutInflater.from(context).inflate(R.layout.item_course, parent, false);
            return new HalfCard2(view);
        }


    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChildCourseSectionModel childSectionModel = childSectionModelList.get(position);

        Log.d("CHILD_ADAPTER", "Binding position: " + position + ", viewType: " + childSectionModel.getChildViewType());

        // Dispatch goes by holder class rather than view type, so a fallback half card created for
        // an unknown type still binds as a half card.
        if (holder instanceof HalfCard2) {
            ((HalfCard2) holder).bind(childSectionModel, listener);
        } else if (holder instanceof FULL_CARD) {
            ((FULL_CARD) holder).bind(childSectionModel, listener);
        }

        else if (holder instanceof HORIZONTAL_CARD) {
            ((HORIZONTAL_CARD) holder).bind(childSectionModel, listener);
        }

    }

    static class HalfCard2 extends RecyclerView.ViewHolder {

        TextView courseName, coursePriceTV, discountPriceTV;
        ImageView imageView;

        public HalfCard2(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageLogo);
            courseName = itemView.findViewById(R.id.courseName);
            coursePriceTV = itemView.findViewById(R.id.coursePriceTV);
            discountPriceTV = itemView.findViewById(R.id.discountPriceTV);

        }

        void bind(ChildCourseSectionModel childSectionModel, OnChildClickListener listener) {
            courseName.setText(childSectionModel.getCourseName());

            // The raw fee text shown here is replaced with the rupee-suffixed fee when both
            // amounts parse; in every other branch this view ends up hidden.
            coursePriceTV.setText(childSectionModel.getCourseFee());

            Glide.with(itemView.getContext())
                    .load(childSectionModel.getCourseLogo())
                    .into(imageView);

            // A free course is marked by the text "null", not a Java null; a Java null fee throws
            // NullPointerException here before any branch runs.
            if (childSectionModel.getCourseFee().equals("null")) {
                discountPriceTV.setText("Free");
                discountPriceTV
                        .setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.green));
                coursePriceTV.setVisibility(View.GONE);

            } else {
                // A recycled card may have shown a free course: the original price shows again
                // and the price takes the colour the original price keeps.
                coursePriceTV.setVisibility(View.VISIBLE);
                discountPriceTV.setTextColor(coursePriceTV.getTextColors());

                // Example: fee "1000" and discount "250" give 750.0, so "750 ₹" is shown as the
                // current price and "1000 ₹" is shown struck through.
                try {
                    double fee = Double.parseDouble(childSectionModel.getCourseFee());
                    double discount = Double.parseDouble(childSectionModel.getCourseFeeDiscount());
                    double discountedPrice = fee - discount;

                    // The cast truncates toward zero, so a fee of 499.99 with a discount of 0
                    // shows as 499.
                    int discountedPriceInt = (int) (discountedPrice);
                    discountPriceTV.setText(discountedPriceInt + " ₹");
                    coursePriceTV.setText(childSectionModel.getCourseFee() + " ₹");

                    // The strike-through flag is combined with the price view's existing paint
                    // flags, so the other flags are kept, and the result is applied to the
                    // original price.
                    coursePriceTV.setPaintFlags(discountPriceTV.getPaintFlags() | android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);


                } catch (NumberFormatException e) {
                    // Handle the case where the fees are not valid numbers
                    discountPriceTV.setText("N/A"); // Set a default value for discounted price
                    // Any fee or discount that is not numeric, such as an empty string, reaches
                    // this branch.
                    coursePriceTV.setVisibility(View.GONE); // Hide the original price
                }

            }


            // Set click listener
            itemView.setOnClickListener(v -> {
                // The lambda captures the model from this bind, so rebinding a recycled card
                // replaces the handler with one for the new item; a null listener makes clicks do
                // nothing.
                if (listener != null) {
                    listener.onChildClick(childSectionModel);
                }
            });

        }
    }

    static class FULL_CARD extends RecyclerView.ViewHolder {
        /**
         * This card shows only the name, the logo and a percentage off, with no price text.
         */
        TextView courseNameTV, percentageTV;

        ImageView courseLogo;

        public FULL_CARD(@NonNull View itemView) {
            super(itemView);
            courseNameTV = itemView.findViewById(R.id.courseNameTV);
            percentageTV = itemView.findViewById(R.id.percentageTV);
            courseLogo = itemView.findViewById(R.id.courseLogo);
        }

        void bind(ChildCourseSectionModel childSectionModel, OnChildClickListener listener) {
            courseNameTV.setText(childSectionModel.getCourseName());


            Glide.with(itemView.getContext())
                    .load(childSectionModel.getCourseLogo())
                    .into(courseLogo);

            // Example: fee 1000 and discount 250 give 0.25 × 100 = 25, shown as "25% OFF". A fee
            // of "0" throws nothing: 0/0 gives NaN, which casts to 0, and 100/0 gives Infinity,
            // which casts to Integer.MAX_VALUE.
            try {
                double fee = Double.parseDouble(childSectionModel.getCourseFee());
                double discount = Double.parseDouble(childSectionModel.getCourseFeeDiscount());

                // Calculate the percentage discount
                int percentageDiscount = (int) ((discount / fee) * 100);

                // Set the formatted string to percentageTV
                percentageTV.setText(percentageDiscount + "% OFF");
            } catch (NumberFormatException e) {
                // Invalid fees, such as the "null" of a free course, show no percentage.
                percentageTV.setText("");
            }


            // Set click listener
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onChildClick(childSectionModel);
                }
            });
        }


    }

    static class HORIZONTAL_CARD extends RecyclerView.ViewHolder {
        TextView courseName, coursePriceTV, ratingTV;
        ImageView imageView;

        public HORIZONTAL_CARD(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageLogo);
            courseName = itemView.findViewById(R.id.courseName);
            coursePriceTV = itemView.findViewById(R.id.coursePriceTV);
            ratingTV = itemView.findViewById(R.id.ratingTV);
        }


        void bind(ChildCourseSectionModel childSectionModel, OnChildClickListener listener) {
            courseName.setText(childSectionModel.getCourseName());

            // The fee string is shown exactly as stored, with no currency suffix and no
            // free-course check.
            coursePriceTV.setText(childSectionModel.getCourseFee());

            // The rating is fixed text on every horizontal card and does not come from the model.
            ratingTV.setText("3.5");

            Glide.with(itemView.getContext())
                    .load(childSectionModel.getCourseLogo())
                    .into(imageView);

            // Set click listener
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onChildClick(childSectionModel);
                }
            });

        }
    }


}
