/*
 * Shows the coach's plan and sends pay, renew or cancel requests. onCreate reads the iscancel and
 * auth_code extras, fills the views with setPlan, then wires one shared click listener to the
 * three buttons. Each request gets its callback from getCallback. That callback closes the loader
 * and shows the server's message. For renew and cancel it also rewrites iscancel and calls setPlan
 * again, so the buttons match the new state. Plan values are read from MenuListing's static fields
 * at each setPlan call and are sent as they stand by getPayMap.
 */
package com.dorvotia.Activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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
 * Shows the coach's plan (MenuListing's monthly_plan and auto_pay, the "iscancel" extra) and lets
 * the coach pay, renew or cancel with the "auth_code" extra. Every answer sets
 * UserDetail.from_payment to "yes", so the menu refreshes the subscription on return.
 */
public class ActivityCheckSubscription extends ActBase {
    private TextView txt_title, txt_back, txt_plan, txt_autopay, txt_status, btn_pay, btn_renew, btn_cancel;

    /**
     * Drives setPlan: "yes" in any case means cancelled, any other text means active; getCallback
     * overwrites it after a successful renew or cancel.
     */
    private String iscancel = "";
    private String auth_code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_subscription);
        getSupportActionBar().hide();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            iscancel = extras.getString("iscancel");
            auth_code = extras.getString("auth_code");
        }
        idMappings();
        // Must follow idMappings, which assigns the views that setPlan writes to.
        setPlan();
        setListeners();
    }

    private void idMappings() {
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("Subscription");
        txt_back = (TextView) findViewById(R.id.txt_back);
        txt_back.setText("Menu");
        txt_plan = (TextView) findViewById(R.id.txt_plan);
        txt_autopay = (TextView) findViewById(R.id.txt_autopay);
        txt_status = (TextView) findViewById(R.id.txt_status);
        btn_pay = (TextView) findViewById(R.id.btn_pay);
        btn_renew = (TextView) findViewById(R.id.btn_renew);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
    }

    /**
     * Pay shows while auto pay is off; renew replaces cancel once the plan is cancelled.
     */
    private void setPlan() {
        txt_plan.setText("Monthly plan: " + (MenuListing.monthly_plan.equalsIgnoreCase("yes") ? "Yes" : "No"));
        txt_autopay.setText("Auto pay: " + (MenuListing.auto_pay.equalsIgnoreCase("yes") ? "On" : "Off"));
        if (iscancel.equalsIgnoreCase("yes")) {
            txt_status.setText("Your subscription is cancelled.");
            btn_renew.setVisibility(View.VISIBLE);
            btn_cancel.setVisibility(View.GONE);
        } else {
            txt_status.setText("Your subscription is active.");
            btn_renew.setVisibility(View.GONE);
            btn_cancel.setVisibility(View.VISIBLE);
        }
        // Auto pay "yes", in any case, hides Pay; any other value shows it, whatever the cancel
        // state.
        btn_pay.setVisibility(MenuListing.auto_pay.equalsIgnoreCase("yes") ? View.GONE : View.VISIBLE);
    }

    private void setListeners() {
        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // One listener serves all three buttons; it tells them apart by comparing the clicked view
        // with each field.
        View.OnClickListener request = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UIUtil.checkNetwork(ActivityCheckSubscription.this)) {
                    UIUtil.showCustomDialog("Alert", "There seems to be some problem with your internet connection. Please check.", ActivityCheckSubscription.this);
                    return;
                }
                showLoader();
                if (v == btn_pay) {
                    // Pay passes "", so a successful payment leaves the cancelled or active
                    // display as it is.
                    ApiHandler.getRecyclRefuelApi().payForTeams(getPayMap(), getCallback(""));
                } else if (v == btn_renew) {
                    ApiHandler.getRecyclRefuelApi().renewSubscription(getAuthMap(), getCallback("no"));
                } else {
                    ApiHandler.getRecyclRefuelApi().cancelSubscription(getAuthMap(), getCallback("yes"));
                }
            }
        };
        btn_pay.setOnClickListener(request);
        btn_renew.setOnClickListener(request);
        btn_cancel.setOnClickListener(request);
    }

    /**
     * Shows the server's message. On success the cancel state becomes cancelOnSuccess, unless
     * that is "".
     */
    private Callback<NotificationsStatus> getCallback(final String cancelOnSuccess) {
        return new Callback<NotificationsStatus>() {
            @Override
            public void success(NotificationsStatus status, Response response) {
                closeLoader();
                // Set before the status check, so even an empty or failed answer marks the payment
                // flow as visited; a network failure does not set it.
                UserDetail.from_payment = "yes";
                if (status == null || status.getStatus() == null) {
                    Toast.makeText(ActivityCheckSubscription.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                    return;
                }
                String message = status.getMessage();
                if (status.getStatus().equals("success")) {
                    // Example: a successful cancel passes "yes", so iscancel becomes "yes" and
                    // setPlan hides Cancel and shows Renew; renew passes "no" and reverses that.
                    if (cancelOnSuccess.length() > 0) {
                        iscancel = cancelOnSuccess;
                        setPlan();
                    }
                    UIUtil.showCustomDialog("Subscription", message != null ? message : "Your request is done.", ActivityCheckSubscription.this);
                } else {
                    UIUtil.showCustomDialog("Subscription", message != null ? message : "Your request could not be completed.", ActivityCheckSubscription.this);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                closeLoader();
                Toast.makeText(ActivityCheckSubscription.this, "Something went wrong...Please try again later", Toast.LENGTH_SHORT).show();
                error.printStackTrace();
                Log.e("error", "" + error.getMessage());
            }
        };
    }

    /**
     * The coach pays for the plan shown.
     */
    private Map<String, String> getPayMap() {
        Map<String, String> map = new HashMap<>();
        map.put("teamsnap_user_id", "" + UserDetail.user_id);
        map.put("email", "" + UserDetail.email_id);
        // Values are sent as MenuListing holds them, with no normalising; a null field becomes the
        // text "null".
        map.put("monthly_plan", "" + MenuListing.monthly_plan);
        map.put("auto_pay", "" + MenuListing.auto_pay);
        Log.e("getMap", "" + map);
        return map;
    }

    /**
     * Renew and cancel name the subscription by its auth code.
     */
    private Map<String, String> getAuthMap() {
        Map<String, String> map = new HashMap<>();
        map.put("teamsnap_user_id", "" + UserDetail.user_id);
        // auth_code comes only from the starting extras; if extras exist without that key, the
        // text "null" is sent.
        map.put("auth_code", "" + auth_code);
        Log.e("getMap", "" + map);
        return map;
    }
}
