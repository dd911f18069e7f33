/*
 * Shows a title-less dialog with a blurred or dimmed backdrop, depending on the Android version.
 * Its OK button clears every stored preference, closes the dialog, starts LoginActivity and then
 * calls the listener's onSuccess, in that order.
 */
package com.quaralia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.quaralia.app.R;
import com.quaralia.app.activity.login.LoginActivity;
import com.quaralia.app.data.local.pref.PrefManager;

public class DialogLoginAnotherDevice extends Dialog {
    public Context activity;
    LogoutListener listener;
    PrefManager prefManager;

    /**
     * The same context builds the preference store in onCreate and starts LoginActivity. No
     * FLAG_ACTIVITY_NEW_TASK is added, which Android accepts only from an Activity context.
     */
    public DialogLoginAnotherDevice(Context activity, LogoutListener logoutListener) {
        super(activity);
        this.activity = activity;
        this.listener = logoutListener;
    }

    public interface LogoutListener {
        void onSuccess();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_login_another_device);

        // Created in onCreate rather than the constructor, so it exists only once the dialog has
        // been shown; the OK handler depends on it.
        prefManager = new PrefManager(activity);

        // Get the window of the dialog
        Window window = getWindow();
        if (window != null) {
            // Make the dialog background transparent to show the blur effect
            window.setBackgroundDrawableResource(android.R.color.transparent);

            // Apply platform-specific blur effect for the background
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // For Android 12 (API 31) and above
                window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                // The dim is kept light at 0.1 because the blur also applies. Older versions use
                // 0.9, since dimming is their only effect.
                window.setDimAmount(0.1f);

                WindowManager.LayoutParams lp = window.getAttributes();
                lp.setBlurBehindRadius(20);
                window.setAttributes(lp);
                window.setBackgroundBlurRadius(100);
            } else {
                // Older Android: dim the background instead of blurring
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setDimAmount(0.9f);
            }
        }

        // Preferences are cleared before LoginActivity starts, so nothing stored carries over to
        // that screen. The listener must not be null, because onSuccess is called every time.
        findViewById(R.id.okBtn).setOnClickListener(v -> {
            // Clear all stored preferences
            prefManager.clearAllPreferences();

            // Close dialog
            dismiss();

            // Navigate to LoginActivity
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);

            // Notify listener
            listener.onSuccess();
        });
    }

    /**
     * One flag controls both back-press cancelling and cancelling by a touch outside the dialog.
     */
    public void setDialogCancelable(boolean isCancelable) {
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(isCancelable);
    }
}
