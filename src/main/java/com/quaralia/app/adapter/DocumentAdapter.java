/*
 * Lists documents with their name and readable size and opens one on tap. A tap uses the stored
 * local copy when that file still exists; otherwise, if a network is connected, it downloads the
 * file on a background thread into a Classroom folder under the app's external files directory,
 * saves the path and access time through the repository, then refreshes and opens it on the UI
 * thread. Files open through a FileProvider URI with a MIME type chosen from the extension. The
 * list starts empty and is filled only by updateList.
 */
package com.quaralia.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.model.DocumentModel;
import com.quaralia.app.room_db.ClassroomRepository;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.ViewHolder> {

    private Context context;
    private List<DocumentModel> documentList;
    /**
     * Persists the local path after a download; the in-memory model is updated as well, so the
     * current list sees the path before any reload.
     */
    private ClassroomRepository repository;

    public DocumentAdapter(Context context, ClassroomRepository repository) {
        this.context = context;
        this.repository = repository;
        this.documentList = new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_document, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        DocumentModel document = documentList.get(position);
        Log.d("DOC_DEBUG","Name: "+document.getMediaName()+"\n" + "Size: "+document.getMediaSize());
        holder.documentNameTV.setText(document.getMediaName());
        holder.documentSizeTV.setText(formatFileSize(document.getMediaSize()));

        holder.itemView.setOnClickListener(v -> {
            Log.d("DOC_DEBUG", "Clicked: " + document.getMediaName());

            // Check local file first
            if (document.getLocalPath() != null) {
                File localFile = new File(document.getLocalPath());

                Log.d("DOC_DEBUG", "Local Path: " + document.getLocalPath());
                Log.d("DOC_DEBUG", "File Exists: " + localFile.exists());

                if (localFile.exists()) {
                    Toast.makeText(context, "Opening local file", Toast.LENGTH_SHORT).show();
                    openLocalFile(document);
                    return;
                }
            }

            // If not available locally → check internet
            if (!isInternetAvailable()) {
                Toast.makeText(context, "No internet & file not downloaded", Toast.LENGTH_LONG).show();
                Log.d("DOC_DEBUG", "Offline & no local file");
                return;
            }

            // Download if online
            Toast.makeText(context, "Downloading...", Toast.LENGTH_SHORT).show();
            downloadFile(document);
        });
    }

    /**
     * Checks only the active network; a null manager or no active network counts as offline.
     */
    private boolean isInternetAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        }
        return false;
    }

    private void downloadFile(DocumentModel document) {

        // Network and file I/O run off the main thread, where Android forbids network calls; only
        // the final UI work is posted back.
        new Thread(() -> {
            try {
                URL url = new URL(document.getMediaPath());
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // Any response other than 200 ends the download with no message and no file.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return;

                // getExternalFilesDir(null) is app-specific storage, so no storage permission is
                // needed; mkdirs creates the folder on first use.
                File folder = new File(context.getExternalFilesDir(null), "Classroom");
                if (!folder.exists()) folder.mkdirs();

                File file = new File(folder, document.getMediaName());
                // Resolves the media name against the folder and refuses any name, such as one
                // containing ../, that would land outside it.
                if (!isInsideFolder(folder, file)) {
                    connection.disconnect();
                    return;
                }

                // Both streams are closed however the copy ends.
                try (InputStream input = connection.getInputStream();
                     FileOutputStream output = new FileOutputStream(file)) {

                    byte[] buffer = new byte[4096];
                    int bytesRead;

                    while ((bytesRead = input.read(buffer)) != -1) {
                        output.write(buffer, 0, bytesRead);
                    }

                    output.flush();
                }

                // Save local path in DB
                document.setLocalPath(file.getAbsolutePath());
                document.setLastAccessTime(System.currentTimeMillis());
                // The repository write runs on this worker thread, only after the stream has been
                // fully written.
                repository.updateDocumentLocalPath(document.getId(), file.getAbsolutePath(), System.currentTimeMillis());
                // Open file after download
                ((Activity) context).runOnUiThread(() -> {
                    notifyDataSetChanged();
                    openLocalFile(document);
                });

            } catch (Exception e) {
                // Any failure, such as a malformed URL or an I/O error mid-copy, is only logged;
                // the user gets no toast.
                e.printStackTrace();
            }

        }).start();
    }

    private boolean isInsideFolder(File folder, File file) throws IOException {
        // The trailing separator stops a sibling such as Classroom2 from passing the prefix test,
        // and canonical paths resolve .. segments before comparing.
        String base = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    private void openLocalFile(DocumentModel document) {

        File file = new File(document.getLocalPath());

        if (!file.exists()) {
            Toast.makeText(context, "File not found locally", Toast.LENGTH_LONG).show();
            Log.d("DOC_DEBUG", "File missing: " + file.getAbsolutePath());
            return;
        }

        try {
            // The authority must match a FileProvider declared under this name whose paths cover
            // the file's directory, or this call throws.
            Uri uri = FileProvider.getUriForFile(
                    context,
                    context.getPackageName() + ".provider",
                    file
            );

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, getMimeType(file.getName()));
            // Grants the viewing app temporary read access to the content URI, which it otherwise
            // could not open.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            context.startActivity(intent);

        } catch (Exception e) {
            // Catches both a path the provider does not cover and the lack of a matching viewer,
            // and reports either as no app found.
            Toast.makeText(context, "No app found to open file", Toast.LENGTH_LONG).show();
            Log.d("DOC_DEBUG", "Open error: " + e.getMessage());
        }
    }

    private String getMimeType(String fileName) {

        String extension = getFileExtension(fileName);

        switch (extension) {
            case "pdf":
                return "application/pdf";

            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "webp":
                return "image/*";

            default:
                return "*/*";  // allow any app
        }
    }

    @Override
    public int getItemCount() {
        return documentList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView documentNameTV, documentSizeTV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            documentNameTV = itemView.findViewById(R.id.documentNameTV);
            documentSizeTV = itemView.findViewById(R.id.documentSizeTV);
        }
    }

    /**
     * Copies into the adapter's own list, so later changes to newList are not seen until the next
     * call.
     */
    public void updateList(List<DocumentModel> newList) {
        documentList.clear();
        documentList.addAll(newList);
        notifyDataSetChanged();
    }

    // Helper methods
    private String getFileExtension(String url) {
        if (url != null && url.contains(".")) {
            // Uses the last dot, so archive.v2.pdf yields pdf; lower-casing lets the switch match
            // upper-case extensions.
            return url.substring(url.lastIndexOf(".") + 1).toLowerCase();
        }
        return "";
    }

    private boolean isImage(String extension) {
        return extension.equals("jpg") || extension.equals("jpeg") ||
                extension.equals("png") || extension.equals("gif") ||
                extension.equals("webp");
    }

    private boolean isPdf(String extension) {
        return extension.equals("pdf");
    }

    public static String formatFileSize(long sizeInBytes) {

        // Zero and negative sizes are shown as 0 B before the logarithm, which is undefined for
        // them.
        if (sizeInBytes <= 0) return "0 B";

        String[] units = {"B", "KB", "MB", "GB", "TB"};
        // The unit index is the floor of the base-1024 logarithm. Example: 1536 bytes gives 1.06,
        // so index 1, and 1536 / 1024 = 1.5 shows 1.5 KB; 500 bytes gives index 0 and 500.0 B.
        int unitIndex = (int) (Math.log10(sizeInBytes) / Math.log10(1024));

        double size = sizeInBytes / Math.pow(1024, unitIndex);

        // Formats with the default locale, so the decimal separator may be a comma.
        return String.format(Locale.getDefault(), "%.1f %s", size, units[unitIndex]);
    }
}
