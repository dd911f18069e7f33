/*
 * Shows exam entries as cards with category, name, date range, class section, subject count and a
 * status badge, and opens ExamTTActivity for a tapped card. The badge reads COMPLETED only when
 * the model's status equals "yes" in any letter case; every other value shows UPCOMING. The
 * adapter keeps the list object given to its constructor and update refills it in place, so the
 * caller's list and this adapter share one set of rows.
 */
package com.quaralia.app.adapter.exam;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.quaralia.app.R;
import com.quaralia.app.fragment.organization.premium_feature.exam.ExamTTActivity;
import com.quaralia.app.model.exam.ExamModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ExamListAdapter extends RecyclerView.Adapter<ExamListAdapter.ViewHolder> {

    Context context;
    List<ExamModel> list;

    public ExamListAdapter(Context context, List<ExamModel> list) {
        this.context = context;
        this.list = list;
    }

    // UPDATE FUNCTION
    public void update(List<ExamModel> newList) {
        // The same list object is cleared and refilled, not replaced. If newList is that very
        // object, clear empties it before addAll runs, and the adapter ends up with no rows.
        list.clear();
        list.addAll(newList);
        // There is no per-item diff, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.item_exam_scheduled, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder h, int position) {

        ExamModel m = list.get(position);

        // toUpperCase uses the device's default locale, and a null category would throw here.
        h.examType.setText(m.getExamCategory().toUpperCase());
        h.examName.setText(m.getExamName());

        // Both dates go through format, so a yyyy-MM-dd value shows as day plus short month name,
        // and an unparseable value shows as received.
        h.examMeta.setText("📅 " + format(m.getStartDate()) + " - " +
               format(m.getEndDate()));

        h.subjectTV.setText(
                "🎓 " + m.getClassSection() +
                        "   📚 " + m.getSubjectCount() + " Subjects"
        );

        // STATUS UI SHORT
        if (m.getStatus().equalsIgnoreCase("yes")) {
            h.examStatus.setText("COMPLETED");
            h.statusCard.setCardBackgroundColor(Color.parseColor("#233B44"));
            h.examStatus.setTextColor(Color.parseColor("#10B27C"));


        } else {
            h.examStatus.setText("UPCOMING");
            h.statusCard.setCardBackgroundColor(Color.parseColor("#3B2F4A"));
            h.examStatus.setTextColor(Color.parseColor("#A78BFA"));

        }

        // CLICK
        h.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, ExamTTActivity.class);
            intent.putExtra("EXAM_ID", m.getExamId());
            intent.putExtra("EXAM_NAME", m.getExamName());
            // The start and end values are passed raw, in the model's own format, not the
            // shortened display form.
            intent.putExtra("START_TIME", m.getStartDate());
            intent.putExtra("END_TIME", m.getEndDate());
            intent.putExtra("STATUS", m.getStatus());

            context.startActivity(intent);
        });
    }

    /**
     * Builds the parsers on each call, reads the leading yyyy-MM-dd part and writes it back as "dd
     * MMM" in the default locale. DateFormat.parse(String) does not have to consume the whole
     * text, so a trailing time part is ignored. Any exception, including null input, returns the
     * input unchanged.
     */
    private String format(String date) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date d = in.parse(date);
            SimpleDateFormat out = new SimpleDateFormat("dd MMM", Locale.getDefault());
            return out.format(d);
        } catch (Exception e) {
            return date;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView examType, examStatus, examName, examMeta, subjectTV;
        MaterialCardView statusCard;

        public ViewHolder(View v) {
            super(v);
            examType = v.findViewById(R.id.examType);
            examStatus = v.findViewById(R.id.examStatus);
            examName = v.findViewById(R.id.examName);
            examMeta = v.findViewById(R.id.examMeta);
            subjectTV = v.findViewById(R.id.subjectTV);
            // The status card is not looked up by id: it is taken as the parent of examStatus. The
            // layout must keep examStatus as a direct child of a MaterialCardView, or this cast
            // throws ClassCastException.
            statusCard = (MaterialCardView) examStatus.getParent();
        }
    }
}
