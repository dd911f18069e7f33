/*
 * Lets a teacher compose a classroom post of the kind named by the SOURCE extra, attach files
 * picked through the system document picker, and upload everything in one multipart POST. Picked
 * files become FileModel entries in fileList, which the file adapter shows and lets the user
 * remove. submit checks the text and chooses the endpoint and type code from SOURCE. Each file's
 * bytes are read only when Volley builds the request body, and a successful response closes the
 * screen.
 */
package com.quaralia.app.fragment.organization.premium_feature.classroom;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.format.Formatter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.quaralia.app.R;
import com.quaralia.app.adapter.FileUploadAdapter;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.model.FileModel;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.VolleyMultipartRequest;
import com.quaralia.app.services.base.BaseActivity;
import com.quaralia.app.services.volley.ApiClient;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A teacher writes a new announcement, notice, homework or study material (extra SOURCE) with a
 * title, a text and picked files, and sends it to the create endpoint of its kind.
 */
public class ClassroomInsertActivity extends BaseActivity {

    String source;
    PrefManager prefManager;
    EditText titleET, descriptionEt;
    List<FileModel> fileList = new ArrayList<>();
    FileUploadAdapter fileUploadAdapter;

    /**
     * Registered as a field initializer because an activity result launcher must be registered
     * before the activity starts; registering it later, in a click handler, would throw.
     */
    private final ActivityResultLauncher<String[]> pickFiles =
            registerForActivityResult(new ActivityResultContracts.OpenMultipleDocuments(), uris -> {
                // Each picked document is appended, so several picks add up. An empty selection
                // adds nothing but still redraws the list.
                for (Uri uri : uris) {
                    fileList.add(toFileModel(uri));
                }
                fileUploadAdapter.notifyDataSetChanged();
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classroom_insert);

        prefManager = new PrefManager(this);
        source = getIntent().getStringExtra("SOURCE");
        // Without SOURCE the screen cannot choose an endpoint or a type, so it closes before any
        // view is set up. A value such as STUDY_MATERIAL titles the toolbar "New STUDY MATERIAL".
        if (source == null) {
            finish();
            return;
        }

        ((TextView) findViewById(R.id.toolbarNameTV)).setText("New " + source.replace("_", " "));
        titleET = findViewById(R.id.titleET);
        descriptionEt = findViewById(R.id.descriptionEt);

        RecyclerView filesRecyclerView = findViewById(R.id.filesRecyclerView);
        filesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Removing a file deletes the entry at the given position and animates just that row away.
        fileUploadAdapter = new FileUploadAdapter(this, fileList, position -> {
            fileList.remove(position);
            fileUploadAdapter.notifyItemRemoved(position);
        });
        filesRecyclerView.setAdapter(fileUploadAdapter);

        findViewById(R.id.backBtn).setOnClickListener(v -> finish());
        // The picker offers only images, PDF files and both Word formats.
        findViewById(R.id.pickDocumentsBtn).setOnClickListener(v ->
                pickFiles.launch(new String[]{"image/*", "application/pdf", "application/msword",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document"}));
        findViewById(R.id.submitBtn).setOnClickListener(v -> submit());
    }

    private FileModel toFileModel(Uri uri) {
        // The last path segment and a size of 0 are fallbacks, used when the provider returns no
        // row or lacks the display-name or size column.
        String name = uri.getLastPathSegment();
        long size = 0;
        try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (nameIndex >= 0) name = cursor.getString(nameIndex);
                if (sizeIndex >= 0) size = cursor.getLong(sizeIndex);
            }
        }
        String mimeType = getContentResolver().getType(uri);
        // Type 1 marks an image and 2 anything else, including an unknown mime type. For example,
        // "image/png" gives 1, while "application/pdf" or null gives 2.
        int fileType = mimeType != null && mimeType.startsWith("image/") ? 1 : 2;
        // The size is kept as display text from formatShortFileSize, not as a byte count.
        return new FileModel(uri, name, Formatter.formatShortFileSize(this, size), mimeType, fileType);
    }

    private void submit() {
        String title = titleET.getText().toString().trim();
        String description = descriptionEt.getText().toString().trim();
        // Both fields are trimmed, so text made only of spaces counts as empty and nothing is
        // sent.
        if (title.isEmpty() || description.isEmpty()) {
            Toast.makeText(this, "Enter a title and a description", Toast.LENGTH_SHORT).show();
            return;
        }

        // ANNOUNCEMENT and NOTICE go to the notice endpoint; HOMEWORK, STUDY_MATERIAL and any
        // other value go to the homework one.
        boolean isNotice = source.equals("ANNOUNCEMENT") || source.equals("NOTICE");
        String url = isNotice ? UrlEndPoints.NOTICE_ANNOUNCEMENT_CREATE_URL : UrlEndPoints.HOMEWORK_STUDY_MATERIAL_CREATE_URL;
        // The same type codes as ClassroomActivity's list: 2 for announcement and study material.
        String type = source.equals("ANNOUNCEMENT") || source.equals("STUDY_MATERIAL") ? "2" : "1";

        // The loading dialog shown here is hidden in both the response listener and the error
        // listener.
        showLoading();
        VolleyMultipartRequest request = new VolleyMultipartRequest(Request.Method.POST, url,
                response -> {
                    hideLoading();
                    try {
                        // The server's message is shown whatever success says, and only success
                        // true closes the screen. A body that is not JSON is logged, and the
                        // screen stays open with the input intact.
                        JSONObject jsonObject = new JSONObject(new String(response.data));
                        Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                        if (jsonObject.getBoolean("success")) {
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    hideLoading();
                    // On a network error the typed text and picked files stay, so the user can
                    // submit again.
                    Toast.makeText(this, "Something went wrong, try again", Toast.LENGTH_SHORT).show();
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the body. Title, description and type were
                // fixed at submit time, while the three ids are read from PrefManager at this
                // point.
                Map<String, String> params = new HashMap<>();
                params.put("organization_id", prefManager.getOrganizationId() + "");
                params.put("teacher_id", prefManager.getTeacherId() + "");
                params.put("class_id", prefManager.getClassId() + "");
                params.put("type", type);
                params.put("title", title);
                params.put("description", description);
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> parts = new HashMap<>();
                // Files are read here, when the body is built, not when they are picked. Each part
                // is named by its position in fileList, so three files give files[0], files[1] and
                // files[2].
                for (int i = 0; i < fileList.size(); i++) {
                    FileModel file = fileList.get(i);
                    try (InputStream in = getContentResolver().openInputStream(file.getUri())) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        parts.put("files[" + i + "]", new DataPart(file.getFileName(), out.toByteArray(), file.getMimeType()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return parts;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The bearer token is read from PrefManager when the headers are built.
                headers.put("Authorization", "Bearer " + prefManager.getUserTokenId());
                return headers;
            }
        };
        // The request goes on the queue returned by ApiClient.queue, and Volley then calls the
        // listeners above.
        ApiClient.queue(this).add(request);
    }
}
