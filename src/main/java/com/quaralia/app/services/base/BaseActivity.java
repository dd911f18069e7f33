/*
 * Gives each activity one loading dialog, created on the first showLoading and reused after; it
 * cannot be cancelled by the user, is shown only when not already showing, and hideLoading
 * dismisses it only while visible.
 */
package com.quaralia.app.services.base;

import androidx.appcompat.app.AppCompatActivity;

import com.quaralia.app.dialog.DialogLoading;

/**
 * An activity with a shared loading dialog.
 */
public class BaseActivity extends AppCompatActivity {

    private DialogLoading dialogLoading;

    protected void showLoading() {
        if (dialogLoading == null) {
            dialogLoading = new DialogLoading(this);
            dialogLoading.setDialogCancelable(false);
        }
        // A finishing activity is closing its window, so no dialog is started on it.
        if (!dialogLoading.isShowing() && !isFinishing()) {
            dialogLoading.show();
        }
    }

    protected void hideLoading() {
        if (dialogLoading != null && dialogLoading.isShowing()) {
            dialogLoading.dismiss();
        }
    }
}
