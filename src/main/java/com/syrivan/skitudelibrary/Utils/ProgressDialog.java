/*
 * Shows a progress dialog from the progress_dialog layout that the user cannot dismiss, so the
 * caller must dismiss it.
 */
package com.syrivan.skitudelibrary.Utils;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.syrivan.skitudelibrary.R;

/** A dialog with a spinner, shown while something loads. */
public class ProgressDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and touches outside do not close it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is null when the fragment is embedded instead of shown as a dialog; the title
        // is removed before the content is set.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(R.layout.progress_dialog, container, false);
    }
}
