/*
 * Drives a student attendance list. Each row shows the student's name, the roll number with the
 * father's name, a photo, a strip of five markers colored from recorded history, and present and
 * absent buttons. A button tap writes 1 or 0 as today's status straight into that row's model,
 * recolors the row, and recounts every row through the listener. markAllPresent does the same for
 * the whole list. The edited statuses live in the caller's own list, which getAttendanceList
 * returns.
 */
package com.quaralia.app.adapter.attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.quaralia.app.R;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.model.AttendanceModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AttendanceListAdapter extends RecyclerView.Adapter<AttendanceListAdapter.ViewHolder> {
    Context context;
    PrefManager prefManager;
    /**
     * Kept by reference and not copied, so status changes made here show up in the caller's list.
     */
    List<AttendanceModel> attendanceModelList;
    /**
     * Called after every status change; it must be non-null, because notifyAttendanceCount calls
     * it without a check.
     */
    AttendanceCountListener attendanceCountListener;

    public AttendanceListAdapter(Context context,List<AttendanceModel> attendanceModelList,AttendanceCountListener listener){
        this.context = context;
        this.attendanceModelList = attendanceModelList;
        this.attendanceCountListener = listener;
        this.prefManager = new PrefManager(context);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_attendance,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AttendanceModel model = attendanceModelList.get(position);

        holder.studentName.setText(model.getStudentName());
        holder.fatherName.setText(model.getRollNo() + " " + model.getFatherName());

        Glide.with(context).load(model.getStudentLogo()).placeholder(R.drawable.logo).into(holder.studentImage);

        // Both painters set every color they touch on each bind, so a recycled holder never keeps
        // another student's markers or selection.
        updateFiveDays(holder, model);
        updateCardColors(holder,model.getTodayStatus());

        // A new listener is set on every bind and captures this position's model, so a recycled
        // holder writes to the right student. Only this row is recolored; no notify call is made.
        holder.presentBtn.setOnClickListener(v -> {
            model.setTodayStatus(1);
            updateCardColors(holder,1);
            notifyAttendanceCount();
        });

        holder.absentBtn.setOnClickListener(v -> {
            model.setTodayStatus(0);
            updateCardColors(holder,0);
            notifyAttendanceCount();
        });

    }


    @Override
    public int getItemCount() {
        return attendanceModelList.size();
    }

    /**
     * notifyDataSetChanged rebinds every row so each one shows the present selection, and then the
     * counts are reported once.
     */
    public void markAllPresent() {
        for (AttendanceModel model : attendanceModelList) {
            model.setTodayStatus(1);
        }
        notifyDataSetChanged();
        notifyAttendanceCount();
    }

    /**
     * Only 1 counts as present and only 0 as absent; any other value counts in neither, so total
     * can exceed their sum. For example, statuses 1, 0, -1 report present 1, absent 1, total 3.
     */
    private void notifyAttendanceCount() {

        int presentCount = 0;
        int absentCount  = 0;

        for (AttendanceModel model : attendanceModelList) {

            if (model.getTodayStatus() == 1) {
                presentCount++;
            } else if (model.getTodayStatus() == 0) {
                absentCount++;
            }
        }

        attendanceCountListener.onCountChanged(
                presentCount,
                absentCount,
                attendanceModelList.size()
        );
    }
    public List<AttendanceModel> getAttendanceList() {
        return attendanceModelList;
    }
    private void updateFiveDays(ViewHolder holder, AttendanceModel model) {

        // The date keys are sorted as strings in descending order, so the newest comes first only
        // when the keys sort like dates, as zero-padded year-month-day text does.
        List<String> dates = new ArrayList<>(model.getAttendanceMap().keySet());

        Collections.sort(dates, Collections.reverseOrder());

        View[] views = {
                holder.v1,
                holder.v2,
                holder.v3,
                holder.v4,
                holder.v5
        };

        // Slots v1 to v5 take the five newest dates in order. For example, three dates color v1 to
        // v3, and v4 and v5 stay gray.
        for (int i = 0; i < 5; i++) {

            if (i < dates.size()) {

                // The map value is unboxed to int, so a null value for a key throws here.
                int status = model.getAttendanceMap().get(dates.get(i));

                if (status == 1) {
                    views[i].setBackgroundTintList(
                            ContextCompat.getColorStateList(context, R.color.green)
                    );
                }
                else if (status == 0) {
                    views[i].setBackgroundTintList(
                            ContextCompat.getColorStateList(context, R.color.red)
                    );
                }
                else {
                    views[i].setBackgroundTintList(
                            ContextCompat.getColorStateList(context, R.color.gray_600)
                    );
                }

            } else {
                views[i].setBackgroundTintList(
                        ContextCompat.getColorStateList(context, R.color.gray_600)
                );
            }
        }
    }
    /**
     * The unselected colors are applied first and then only the chosen button is highlighted.
     * Without this reset, a recycled holder could show two highlighted buttons or keep another
     * row's choice.
     */
    private void updateCardColors(ViewHolder h, int status) {

        // Reset
        h.presentBtn.setBackgroundTintList(
                ContextCompat.getColorStateList(context, R.color.greenLight)
        );
        h.presentBtn.setTextColor(
                ContextCompat.getColor(context, R.color.green)
        );

        h.absentBtn.setBackgroundTintList(
                ContextCompat.getColorStateList(context, R.color.primaryDark)
        );
        h.absentBtn.setTextColor(
                ContextCompat.getColor(context, R.color.red)
        );

        h.attendanceCard.setCardBackgroundColor(ContextCompat.getColor(context,R.color.cardColor));

        // A status of -1 keeps both buttons unselected. Any other value besides 1 and 0 gives the
        // same result, because no branch below matches it.
        if (status == -1) return;


        if (status == 1) {
            // Present selected
            h.presentBtn.setBackgroundTintList(
                    ContextCompat.getColorStateList(context, R.color.green)
            );
            h.presentBtn.setTextColor(
                    ContextCompat.getColor(context, R.color.txtColor)
            );
        }

        else if (status == 0) {
            // Absent selected
            h.absentBtn.setBackgroundTintList(
                    ContextCompat.getColorStateList(context, R.color.red)
            );
            h.absentBtn.setTextColor(
                    ContextCompat.getColor(context, R.color.txtColor)
            );
        }
    }

    /**
     * Views are looked up once per inflated row. v1 to v5 are the five history markers that
     * updateFiveDays paints.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView studentName, fatherName;
        ImageView studentImage;

        MaterialButton presentBtn, absentBtn;
        MaterialCardView attendanceCard;

        View v1, v2, v3, v4, v5;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            studentName = itemView.findViewById(R.id.studentName);
            fatherName  = itemView.findViewById(R.id.fatherName);
            studentImage  = itemView.findViewById(R.id.studentImage);

            presentBtn = itemView.findViewById(R.id.presentBtn);
            absentBtn  = itemView.findViewById(R.id.absentBtn);
            attendanceCard = itemView.findViewById(R.id.attendanceCard);

            v1 = itemView.findViewById(R.id.v1);
            v2 = itemView.findViewById(R.id.v2);
            v3 = itemView.findViewById(R.id.v3);
            v4 = itemView.findViewById(R.id.v4);
            v5 = itemView.findViewById(R.id.v5);
        }
    }

    /**
     * Receives the present count, the absent count and the full list size, recomputed over every
     * row each time.
     */
    public interface AttendanceCountListener {
        void onCountChanged(int present, int absent, int total);
    }

}
