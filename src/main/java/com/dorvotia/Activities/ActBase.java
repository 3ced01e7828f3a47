package com.dorvotia.Activities;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Base of every screen. It owns the loader shown while a request is running.
 */
public class ActBase extends AppCompatActivity {

    /**
     * Created on the first showLoader and then reused, so each screen holds at most one loader
     * dialog.
     */
    private Dialog loader;

    /**
     * Shows the loader; does nothing if it is already showing.
     */
    public void showLoader() {
        if (loader == null) {
            loader = new Dialog(this);
            loader.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loader.setContentView(new ProgressBar(this));
            // Not cancelable, so the back key cannot hide it; only closeLoader does.
            loader.setCancelable(false);
        }
        if (!loader.isShowing()) {
            loader.show();
        }
    }

    /**
     * Hides the loader; safe to call when it is not showing.
     */
    public void closeLoader() {
        if (loader != null && loader.isShowing()) {
            loader.dismiss();
        }
    }
}
