/*
 * Loads and saves one on/off alert setting for a team. onCreate reads the team_id extra, wires the
 * views, then calls callGetAlertApi, whose answer sets the check box. A tap on the box calls
 * callSaveAlertApi with the box's new state. Both requests start from getMap, so they name the
 * same user and team. Both show the ActBase loader and close it in each of their callbacks.
 */
package com.dorvotia.Activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvotia.Model.NotificationsSatus.NotificationsGetStatus;
import com.dorvotia.Model.NotificationsSatus.NotificationsStatus;
import com.dorvotia.R;
import com.dorvotia.Utils.UIUtil;
import com.dorvotia.Utils.UserDetail;
import com.dorvotia.WebServices.ApiHandler;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Shows whether the user gets alerts for the team (getAlert) and saves a change (saveAlert).
 */
public class ActivityAlerts extends ActBase {
    private TextView txt_title, txt_back;
    private CheckBox chk_alert;

    /**
     * Stays "" when the screen starts with no extras; if extras exist but lack team_id, it becomes
     * null and getMap sends the text "null".
     */
    private String team_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alerts);
        getSupportActionBar().hide();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            team_id = extras.getString("team_id");
        }
        idMappings();
        setListeners();
        // Runs after idMappings because the success callback writes into chk_alert.
        callGetAlertApi();
    }

    private void idMappings() {
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("Alerts");
        txt_back = (TextView) findViewById(R.id.txt_back);
        txt_back.setText("Menu");
        chk_alert = (CheckBox) findViewById(R.id.chk_alert);
    }

    private void setListeners() {
        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A click, not a checked-state listener, so setting the loaded value does not save it.
        chk_alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callSaveAlertApi();
            }
        });
    }

    private void callGetAlertApi() {
        // Checked before showLoader, so no loader is left open when the request is never sent.
        if (!UIUtil.checkNetwork(ActivityAlerts.this)) {
            UIUtil.showCustomDialog("Alert", "There seems to be some problem with your internet connection. Please check.", ActivityAlerts.this);
            return;
        }
        showLoader();
        ApiHandler.getRecyclRefuelApi().getNotificationsStatus(getMap(), new Callback<NotificationsGetStatus>() {
            @Override
            public void success(NotificationsGetStatus status, Response response) {
                closeLoader();
                if (status == null || status.getStatus() == null || !status.getStatus().equals("success")) {
                    Toast.makeText(ActivityAlerts.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only "yes", in any case, checks the box; "no", any other text or a missing value
                // leaves it unchecked.
                chk_alert.setChecked("yes".equalsIgnoreCase(status.getAlert()));
            }

            @Override
            public void failure(RetrofitError error) {
                closeLoader();
                error.printStackTrace();
                Log.e("error", "" + error.getMessage());
            }
        });
    }

    /**
     * Sends the box's new state as alert = "yes" or "no".
     */
    private void callSaveAlertApi() {
        if (!UIUtil.checkNetwork(ActivityAlerts.this)) {
            UIUtil.showCustomDialog("Alert", "There seems to be some problem with your internet connection. Please check.", ActivityAlerts.this);
            return;
        }
        showLoader();
        Map<String, String> map = getMap();
        // The click has already toggled the box, so isChecked is the state the user just chose; if
        // the save fails, the box still shows that state.
        map.put("alert", chk_alert.isChecked() ? "yes" : "no");
        Log.e("getMap", "" + map);
        ApiHandler.getRecyclRefuelApi().setNotificationsStatus(map, new Callback<NotificationsStatus>() {
            @Override
            public void success(NotificationsStatus status, Response response) {
                closeLoader();
                if (status == null || status.getStatus() == null || !status.getStatus().equals("success")) {
                    Toast.makeText(ActivityAlerts.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                closeLoader();
                Toast.makeText(ActivityAlerts.this, "Something went wrong...Please try again later", Toast.LENGTH_SHORT).show();
                error.printStackTrace();
                Log.e("error", "" + error.getMessage());
            }
        });
    }

    /**
     * Builds a new map on each call, so the alert entry added by callSaveAlertApi never carries
     * over into a later load; the "" + concatenation turns a null user id into "null".
     */
    private Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();
        map.put("teamsnap_user_id", "" + UserDetail.user_id);
        map.put("team_id", "" + team_id);
        Log.e("getMap", "" + map);
        return map;
    }
}
