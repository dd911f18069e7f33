/*
 * Fragment base that sets up prefManager in onAttach, so it is null until the fragment is
 * attached, and builds one non-cancelable loading dialog on the host activity the first time
 * showLoading runs, reusing it afterwards. hideLoading dismisses it only while visible and does
 * nothing if it was never created.
 */
package com.quaralia.app.services.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.dialog.DialogLoading;

/**
 * A fragment with the user's preferences and a shared loading dialog.
 */
public class BaseFragment extends Fragment {

    protected PrefManager prefManager;
    private DialogLoading dialogLoading;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        prefManager = new PrefManager(context);
    }

    protected void showLoading() {
        // Without a host activity there is no window for the dialog, so the call is silently
        // skipped.
        if (getActivity() == null) {
            return;
        }
        if (dialogLoading == null) {
            dialogLoading = new DialogLoading(requireActivity());
            dialogLoading.setDialogCancelable(false);
        }
        if (!dialogLoading.isShowing()) {
            dialogLoading.show();
        }
    }

    protected void hideLoading() {
        if (dialogLoading != null && dialogLoading.isShowing()) {
            dialogLoading.dismiss();
        }
    }
}
