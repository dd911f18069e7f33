/*
 * Shows one teacher's profile. onCreate binds the views, puts any TEACHER_NAME extra in the
 * toolbar and passes the TEACHER_ID extra to fetchTeacherDetails. That method posts the id as a
 * form field with an Authorization header while a loading dialog covers the screen. On a
 * successful JSON reply, the handler fills the image and text views and reveals a button for each
 * recognized social platform; clicks on those buttons go through openLink. The dialog is dismissed
 * on each path: success, success false, parse failure and network error.
 */
package com.quaralia.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.quaralia.app.R;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.dialog.DialogLoading;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.volley.ApiClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherDetailsActivity extends AppCompatActivity {

    ShapeableImageView teacherImg;
    TextView teacherNameTV, qualificationTV, experienceTV, teacherType, expertTV;
    View whatsappBtn, youtubeBtn, facebookBtn, instagramBtn;
    PrefManager prefManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_details);
        findViewById(R.id.backBtn).setOnClickListener(view -> finish());

        prefManager = new PrefManager(this);
        teacherImg = findViewById(R.id.teacherImg);
        teacherNameTV = findViewById(R.id.teacherNameTV);
        qualificationTV = findViewById(R.id.qualificationTV);
        experienceTV = findViewById(R.id.experienceTV);
        teacherType = findViewById(R.id.teacherType);
        expertTV = findViewById(R.id.expertTV);

        whatsappBtn = findViewById(R.id.whatsappBtn);
        youtubeBtn = findViewById(R.id.youtubeBtn);
        facebookBtn = findViewById(R.id.facebookBtn);
        instagramBtn = findViewById(R.id.instagramBtn);


        // A missing extra becomes 0, and that 0 is still sent to the server.
        int teacherId = getIntent().getIntExtra("TEACHER_ID",0);
        String teacherName = getIntent().getStringExtra("TEACHER_NAME");
        TextView toolbarNameTV = findViewById(R.id.toolbarNameTV);
        // Without a non-empty name, the toolbar text is left unchanged.
        if (teacherName != null && !teacherName.isEmpty()){
            toolbarNameTV.setText(teacherName);
        }

        fetchTeacherDetails(teacherId);
    }

    private void fetchTeacherDetails(int id){
        // Made non-cancelable before it is shown; only the response and error callbacks below
        // dismiss it.
        DialogLoading dialogLoading = new DialogLoading(this);
        dialogLoading.setDialogCancelable(false);
        dialogLoading.show();

        // Volley delivers this callback on the main thread, which lets it update views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlEndPoints.TEACHER_DETAILS_URL, response -> {
            Log.d("TEACHER_DEBUG", response);
            try {
                JSONObject mainObj = new JSONObject(response);

                // This call and the getString and getJSONArray calls below throw when a key is
                // missing or has the wrong type. That jumps to the catch, so views already filled
                // keep their new values and the rest stay as they were.
                boolean success = mainObj.getBoolean("success");
                // When success is false, nothing is shown and no message appears; the dialog is
                // simply dismissed below.
                if (success){
                    JSONObject data = mainObj.getJSONObject("data");

                    String imageUrl = data.getString("image");
                    String email = data.getString("email");
                    String mobile = data.getString("mobile");

                    Glide.with(this).load(imageUrl).into(teacherImg);
                    // imageUrl is captured, so tapping the photo opens PhotoViewActivity on the
                    // same address through the PHOTO_URL extra.
                    teacherImg.setOnClickListener(view -> {
                        Intent intent = new Intent(this, PhotoViewActivity.class);
                        intent.putExtra("PHOTO_URL",imageUrl);
                        startActivity(intent);
                    });

                    teacherNameTV.setText(data.getString("name"));
                    qualificationTV.setText(data.getString("qualification"));
                    // The raw value gets a fixed suffix; for example, 5 is shown as "5 Year
                    // Experience".
                    experienceTV.setText(data.getString("experience")+" Year Experience");
                    teacherType.setText(data.getString("type"));
                    expertTV.setText("Expertise in "+data.getString("expert"));

                    // subjects
                    JSONArray subjects = data.getJSONArray("subjects");
                    // Subjects are only logged; nothing from them reaches the screen.
                    for (int i = 0; i < subjects.length(); i++) {
                        JSONObject s = subjects.getJSONObject(i);
                        Log.d("TEACHER_SUBJECT", s.getString("name") + " -> " + s.getString("image"));
                    }

                    // social links
                    JSONArray socialLinks = data.getJSONArray("socialLinks");
                    // Platform names are matched without regard to case, and any platform outside
                    // the four checks is ignored. If a platform appears twice, the later entry's
                    // listener replaces the earlier one on the same button.
                    for (int i = 0; i < socialLinks.length(); i++) {
                        JSONObject link = socialLinks.getJSONObject(i);
                        String platform = link.getString("platform");
                        String url = link.getString("url");
                        Log.d("TEACHER_SOCIAL", platform + " : " + url);
                        if (platform.equalsIgnoreCase("Twitter")){
                            whatsappBtn.setVisibility(View.VISIBLE);
                            whatsappBtn.setOnClickListener(view -> openLink(url, "com.twitter.android", "http://twitter.com/xxx"));
                        } else if (platform.equalsIgnoreCase("Youtube")){
                            youtubeBtn.setVisibility(View.VISIBLE);
                            youtubeBtn.setOnClickListener(view -> openLink(url, "com.google.android.youtube",  "http://youtube.com"));
                        } else if (platform.equalsIgnoreCase("Facebook")) {
                            facebookBtn.setVisibility(View.VISIBLE);
                            facebookBtn.setOnClickListener(view -> openLink(url, "com.facebook.katana",  "http://facebook.com/xxx"));
                        } else if (platform.equalsIgnoreCase("Instagram")) {
                            instagramBtn.setVisibility(View.VISIBLE);
                            instagramBtn.setOnClickListener(view -> openLink(url, "com.instagram.android","http://instagram.com/xxx"));
                        }
                    }
                }
                // Reached after all parsing, whether or not success was true.
                dialogLoading.dismiss();
            } catch (Exception e){
                dialogLoading.dismiss();
                Toast.makeText(this, "Something went wrong, Try again!!!", Toast.LENGTH_SHORT).show();
            }


        },  error -> {
            Log.d("TEACHER_DEBUG", error.toString());
            dialogLoading.dismiss();
            Toast.makeText(this, "Something went wrong, Try again!!!", Toast.LENGTH_SHORT).show();

        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", UrlEndPoints.AUTHORIZATION_API);
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                // id is the only form field; Volley URL-encodes this map into the POST body.
                Map<String, String> params = new HashMap<>();
                params.put("id", String.valueOf(id));
                Log.d("Param_Debug", id +  " ");
                return params;
            }
        };
        // Each call goes through the app's shared request queue.
        ApiClient.queue(this).add(stringRequest);
    }

    /**
     * Tries the named app first by pinning the intent to packageName. If starting it throws, for
     * example because that app is not installed, a plain view intent for fallbackUrl is handed to
     * any app that can open it.
     */
    private void openLink(String url, String packageName, String fallbackUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(packageName); // Try to open in app
        try {
            startActivity(intent);
        } catch (Exception e) {
            // If app not installed, open in browser
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
            startActivity(webIntent);
        }
    }
}
