/*
 * Draws college cards in a small or a vertical layout, chosen by each model's view type. The
 * card's click hands the model to the listener. The distance label shows the model's distance
 * text. When that text is the literal "null" and both coordinates are present, the label is
 * replaced by a straight-line distance from the user's saved location, which
 * Location.distanceBetween works out. The user's location is read through a static PrefManager
 * that each constructor call overwrites, so the static getDistance depends on at least one adapter
 * having been built.
 */
package com.quaralia.app.adapter.organizations;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quaralia.app.R;
import com.quaralia.app.data.local.pref.PrefManager;

import java.util.List;

public class ChildSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<ChildSectionModel> childSectionModelList;
    OnChildClickListener listener;
    /**
     * This field is static and shared by every instance, and each new adapter replaces it. It is
     * static so that the static getDistance, called from the static holder classes, can reach it.
     */
    static PrefManager prefManager;


    public ChildSectionAdapter(Context context, List<ChildSectionModel> childSectionModelList, OnChildClickListener listener) {
        this.context = context;
        this.childSectionModelList = childSectionModelList;
        this.listener = listener;
        prefManager = new PrefManager(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Each child picks its own layout, so one list can mix small and vertical cards.
        return childSectionModelList.get(position).getChildViewType();
    }

    @Override
    public int getItemCount() {
        return childSectionModelList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Only HALF_CARD_2 and VERTICAL_CARD get a holder. Any other type shows a toast and falls
        // through to return null.
        if (viewType == ChildSectionModel.HALF_CARD_2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_college_small_card, parent, false);
            return new HalfCard2(view);
        } else if (viewType == ChildSectionModel.VERTICAL_CARD) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_college_layout, parent, false);
            return new VerticalCard(view);
        } else {
            Toast.makeText(context, "Kuch nhi mila layout", Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ChildSectionModel childSectionModel = childSectionModelList.get(position);
        // Any holder that is not a HalfCard2 is cast to VerticalCard, which matches the two types
        // onCreateViewHolder builds.
        if (holder instanceof HalfCard2) {
            ((HalfCard2) holder).bind(childSectionModel, listener);
        } else {
            ((VerticalCard) holder).bind(childSectionModel, listener);
        }

    }

    static class HalfCard2 extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameTV, addressTV, collegeDistanceTV;

        public HalfCard2(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            nameTV = itemView.findViewById(R.id.nameTV);
            addressTV = itemView.findViewById(R.id.addressTV);
            collegeDistanceTV = itemView.findViewById(R.id.collegeDistanceTV);
        }

        void bind(ChildSectionModel childSectionModel, OnChildClickListener listener) {
            nameTV.setText(childSectionModel.getCollegeName());
            // The location and the landmark are joined with a single space, so a missing landmark
            // still leaves the trailing text.
            addressTV.setText(childSectionModel.getCollegeLocation() + " " + childSectionModel.getCollegeLandmark());
            collegeDistanceTV.setText(childSectionModel.getCollegeDistance());
            Glide.with(itemView.getContext()).load(childSectionModel.getCollegeLogo()).into(imageView);

            String collegeLatitude = childSectionModel.getCollegeLatitude();
            String collegeLongitude = childSectionModel.getCollegeLongitude();

            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onChildClick(childSectionModel);
                }
            });

            // This test is case-sensitive and matches only the exact string "null". A null
            // distance value would throw here. If the coordinate check below fails, the label
            // keeps the text "null" that was set above.
            if (childSectionModel.getCollegeDistance().equals("null")) {

                // The coordinates must be non-empty and must not be "null" in any case. A null
                // coordinate string would throw on isEmpty. Text that is present but not a number
                // still passes and is parsed to 0.0.
                if (!collegeLatitude.isEmpty() &&
                        !collegeLongitude.isEmpty() && !collegeLatitude.equalsIgnoreCase("null") && !collegeLongitude.equalsIgnoreCase("null")) {

                    double collegeLat = safeParseDouble(collegeLatitude);
                    double collegeLng = safeParseDouble(collegeLongitude);


                    double distanceKm = getDistance(collegeLat, collegeLng);
                    // The value has two decimals and the default locale's separator. For example,
                    // 12340 m gives "12.34 km". An unknown user location gives "0.00 km".
                    String formattedDistance = String.format("%.2f km", distanceKm);


                    collegeDistanceTV.setText(formattedDistance);
                }
            }
        }
    }

    static class VerticalCard extends RecyclerView.ViewHolder {
        TextView collegeNameTV, collegeLocation, collegeDistanceTV;
        ImageView collegeLogo;

        public VerticalCard(@NonNull View itemView) {
            super(itemView);
            collegeNameTV = itemView.findViewById(R.id.collegeNameTV);
            collegeLocation = itemView.findViewById(R.id.collegeLocation);
            collegeDistanceTV = itemView.findViewById(R.id.collegeDistanceTV);
            collegeLogo = itemView.findViewById(R.id.collegeLogo);
        }

        /**
         * Mirrors HalfCard2.bind but shows the location without the landmark, using the same rule
         * for working out the distance.
         */
        void bind(ChildSectionModel childSectionModel, OnChildClickListener listener) {
            collegeNameTV.setText(childSectionModel.getCollegeName());
            collegeLocation.setText(childSectionModel.getCollegeLocation());
            collegeDistanceTV.setText(childSectionModel.getCollegeDistance());
            Glide.with(itemView.getContext()).load(childSectionModel.getCollegeLogo()).into(collegeLogo);

            String collegeLatitude = childSectionModel.getCollegeLatitude();
            String collegeLongitude = childSectionModel.getCollegeLongitude();

            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onChildClick(childSectionModel);
                }
            });

            if (childSectionModel.getCollegeDistance().equals("null")) {

                if (!collegeLatitude.isEmpty() &&
                        !collegeLongitude.isEmpty() && !collegeLatitude.equalsIgnoreCase("null") && !collegeLongitude.equalsIgnoreCase("null")) {

                    double collegeLat = safeParseDouble(collegeLatitude);
                    double collegeLng = safeParseDouble(collegeLongitude);

                    double distanceKm = getDistance(collegeLat, collegeLng);
                    String formattedDistance = String.format("%.2f km", distanceKm);

                    collegeDistanceTV.setText(formattedDistance);
                }
            }
        }

    }

    /**
     * Parses the user's saved latitude and longitude with safeParseDouble. It treats exactly (0,
     * 0) as "no location" and returns 0.0. Otherwise it asks Location.distanceBetween for the
     * metres into results[0] and converts them to kilometres. For example, 2500 m returns 2.5. A
     * user location where only one axis is zero is still measured.
     */
    public static double getDistance(double collegeLat, double collegeLng) {
        String latString = prefManager.getLatitude();
        String lngString = prefManager.getLongitude();

        double userLat = safeParseDouble(latString);
        double userLng = safeParseDouble(lngString);

        if ((userLat == 0.0 && userLng == 0.0)) {
            return 0.0;
        }

        float[] results = new float[1];
        Location.distanceBetween(userLat, userLng, collegeLat, collegeLng, results);

        // Convert meters to kilometers
        return results[0] / 1000;
    }

    /**
     * Returns 0.0 for null, empty, any case of "null", or text Double.parseDouble rejects, so
     * callers never see an exception. An unreadable college coordinate therefore becomes 0.0 and
     * is measured as a real position.
     */
    static double safeParseDouble(String value) {
        if (value == null || value.isEmpty() || value.equalsIgnoreCase("null")) {
            return 0.0;
        }
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0.0;
        }
    }
}
