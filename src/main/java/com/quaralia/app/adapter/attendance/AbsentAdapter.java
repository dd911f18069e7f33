/*
 * Lists absent students with their details and photo, and offers three ways to reach a guardian: a
 * messaging link through a chooser, a normal SMS, or the dialer. Both message paths are prefilled
 * with the same absence notice. Each launcher is wrapped in try/catch, so a missing app shows a
 * toast instead of crashing. updateList diffs the current rows against the new ones by student id
 * and applies only the changes.
 */
package com.quaralia.app.adapter.attendance;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.quaralia.app.R;
import com.quaralia.app.model.AttendanceModel;
import com.quaralia.app.services.util.DiffComparator;
import com.quaralia.app.services.util.GenericDiffCallback;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AbsentAdapter extends RecyclerView.Adapter<AbsentAdapter.ViewHolder> {

    Context context;
    /**
     * Held by reference and changed in place by updateList, so the caller's list changes with it.
     */
    List<AttendanceModel> attendanceModelList;

    public AbsentAdapter(Context context, List<AttendanceModel> attendanceModelList) {
        this.context = context;
        this.attendanceModelList = attendanceModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_absent_student, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        AttendanceModel student = attendanceModelList.get(position);
        holder.studentName.setText(student.getStudentName());
        holder.fatherName.setText(student.getFatherName());
        holder.rollNoTV.setText(student.getRollNo());
        holder.phoneNoTV.setText(student.getPhoneNumber());
        Glide.with(context).load(student.getStudentLogo()).into(holder.imageView);


        // Built once per bind from the student's name and captured by both message listeners.
        String message = "Hello, Guardian of " + student.getStudentName() + ". \nYour child is marked absent today. Please inform the school about the reason.";

        holder.whatsappBtn.setOnClickListener(view -> {
            String phone = student.getPhoneNumber();
            openWhatsAppChooser(phone, message);
        });

        holder.messageBtn.setOnClickListener(view -> {
            String phone = student.getPhoneNumber();
            sendNormalSMS(phone, message);
        });

        // Returning true consumes the long press, so the ordinary click that opens SMS does not
        // also fire.
        holder.messageBtn.setOnLongClickListener(view -> {
            String phone = student.getPhoneNumber();
            openDialer(phone);
            return true;
        });

    }

    public void updateList(List<AttendanceModel> newList) {

        // The snapshot is needed because the live list is cleared below; diffing after that would
        // compare the new list with itself.
        List<AttendanceModel> oldList = new ArrayList<>(attendanceModelList);

        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new GenericDiffCallback<>(oldList, newList, new DiffComparator<AttendanceModel>() {

            @Override
            public boolean areItemsTheSame(AttendanceModel oldItem, AttendanceModel newItem) {
                // Rows match by student id, so a row with the same id but changed fields is
                // updated in place rather than removed and re-added.
                return oldItem.getStudentId() == newItem.getStudentId();
            }

            @Override
            public boolean areContentsTheSame(AttendanceModel oldItem, AttendanceModel newItem) {
                // Content equality depends on AttendanceModel.equals.
                return oldItem.equals(newItem);
            }
        }));

        attendanceModelList.clear();
        attendanceModelList.addAll(newList);

        // Dispatch runs after the list holds the new items, so the rebinding it triggers reads the
        // new data.
        diffResult.dispatchUpdatesTo(this);
    }


    @Override
    public int getItemCount() {
        return attendanceModelList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView studentName, fatherName, rollNoTV, phoneNoTV;
        MaterialCardView messageBtn, whatsappBtn;
        ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            studentName = itemView.findViewById(R.id.studentName);
            fatherName = itemView.findViewById(R.id.fatherName);
            rollNoTV = itemView.findViewById(R.id.rollNoTV);
            phoneNoTV = itemView.findViewById(R.id.phoneNoTV);
            messageBtn = itemView.findViewById(R.id.messageBtn);
            whatsappBtn = itemView.findViewById(R.id.whatsappBtn);
            imageView = itemView.findViewById(R.id.imageView);

        }
    }

    private void openWhatsAppChooser(String number, String message) {
        try {
            // Strips spaces and plus signs, then prefixes 91 to a bare 10-digit number; for
            // example, "+12 3456 7890" becomes "1234567890" and then "911234567890". Numbers of
            // any other length are kept as they are.
            number = number.replace(" ", "").replace("+", "");
            if (number.length() == 10) {
                number = "91" + number;
            }

            // URLEncoder turns spaces into + and the newline into %0A, so the whole text stays in
            // one query parameter.
            String url = "https://api.whatsapp.com/send?phone=" + number + "&text=" + URLEncoder.encode(message, "UTF-8");

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));

            // The chooser asks the user to pick an app on every tap instead of using a default
            // handler.
            Intent chooser = Intent.createChooser(intent, "Open WhatsApp via:");
            context.startActivity(chooser);

        } catch (Exception e) {
            Toast.makeText(context, "WhatsApp not installed.", Toast.LENGTH_SHORT).show();
        }
    }

    private void sendNormalSMS(String phone, String message) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // smsto: with the sms_body extra opens a compose screen with the message filled in,
            // and nothing is sent until the user sends it.
            intent.setData(Uri.parse("smsto:" + phone));
            intent.putExtra("sms_body", message);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "SMS app not found.", Toast.LENGTH_SHORT).show();
        }
    }

    private void openDialer(String phone) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL needs no call permission because it only prefills the dialer.
            intent.setData(Uri.parse("tel:" + phone));
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "Cannot open dialer.", Toast.LENGTH_SHORT).show();
        }
    }
}
