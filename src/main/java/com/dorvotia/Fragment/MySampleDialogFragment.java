package com.dorvotia.Fragment;

import android.support.v4.app.DialogFragment;

/**
 * Dialog fragment held by the nutrition adapters; they do not show it.
 */
public class MySampleDialogFragment extends DialogFragment {
}
