/*
 * Shows a mixed list of courses in three row layouts and turns a tap into navigation to the
 * matching course screen. getItemViewType maps each course's type string to a view type,
 * onCreateViewHolder inflates the layout and holder for that type, and onBindViewHolder picks the
 * bind method by holder class, so the three must stay in step. Purchased rows show an expiry date
 * and, when opened as a certification, record the course in one of two recent-course slots kept by
 * PrefManager. Organization and medium rows compute a discounted price from the price and
 * discount-amount strings and differ only in layout and the percentage suffix.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import com.quaralia.app.activity.course.CourseDetailsActivity;
import com.quaralia.app.activity.course.SubjectDetailsActivity;
import com.quaralia.app.activity.course.SubjectsActivity;
import com.quaralia.app.activity.course.VideoActivity;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.model.CourseModel;

import java.util.List;
import java.util.Objects;
import java.util.Random;

public class CourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating rows, loading logos with Glide and starting every destination activity.
     */
    Context context;
    List<CourseModel> courseModelList;
    /**
     * Created once in the constructor and shared by every purchased-row click, which reads and
     * writes the two course slots through it.
     */
    PrefManager prefManager;
    /**
     * Row kinds returned by getItemViewType and tested in onCreateViewHolder; any value other than
     * 1 or 2 gets the medium layout.
     */
    private static final int VIEW_TYPE_PURCHASED = 1;
    private static final int VIEW_TYPE_ORGANIZATION_COURSE = 2;
    private static final int VIEW_TYPE_MEDIUM_COURSE = 3;

    public CourseAdapter(Context context, List<CourseModel> courseModelList) {
        this.context = context;
        this.courseModelList = courseModelList;
        prefManager = new PrefManager(context);
    }

    @Override
    public int getItemViewType(int position) {
        // View type is chosen from the course type
        CourseModel courseModel = courseModelList.get(position);

        // Objects.equals accepts a null course type, which falls through to the medium row, as
        // does any unknown type string.
        if (Objects.equals(courseModel.getCourseType(), "PURCHASE_COURSE")) {
            return VIEW_TYPE_PURCHASED;
        } else if (Objects.equals(courseModel.getCourseType(), "ORGANIZATION_COURSE")) {
            return VIEW_TYPE_ORGANIZATION_COURSE;
        } else {
            return VIEW_TYPE_MEDIUM_COURSE;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_TYPE_PURCHASED) {
            view = LayoutInflater.from(context).inflate(R.layout.item_course_purchase, parent, false);
            return new PurchasedViewHolder(view);
        } else if (viewType == VIEW_TYPE_ORGANIZATION_COURSE) {
            view = LayoutInflater.from(context).inflate(R.layout.item_course_college, parent, false);
            return new OrganizationViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_course_medium, parent, false);
            return new MediumViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows are recycled, so each bind method sets a new click listener, and a reused view
        // never keeps the previous course's action.
        CourseModel courseModel = courseModelList.get(position);

        // Handle each ViewHolder type individually
        if (holder instanceof PurchasedViewHolder) {
            bindPurchasedViewHolder((PurchasedViewHolder) holder, courseModel);
        } else if (holder instanceof OrganizationViewHolder) {
            bindOrganizationViewHolder((OrganizationViewHolder) holder, courseModel);
        } else if (holder instanceof MediumViewHolder) {
            bindMediumViewHolder((MediumViewHolder) holder, courseModel);
        }
    }

    // Binding for PurchasedViewHolder
    private void bindPurchasedViewHolder(PurchasedViewHolder holder, CourseModel case1) {

        holder.courseName.setText(case1.getCourseName());
        Glide.with(context).load(case1.getCourseLogo()).into(holder.imageLogo);
        // The expiry date is shown as the model returns it, only prefixed; no parsing or
        // formatting happens here.
        holder.expiryDateTV.setText("Exp : " + case1.getExpiryDate());
        holder.itemView.setOnClickListener(v -> {
            // A certification value of 1 opens the subject list and records the course as recent,
            // 2 opens the video screen, and any other value makes the tap do nothing.
            if (case1.getIsCertification() == 1) {
                Intent intent = new Intent(context, SubjectsActivity.class);
                // Concatenating with an empty string turns the ID into a String, the same form
                // used for the slot values compared below.
                intent.putExtra("COURSE_ID", "" + case1.getCourseId());
                intent.putExtra("PURCHASE_ACTIVITY", "HIDE_BUY_BTN");
                context.startActivity(intent);

                // avoid duplicate value of courseId
                String courseId1 = prefManager.getCourseId();
                String courseId2 = prefManager.getCourseId2();
                String newCourseId = "" + case1.getCourseId();

                // This is a string comparison, so stored IDs must be written in the same text
                // form; a null slot simply never matches.
                boolean isDuplicate = newCourseId.equals(courseId1) || newCourseId.equals(courseId2);

                if (!isDuplicate) {
                    // Each branch writes the image, name and ID of one slot together, keeping the
                    // three values of a slot about the same course.
                    if (courseId1 == null || courseId1.isEmpty()) {
                        // courseId1 is empty — store in 1
                        prefManager.setCourseImage(case1.getCourseLogo());
                        prefManager.setCourseName(case1.getCourseName());
                        prefManager.setCourseId(newCourseId);
                    } else if (courseId2 == null || courseId2.isEmpty()) {
                        // courseId1 occupied, courseId2 is empty — store in 2
                        prefManager.setCourseImage2(case1.getCourseLogo());
                        prefManager.setCourseName2(case1.getCourseName());
                        prefManager.setCourseId2(newCourseId);
                    } else {
                        // Both have values — randomly choose one to overwrite
                        int random = new Random().nextInt(2); // 0 or 1
                        // A 0 replaces slot 1 and a 1 replaces slot 2, so the entry lost is not
                        // necessarily the older one.
                        if (random == 0) {
                            prefManager.setCourseImage(case1.getCourseLogo());
                            prefManager.setCourseName(case1.getCourseName());
                            prefManager.setCourseId(newCourseId);
                        } else {
                            prefManager.setCourseImage2(case1.getCourseLogo());
                            prefManager.setCourseName2(case1.getCourseName());
                            prefManager.setCourseId2(newCourseId);
                        }
                    }
                }
            } else if (case1.getIsCertification() == 2) {
                // open video activity
                Intent videoIntent = new Intent(context, VideoActivity.class);
                // Only the course ID and a fixed lock marker are passed; the video screen receives
                // nothing else about the course.
                videoIntent.putExtra("COURSE_ID", "" + case1.getCourseId());
                videoIntent.putExtra("IS_VIDEO_LOCK", "PURCHASED_SUBJECT");
                context.startActivity(videoIntent);
            }
        });
    }

    // Binding for OrganizationViewHolder
    private void bindOrganizationViewHolder(OrganizationViewHolder holder, CourseModel case2) {

        holder.courseName.setText(case2.getCourseName());
        Glide.with(context).load(case2.getCourseLogo()).into(holder.imageLogo);

        // The literal text "null" marks a free course; this is a string comparison, not a null
        // check.
        if (case2.getCoursePrice().equals("null")) {
            // show free when coursePrice is null
            holder.coursePriceTV.setText("Free");
            holder.coursePriceTV.setTextColor(ContextCompat.getColor(context, R.color.green)); // dynamic color
            holder.discountPriceTV.setVisibility(View.GONE);
            holder.percentageTV.setVisibility(View.GONE);
        } else {
            // A recycled row may have shown a free course or an unparsable price.
            holder.coursePriceTV.setVisibility(View.VISIBLE);
            // Takes percentageTV's colors, which this method never changes, to undo the green that
            // a free course sets.
            holder.coursePriceTV.setTextColor(holder.percentageTV.getTextColors());
            holder.discountPriceTV.setVisibility(View.VISIBLE);
            holder.percentageTV.setVisibility(View.VISIBLE);
            try {
                double originalPrice = Double.parseDouble(case2.getCoursePrice());
                // The discount field is an amount off, not a percentage. Example: price "1000" and
                // discount "250" give 25% OFF, a final price of 750 ₹ and a struck-through 1000 ₹.
                double discountAmount = Double.parseDouble(case2.getCoursePriceDiscount());

                double discountPercentage = (discountAmount / originalPrice) * 100;
                // Casting to int truncates rather than rounds: price 999 with 100 off gives 10.01,
                // shown as 10% OFF.
                holder.percentageTV.setText((int) discountPercentage + "% OFF");

                // Final price = original - discount
                double finalPrice = originalPrice - discountAmount;
                // Also truncated: 999.9 less 100 is 899.9, shown as 899 ₹.
                holder.coursePriceTV.setText((int) finalPrice + " ₹");

                // The original price text is shown as received rather than the parsed value, so
                // "1000.00" stays "1000.00 ₹".
                holder.discountPriceTV.setText(case2.getCoursePrice() + " ₹");
                // OR-ing in the flag keeps any other paint flags already set on the view.
                holder.discountPriceTV.setPaintFlags(holder.discountPriceTV.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            } catch (NumberFormatException e) {
                // If either string is not a number, the struck-through field shows N/A and the
                // final price is hidden; the visibility reset above shows it again on the next
                // bind with a valid price.
                holder.discountPriceTV.setText("N/A");
                holder.coursePriceTV.setVisibility(View.GONE);
            }
        }
        holder.itemView.setOnClickListener(v -> {
            // Any certification value other than 1 leads to the subject details screen; both paths
            // pass the same extras.
            if (case2.getIsCertification() == 1) {
                // open course
                Intent certification = new Intent(context, CourseDetailsActivity.class);
                certification.putExtra("COURSE_ID", "" + case2.getCourseId());
                // The buy-button extra is added only for purchased courses; for other courses it
                // is absent rather than set to another value.
                if (case2.getIsPurchased() == 1) {
                    certification.putExtra("PURCHASE_ACTIVITY", "HIDE_BUY_BTN");
                }
                context.startActivity(certification);
            } else {
                // open subject
                Intent subjectIntent = new Intent(context, SubjectDetailsActivity.class);
                subjectIntent.putExtra("COURSE_ID", "" + case2.getCourseId());
                if (case2.getIsPurchased() == 1) {
                    subjectIntent.putExtra("PURCHASE_ACTIVITY", "HIDE_BUY_BTN");
                }
                context.startActivity(subjectIntent);
            }
        });
    }

    // Binding for MediumViewHolder
    private void bindMediumViewHolder(MediumViewHolder holder, CourseModel case3) {

        // Same price and navigation logic as the organization row; only the percentage label ends
        // in an arrow instead of OFF.
        holder.courseName.setText(case3.getCourseName());
        Glide.with(context).load(case3.getCourseLogo()).into(holder.imageLogo);
        if (case3.getCoursePrice().equals("null")) {
            // show free when coursePrice is null
            holder.coursePriceTV.setText("Free");
            holder.coursePriceTV.setTextColor(ContextCompat.getColor(context, R.color.green)); // dynamic color
            holder.discountPriceTV.setVisibility(View.GONE);
            holder.percentageTV.setVisibility(View.GONE);
        } else {
            // Restores the three price views that a free-course or unparsable bind may have hidden
            // or recolored.
            holder.coursePriceTV.setVisibility(View.VISIBLE);
            holder.coursePriceTV.setTextColor(holder.percentageTV.getTextColors());
            holder.discountPriceTV.setVisibility(View.VISIBLE);
            holder.percentageTV.setVisibility(View.VISIBLE);
            try {
                double originalPrice = Double.parseDouble(case3.getCoursePrice());
                double discountAmount = Double.parseDouble(case3.getCoursePriceDiscount());

                double discountPercentage = (discountAmount / originalPrice) * 100;
                // Example: price 500 with 50 off shows 10% ↓ and 450 ₹.
                holder.percentageTV.setText((int) discountPercentage + "% ↓");

                // Final price = original - discount
                double finalPrice = originalPrice - discountAmount;
                holder.coursePriceTV.setText((int) finalPrice + " ₹");

                holder.discountPriceTV.setText(case3.getCoursePrice() + " ₹");
                holder.discountPriceTV.setPaintFlags(holder.discountPriceTV.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            } catch (NumberFormatException e) {
                holder.discountPriceTV.setText("N/A");
                holder.coursePriceTV.setVisibility(View.GONE);
            }
        }
        holder.itemView.setOnClickListener(v -> {
            if (case3.getIsCertification() == 1) {
                // open course details
                Intent certification = new Intent(context, CourseDetailsActivity.class);
                certification.putExtra("COURSE_ID", "" + case3.getCourseId());
                if (case3.getIsPurchased() == 1) {
                    certification.putExtra("PURCHASE_ACTIVITY", "HIDE_BUY_BTN");
                }
                context.startActivity(certification);
            } else {
                // open subject
                Intent subjectIntent = new Intent(context, SubjectDetailsActivity.class);
                subjectIntent.putExtra("COURSE_ID", "" + case3.getCourseId());
                if (case3.getIsPurchased() == 1) {
                    subjectIntent.putExtra("PURCHASE_ACTIVITY", "HIDE_BUY_BTN");
                }
                context.startActivity(subjectIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is the caller's own object, so whoever changes it must notify the adapter.
        return courseModelList.size();
    }

    /**
     * The looked-up IDs must exist in item_course_purchase, since findViewById returns null for an
     * ID the layout lacks.
     */
    public static class PurchasedViewHolder extends RecyclerView.ViewHolder {
        ImageView imageLogo;
        TextView courseName, expiryDateTV;

        public PurchasedViewHolder(@NonNull View itemView) {
            super(itemView);
            imageLogo = itemView.findViewById(R.id.imageLogo);
            courseName = itemView.findViewById(R.id.courseName);
            expiryDateTV = itemView.findViewById(R.id.expiryDateTV);
        }
    }

    /**
     * Organization and medium holders look up the same four view IDs, so both layouts must define
     * all of them.
     */
    public static class OrganizationViewHolder extends RecyclerView.ViewHolder {
        ImageView imageLogo;
        TextView courseName, discountPriceTV, coursePriceTV, percentageTV;

        public OrganizationViewHolder(@NonNull View itemView) {
            super(itemView);
            imageLogo = itemView.findViewById(R.id.imageLogo);
            courseName = itemView.findViewById(R.id.courseName);
            discountPriceTV = itemView.findViewById(R.id.discountPriceTV);
            coursePriceTV = itemView.findViewById(R.id.coursePriceTV);
            percentageTV = itemView.findViewById(R.id.percentageTV);
        }
    }

    public static class MediumViewHolder extends RecyclerView.ViewHolder {
        ImageView imageLogo;
        TextView courseName, discountPriceTV, coursePriceTV, percentageTV;

        public MediumViewHolder(@NonNull View itemView) {
            super(itemView);
            imageLogo = itemView.findViewById(R.id.imageLogo);
            courseName = itemView.findViewById(R.id.courseName);
            discountPriceTV = itemView.findViewById(R.id.discountPriceTV);
            coursePriceTV = itemView.findViewById(R.id.coursePriceTV);
            percentageTV = itemView.findViewById(R.id.percentageTV);
        }
    }
}
