/*
 * Lists the subjects of one exam. Each row shows the subject name and a two-line text built from
 * the model's formatted date, its formatted time and its duration in minutes. The status label is
 * set to "Upcoming" on every row whatever the model holds. As in the exam list, update refills the
 * list the constructor received instead of replacing it.
 */
package com.quaralia.app.adapter.exam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.model.exam.ExamSubjectModel;

import java.util.List;

public class ExamSubjectAdapter extends RecyclerView.Adapter<ExamSubjectAdapter.VH> {

    Context context;
    List<ExamSubjectModel> list;

    public ExamSubjectAdapter(Context context, List<ExamSubjectModel> list) {
        this.context = context;
        this.list = list;
    }

    // UPDATE FUNCTION
    public void update(List<ExamSubjectModel> newList) {
        // This mutates the caller's list. Passing the held list itself clears it, which leaves the
        // adapter empty.
        list.clear();
        list.addAll(newList);
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.item_exam_subject, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(VH h, int pos) {

        ExamSubjectModel m = list.get(pos);

        h.subNameTV.setText(m.getSubjectName());

        // A 90 minute paper, for example, shows its date on the first line and on the second line
        // its time followed by "  (90 min)".
        h.timeTV.setText(
                m.getFormattedDate() + "\n" +
                        m.getFormattedTime() +
                        "  (" + m.getDuration() + " min)"
        );

        // STATUS
        h.statusTV.setText("Upcoming");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class VH extends RecyclerView.ViewHolder {

        TextView subNameTV, timeTV, statusTV;

        public VH(View v) {
            super(v);
            subNameTV = v.findViewById(R.id.subNameTV);
            timeTV = v.findViewById(R.id.timeTV);
            statusTV = v.findViewById(R.id.statusTV);
        }
    }
}
