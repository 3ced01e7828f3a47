package com.dorvotia.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorvotia.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Small helpers shared by the screens: network check, message dialog, date formatting.
 */
public class UIUtil {

    /**
     * Returns true when there is an active, connected network.
     */
    public static boolean checkNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no default network. Being connected does not prove the backend can be
        // reached.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Shows a title and message in the app's simple dialog; OK closes it. Called from a worker
     * thread, it shows the dialog on the main thread.
     */
    public static void showCustomDialog(final String title, final String message, final Context context) {
        // The dialog must be inflated and shown on the main thread. The re-post calls this same
        // method there, where the check then passes.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showCustomDialog(title, message, context);
                }
            });
            return;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.custom_simple_dailog_ok, null);
        alertDialogBuilder.setView(view);
        ((TextView) view.findViewById(R.id.txt_title_dialog)).setText(title);
        ((TextView) view.findViewById(R.id.txt_message_dialog)).setText(message);
        TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Reformats a date string from inputFormat to outputFormat, both in the device time zone,
     * e.g. "2026-12-14 18:00:00" to "18:00:00". Returns "" when the value does not parse.
     */
    public static String convertDateTime(String inputFormat, String outputFormat, String dateTime) {
        try {
            // A new formatter per call, since a SimpleDateFormat keeps parse state. Parsing reads
            // only a leading match, so trailing text is ignored. A null dateTime or an invalid
            // pattern throws, because neither is caught.
            Date date = new SimpleDateFormat(inputFormat).parse(dateTime);
            return new SimpleDateFormat(outputFormat).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // An empty string, not null, means failure; callers cannot tell it apart from an empty
            // formatted result.
            return "";
        }
    }

    /**
     * Joins the values with commas, e.g. "12,34".
     */
    public static String getCommaSapratedStringFromList(List<String> list) {
        // An empty list gives ""; a null element becomes the text "null".
        return TextUtils.join(",", list);
    }

    /**
     * Width of the screen in pixels.
     */
    public static int get_device_width(Context context) {
        // Follows the current orientation, so the value changes when the device rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
