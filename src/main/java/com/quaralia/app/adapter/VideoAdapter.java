/*
 * Lists a subject's videos with order, title, formatted duration and lock state, and opens the
 * matching player or document viewer on tap. An isLock value equal to PURCHASED_SUBJECT unlocks a
 * row: full opacity, play icon, and playback on tap. Otherwise the row is dimmed and shows a lock,
 * and a tap only shows a toast. A video whose URL is non-null and not the literal "null" goes to
 * YTPlayerActivity with the URL's last path segment; otherwise the uploaded file goes to
 * ExoPlayerActivity. Attached documents open in PdfWebViewActivity, either directly or through a
 * picker dialog.
 */
package com.quaralia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.activity.ExoPlayerActivity;
import com.quaralia.app.activity.PdfWebViewActivity;
import com.quaralia.app.activity.YTPlayerActivity;
import com.quaralia.app.model.DocumentModel;
import com.quaralia.app.model.VideoModel;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    Context context;
    List<VideoModel> videoModelList;

    public VideoAdapter(Context context, List<VideoModel> videoModelList) {
        this.context = context;
        this.videoModelList = videoModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        @SuppressLint("RecyclerView") VideoModel video = videoModelList.get(position);
        holder.videoCountTV.setText(video.getOrderBy());
        holder.videoTitleTV.setText(video.getTitle());
        // getDuration must hold an integer count of minutes as a string, because Integer.parseInt
        // throws NumberFormatException on anything else.
        String duration = convertMinutesToHoursMinutes(Integer.parseInt(video.getDuration()));
        holder.videoDurationTV.setText(duration);

        // Each branch sets the alpha and all three visibilities, so a recycled row never keeps the
        // previous video's state.
        if (video.getIsLock().equals("PURCHASED_SUBJECT")) {
            holder.relativeLayout.setAlpha(1f);
            holder.lockBtn.setVisibility(View.GONE);
            holder.playBtn.setVisibility(View.VISIBLE);
            holder.documentCard.setVisibility(View.VISIBLE);
        } else {
            holder.relativeLayout.setAlpha(0.5f);
            holder.playBtn.setVisibility(View.GONE);
            holder.lockBtn.setVisibility(View.VISIBLE);
            holder.documentCard.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(view -> {
            if (video.getIsLock().equals("PURCHASED_SUBJECT")) {
                // The literal string "null" is treated like a missing URL, so such videos fall
                // back to the uploaded file.
                if (video.getVideoURL() != null && !"null".equals(video.getVideoURL())) {
                    String videoId = video.getVideoURL();
                    // Keep only the last path segment as the video id
                    if (videoId != null && !videoId.isEmpty()) {
                        int lastSlashIndex = videoId.lastIndexOf("/");
                        // With no slash, lastIndexOf returns -1 and the whole string is kept; for
                        // example, "a/b/xyz" gives "xyz".
                        videoId = videoId.substring(lastSlashIndex + 1);
                    } else {
                        // An empty URL sends a null VIDEO_URL extra.
                        videoId = null;
                    }
                    Intent intent = new Intent(context, YTPlayerActivity.class);
                    intent.putExtra("VIDEO_URL", videoId);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ExoPlayerActivity.class);
                    intent.putExtra("VIDEO_URL", video.getVideoUpload());
                    context.startActivity(intent);
                }
            } else {
                Toast.makeText(context, "Purchase course first.", Toast.LENGTH_SHORT).show();
            }
        });

        List<DocumentModel> documents = video.getDocuments();
        // With no documents the card is hidden whatever the lock state; otherwise it keeps the
        // visibility set by the lock branch above.
        if (documents == null || documents.isEmpty()) {
            holder.documentCard.setVisibility(View.GONE);
        } else {
            if (video.getIsLock().equals("PURCHASED_SUBJECT")) {
                holder.documentCard.setVisibility(View.VISIBLE);
            }

            // One document opens at once. With several, the user picks one by its file name.
            holder.documentCard.setOnClickListener(view -> {
                // File names are built at tap time; for example, media path "docs/unit1.pdf" is
                // labelled "unit1.pdf".
                String[] names = new String[documents.size()];
                for (int i = 0; i < names.length; i++) {
                    String path = documents.get(i).getMediaPath();
                    names[i] = path.substring(path.lastIndexOf('/') + 1);
                }
                if (names.length == 1) {
                    openDocument(documents.get(0).getMediaPath(), video);
                } else {
                    // The picked index maps straight back into documents because names was filled
                    // in the same order.
                    new AlertDialog.Builder(context)
                            .setItems(names, (dialog, which) -> openDocument(documents.get(which).getMediaPath(), video))
                            .show();
                }
            });
        }
    }

    /**
     * Titles the viewer with the video's title rather than the document's name, and shows a toast
     * after launching.
     */
    private void openDocument(String url, VideoModel video) {
        Intent intent = new Intent(context, PdfWebViewActivity.class);
        intent.putExtra("PDF_URL", url);
        intent.putExtra("PDF_TITLE", video.getTitle());
        context.startActivity(intent);
        Toast.makeText(context, "Documents Clicked", Toast.LENGTH_SHORT).show();
    }

    /**
     * Splits minutes into whole hours and a remainder and drops zero parts; for example, 125 gives
     * "2h 5m", 60 gives "1h" after the trim, and 45 gives "45m".
     */
    public String convertMinutesToHoursMinutes(int totalMinutes) {
        int hours = totalMinutes / 60;
        int minutes = totalMinutes % 60;

        StringBuilder result = new StringBuilder();

        // Nothing is appended for 0 or a negative total (-5 gives hours 0 and minutes -5), so the
        // result is an empty string.
        if (hours > 0) {
            result.append(hours).append("h ");
        }
        if (minutes > 0) {
            result.append(minutes).append("m");
        }

        // If duration is 0, return empty string (no 0h0m shown)
        return result.toString().trim();
    }

    @Override
    public int getItemCount() {
        return videoModelList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView videoCountTV, videoTitleTV, videoDurationTV;
        RelativeLayout documentCard;
        View playBtn;
        View lockBtn;
        RelativeLayout relativeLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            videoCountTV = itemView.findViewById(R.id.videoCountTV);
            videoTitleTV = itemView.findViewById(R.id.videoTitleTV);
            videoDurationTV = itemView.findViewById(R.id.videoDurationTV);
            documentCard = itemView.findViewById(R.id.documentCard);
            playBtn = itemView.findViewById(R.id.playBtn);
            lockBtn = itemView.findViewById(R.id.lockBtn);
            relativeLayout = itemView.findViewById(R.id.relativeLayout);
        }
    }
}
