/*
 * Loads a PDF in a WebView and, when the download button is tapped, copies the same file into the
 * shared Downloads folder. Viewing goes through a remote viewer page that receives the PDF address
 * as a query parameter. Downloading opens its own HTTP connection on a single background thread.
 * On Android 10 and later the file is written through MediaStore with no permission; on older
 * versions it goes straight to the public Downloads directory once write storage permission is
 * granted. A loading dialog covers each download and is dismissed on the UI thread after success
 * or failure.
 */
package com.quaralia.app.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.quaralia.app.R;
import com.quaralia.app.dialog.DialogLoading;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Shows the PDF from the "PDF_URL" extra through the Google Docs viewer in a WebView. It can save
 * the file under Downloads/Quaralia.
 */
public class PdfWebViewActivity extends AppCompatActivity {

    private WebView webView;
    String pdfUrl,pdfTitle;
    /**
     * One thread runs the downloads one after another, so a second tap waits behind the first
     * instead of running in parallel.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_pdf_web_view);
        findViewById(R.id.backBtn).setOnClickListener(v->finish());

        webView = findViewById(R.id.webViewPdf);
        setupWebView();
        // PDF_TITLE serves both as the toolbar text and as the name of the saved file.
        pdfUrl = getIntent().getStringExtra("PDF_URL");
        pdfTitle = getIntent().getStringExtra("PDF_TITLE");
        TextView toolbarTitle = findViewById(R.id.toolbarNameTV);
        toolbarTitle.setText(pdfTitle);

        Log.d("PDFURL",pdfUrl);
        loadPdfInViewer(pdfUrl);
        // The launcher is registered in onCreate because the result API requires registration
        // before the activity starts. Its callback downloads only when the storage permission is
        // granted.
        requestPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                    if (isGranted) {
                        downloadPdfToDownloads(pdfUrl, pdfTitle);
                    } else {
                        Toast.makeText(this, "Permission not granted. Cannot download PDF.", Toast.LENGTH_LONG).show();
                    }
                });
        findViewById(R.id.downloadBtn).setOnClickListener(v->checkPermissionAndDownload());
    }
    private ActivityResultLauncher<String> requestPermissionLauncher;

    private void checkPermissionAndDownload() {

        // From Android 10 (API 29), writing a MediaStore Downloads entry needs no storage
        // permission, so the download starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            downloadPdfToDownloads(pdfUrl, pdfTitle);
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                downloadPdfToDownloads(pdfUrl, pdfTitle);
            } else {
                requestPermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    private void downloadPdfToDownloads(String fileUrl, String fileName) {

        DialogLoading dialog  = new DialogLoading(this);
        dialog.show();
        executor.execute(() -> {
            try {
                URL url = new URL(fileUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // getInputStream throws for an HTTP error status such as 404, and the catch below
                // turns that into a failure toast.
                InputStream input = connection.getInputStream();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // -------- Android 10+ (Scoped Storage) --------
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Downloads.DISPLAY_NAME, fileName);
                    values.put(MediaStore.Downloads.MIME_TYPE, "application/pdf");
                    // RELATIVE_PATH places the entry under Download/Quaralia in shared storage.
                    values.put(MediaStore.Downloads.RELATIVE_PATH,
                            Environment.DIRECTORY_DOWNLOADS + "/Quaralia");

                    // insert returns the Uri of the new entry, or null when no entry could be
                    // made.
                    Uri uri = getContentResolver().insert(
                            MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);

                    if (uri != null) {
                        OutputStream output = getContentResolver().openOutputStream(uri);

                        byte[] buffer = new byte[4096];
                        int len;
                        // Copies in 4096-byte chunks until read returns -1 at the end of the
                        // stream. Only len bytes of each chunk are written, because the last chunk
                        // is usually shorter.
                        while ((len = input.read(buffer)) != -1) {
                            output.write(buffer, 0, len);
                        }

                        output.flush();
                        output.close();
                        input.close();
                        runOnUiThread(() -> {
                            Toast.makeText(this,
                                    "PDF saved to Downloads/Quaralia",
                                    Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                        });
                    } else {
                        // No Downloads entry could be made: the catch below tells the user.
                        throw new IOException("the file could not be created in Downloads");
                    }

                } else {
                    // -------- Android 9 and below --------

                    File folder = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS), "Quaralia");

                    if (!folder.exists()) {
                        // mkdirs also creates missing parent folders. Its result is not checked,
                        // so a failure shows up when the output stream is opened.
                        folder.mkdirs();
                    }

                    // The title is used unchanged as the file name, and FileOutputStream
                    // overwrites an existing file of the same name.
                    File file = new File(folder, fileName);

                    FileOutputStream output = new FileOutputStream(file);

                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = input.read(buffer)) != -1) {
                        output.write(buffer, 0, len);
                    }

                    output.flush();
                    output.close();
                    input.close();

                    runOnUiThread(() -> {
                        Toast.makeText(this,
                                "PDF saved: " + file.getAbsolutePath(),
                                Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();

                // Any exception from connecting, copying or the missing entry above ends here, and
                // the dialog is dismissed on the UI thread as in both success paths.
                runOnUiThread(() -> {
                    Toast.makeText(this,
                            "Download failed: " + e.getMessage(),
                            Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                });
            }
        });
    }
    private void setupWebView() {
        @SuppressLint("SetJavaScriptEnabled") WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are turned on for the viewer page that is loaded below.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);

        // Pinch zoom works through the built-in controls while their on-screen buttons stay
        // hidden. Overview mode with a wide viewport first fits the page to the screen width.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });
    }

    private void loadPdfInViewer(String pdfUrl) {
        // Uri.encode percent-encodes the whole PDF address so that its own "?", "&" and "/" stay
        // inside the url parameter. For example, "&" becomes "%26" instead of starting a new
        // viewer parameter.
        String viewerUrl = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(pdfUrl);
        webView.loadUrl(viewerUrl);
        Log.d("PDFURL",viewerUrl);
    }
}
