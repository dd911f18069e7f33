/*
 * A title-less dialog with a transparent background that shows the loading layout while a request
 * runs, with one call to control both ways of dismissing it.
 */
package com.quaralia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.quaralia.app.R;

/**
 * A small progress dialog shown while a request is running.
 */
public class DialogLoading extends Dialog {

    public DialogLoading(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this call has to come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);

        Window window = getWindow();
        if (window != null) {
            // The transparent window background lets only the layout's own shape show.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Sets back-button and outside-touch dismissal together.
     */
    public void setDialogCancelable(boolean isCancelable) {
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(isCancelable);
    }
}
