/*
 * Lists files chosen for upload, showing images with a preview and other files with an icon picked
 * from the mime type. Each row has a remove button that reports its current adapter position
 * through OnFileRemoveListener, and the adapter itself never changes the list. The adapter keeps
 * the caller's list by reference, so the caller owns removals and must notify the adapter after
 * changing it.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quaralia.app.R;
import com.quaralia.app.model.FileModel;

import java.util.List;

public class FileUploadAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<FileModel> fileList;
    private OnFileRemoveListener listener;

    /**
     * Called with the row's position at click time. Because the adapter reads the caller's list,
     * any removal the implementer makes there must be followed by a notify call before rows
     * update.
     */
    public interface OnFileRemoveListener {
        void onRemove(int position);
    }

    public FileUploadAdapter(Context context,
                             List<FileModel> fileList,
                             OnFileRemoveListener listener) {
        this.context = context;
        // Stored by reference, not copied, so size and contents always reflect the caller's
        // current list.
        this.fileList = fileList;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The FileModel's type value becomes the RecyclerView view type, so image and document
        // rows are recycled in separate pools and never swap layouts.
        return fileList.get(position).getFileType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent,
            int viewType) {

        // 1 = image, anything else = document
        if (viewType == 1) {

            View v = LayoutInflater.from(context)
                    .inflate(R.layout.item_image_upload,
                            parent, false);

            return new ImageViewHolder(v);

        } else {

            View v = LayoutInflater.from(context)
                    .inflate(R.layout.item_document_upload,
                            parent, false);

            return new DocumentViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder,
            int position) {

        FileModel file = fileList.get(position);

        // Each holder class binds in its own way. With the else-if, a holder of any other class
        // would be left unbound.
        if (holder instanceof ImageViewHolder) {
            ((ImageViewHolder) holder).bind(file);

        } else if (holder instanceof DocumentViewHolder) {
            ((DocumentViewHolder) holder).bind(file);
        }
    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }

    /* ===================== IMAGE ===================== */

    class ImageViewHolder extends RecyclerView.ViewHolder {

        /**
         * The holders are inner, non-static classes so that bind can reach the adapter's context
         * and listener fields.
         */
        ImageView imagePreview;
        TextView fileName, fileSize;
        ImageView removeBtn;

        ImageViewHolder(@NonNull View itemView) {
            super(itemView);

            imagePreview = itemView.findViewById(R.id.imagePreview);
            fileName = itemView.findViewById(R.id.fileName);
            fileSize = itemView.findViewById(R.id.fileSize);
            removeBtn = itemView.findViewById(R.id.removeBtn);
        }

        void bind(FileModel file) {

            fileName.setText(file.getFileName());
            fileSize.setText(file.getFileSize());

            // Glide loads the Uri asynchronously and crops it to fill the preview. Loading into
            // the same ImageView from a recycled row replaces the earlier request for it.
            Glide.with(context)
                    .load(file.getUri())
                    .centerCrop()
                    .into(imagePreview);


            // A new listener replaces the old one on every bind. The position is read when the
            // button is clicked, not captured at bind time, so it stays correct after earlier rows
            // are removed. NO_POSITION is skipped because the row is then being removed or not yet
            // laid out.
            removeBtn.setOnClickListener(v -> {
                if (listener != null) {
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        listener.onRemove(pos);
                    }
                }
            });
        }
    }

    /* ===================== DOCUMENT ===================== */

    class DocumentViewHolder extends RecyclerView.ViewHolder {

        ImageView docIcon;
        TextView fileName, fileSize;
        ImageView removeBtn;

        DocumentViewHolder(@NonNull View itemView) {
            super(itemView);

            docIcon = itemView.findViewById(R.id.docIcon);
            fileName = itemView.findViewById(R.id.fileName);
            fileSize = itemView.findViewById(R.id.fileSize);
            removeBtn = itemView.findViewById(R.id.removeBtn);
        }

        void bind(FileModel file) {

            fileName.setText(file.getFileName());
            fileSize.setText(file.getFileSize());

            // A null mime type shows the layout's document icon, not one left from a previous
            // bind.
            if (file.getMimeType() != null) {

                // The checks are case-sensitive substring matches run in order. For example,
                // application/pdf gets ic_document, a type containing word or document gets
                // ic_student, and anything else gets the third drawable.
                if (file.getMimeType().contains("pdf")) {
                    docIcon.setImageResource(R.drawable.ic_document);

                } else if (file.getMimeType().contains("word") ||
                        file.getMimeType().contains("document")) {
                    docIcon.setImageResource(R.drawable.ic_student);

                } else {
                    docIcon.setImageResource(R.drawable.s_m_facebook);
                }
            } else {
                docIcon.setImageResource(R.drawable.ic_document);
            }

            // Same click handling as image rows: the position is looked up at click time and
            // ignored while it is NO_POSITION.
            removeBtn.setOnClickListener(v -> {
                if (listener != null) {
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        listener.onRemove(pos);
                    }
                }
            });
        }
    }

}
