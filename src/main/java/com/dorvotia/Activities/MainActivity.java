/*
 * Signs the user in and fills UserDetail before the first app screen opens. With no stored
 * sign-in, showSignIn loads the token service's authorize page in the WebView. The WebViewClient
 * catches the redirect that carries the authorization code. callExchangeTokenApi then trades that
 * code for an access token saved under TOKEN, and callRegisterApi fetches the signed-in user. With
 * a stored token, onCreate goes straight to callRegisterApi. UserDetail.tokenforapi must hold the
 * token before callRegisterApi runs, because that call reads it for the Bearer header.
 */
package com.dorvotia.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dorvotia.Model.MainResonse.MainCollection;
import com.dorvotia.Model.TokenExchange.TokenExchange;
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
 * Sign-in screen. "Login" = "no" or "LOGOUT" signs in with the team-management account in the
 * WebView (OAuth authorization code); "yes" and "notification" use the stored TOKEN. Either way
 * the user is registered from /v3/me into UserDetail before the next screen opens.
 */
public class MainActivity extends ActBase {

    private WebView webview;
    /**
     * Default when the screen starts without a Login extra; it sends the user to the WebView
     * sign-in.
     */
    private String login = "no";
    private String nutrition_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        idMappings();

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getString("Login") != null) {
            login = extras.getString("Login");
            // Read only when Login is present; it is passed on to the nutrition screen when login
            // is "notification".
            nutrition_id = extras.getString("nutrition_id");
        }

        if (login.equals("yes") || login.equals("notification")) {
            // A missing TOKEN gives "", which still goes to callRegisterApi; if the server answers
            // 401, TOKEN is cleared and sign-in is shown.
            UserDetail.tokenforapi = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getString("TOKEN", "");
            callRegisterApi();
        } else {
            showSignIn();
        }
    }

    private void idMappings() {
        webview = (WebView) findViewById(R.id.webview);
        // JavaScript is turned on for the sign-in pages loaded by showSignIn.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            /**
             * The redirect URI is never loaded: its code is taken here and exchanged for a token.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("url", "" + url);
                if (url.startsWith(getString(R.string.oauth_redirect_uri))) {
                    String code = Uri.parse(url).getQueryParameter("code");
                    if (code != null) {
                        // Hidden so the sign-in page is not seen while the token request runs; the
                        // paths that return to sign-in show it again.
                        webview.setVisibility(View.GONE);
                        callExchangeTokenApi(code);
                    }
                    // A redirect without a code parameter also returns true, so no page loads and
                    // no exchange starts.
                    return true;
                }
                // Any other URL, including the sign-in pages themselves, is left to the WebView to
                // load.
                return false;
            }
        });
    }

    /**
     * Opens the sign-in page of the token service in the WebView.
     */
    private void showSignIn() {
        webview.setVisibility(View.VISIBLE);
        // client_id and redirect_uri are URI-encoded as query values. getTokenMap sends the same
        // redirect_uri again, and the OAuth code grant expects the two to match.
        String url = ApiHandler.getTokenBaseUrl() + "/oauth/authorize?client_id=" + Uri.encode(getString(R.string.oauth_client_id))
                + "&redirect_uri=" + Uri.encode(getString(R.string.oauth_redirect_uri)) + "&response_type=code";
        webview.loadUrl(url);
    }

    /**
     * Exchanges the authorization code for an access token and stores it as TOKEN.
     */
    private void callExchangeTokenApi(String code) {
        if (!UIUtil.checkNetwork(MainActivity.this)) {
            UIUtil.showCustomDialog("Alert", "There seems to be some problem with your internet connection. Please check.", MainActivity.this);
            // The WebView was hidden when the code arrived, so it is shown again; the code is not
            // retried.
            webview.setVisibility(View.VISIBLE);
            return;
        }
        showLoader();
        ApiHandler.getTokenService().exchangeToken(getTokenMap(code), new Callback<TokenExchange>() {
            @Override
            public void success(TokenExchange tokenExchange, Response response) {
                closeLoader();
                if (tokenExchange == null || tokenExchange.getAccessToken() == null) {
                    Toast.makeText(MainActivity.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                    showSignIn();
                    return;
                }
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
                editor.putString("TOKEN", tokenExchange.getAccessToken());
                // commit writes synchronously, so TOKEN is stored before callRegisterApi starts;
                // the static field is set as well because callRegisterApi reads the token from
                // there.
                editor.commit();
                UserDetail.tokenforapi = tokenExchange.getAccessToken();
                callRegisterApi();
            }

            @Override
            public void failure(RetrofitError error) {
                closeLoader();
                Toast.makeText(MainActivity.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                error.printStackTrace();
                Log.e("error", "" + error.getMessage());
                showSignIn();
            }
        });
    }

    /**
     * Fills UserDetail from the signed-in user's item, then opens the team list, or the nutrition
     * screen when started from a notification. A token the server rejects leads back to sign-in.
     */
    private void callRegisterApi() {
        if (!UIUtil.checkNetwork(MainActivity.this)) {
            UIUtil.showCustomDialog("Alert", "There seems to be some problem with your internet connection. Please check.", MainActivity.this);
            return;
        }
        showLoader();
        // trim removes whitespace around the stored token before it goes into the Bearer header.
        ApiHandler.getApiService().register("Bearer " + UserDetail.tokenforapi.trim(), new Callback<MainCollection>() {
            @Override
            public void success(MainCollection mainResponse, Response response) {
                closeLoader();
                // Only the first item is used; a missing or empty item list stops here with a
                // toast, and the user stays on this screen.
                if (mainResponse.getCollection().getItems() == null || mainResponse.getCollection().getItems().isEmpty()) {
                    Toast.makeText(MainActivity.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Walks the first item's name/value pairs and copies the four known names into
                // UserDetail; other names are ignored, and a name that is absent leaves the
                // earlier UserDetail value in place.
                for (int tmp_dta = 0; tmp_dta < mainResponse.getCollection().getItems().get(0).getData().size(); tmp_dta++) {
                    String key = mainResponse.getCollection().getItems().get(0).getData().get(tmp_dta).getName();
                    if (key.equals("id")) {
                        UserDetail.user_id = mainResponse.getCollection().getItems().get(0).getData().get(tmp_dta).getValue().toString();
                    } else if (key.equals("email")) {
                        // Here and for both names below, the regex removes one double quote at
                        // each end of the value's text, so "\"Sam\"" becomes Sam; the id is copied
                        // without this step.
                        UserDetail.email_id = mainResponse.getCollection().getItems().get(0).getData().get(tmp_dta).getValue().toString().replaceAll("^\"|\"$", "");
                    } else if (key.equals("first_name")) {
                        UserDetail.first_name = mainResponse.getCollection().getItems().get(0).getData().get(tmp_dta).getValue().toString().replaceAll("^\"|\"$", "");
                    } else if (key.equals("last_name")) {
                        UserDetail.last_name = mainResponse.getCollection().getItems().get(0).getData().get(tmp_dta).getValue().toString().replaceAll("^\"|\"$", "");
                    }
                }
                Log.e("user_id", "" + UserDetail.user_id);

                // A notification start opens the nutrition screen for nutrition_id with
                // before_time "notifications"; every other start opens the team list.
                if (login.equals("notification")) {
                    Intent intent = new Intent(MainActivity.this, ActivityNutrition.class);
                    intent.putExtra("before_time", "notifications");
                    intent.putExtra("nutrition_id", "" + nutrition_id);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(MainActivity.this, ActivityTeamListing.class));
                }
                // Finishing takes this screen off the back stack, so Back does not return to
                // sign-in.
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                closeLoader();
                error.printStackTrace();
                Log.e("error", "" + error.getMessage());
                // Only a 401 answer counts as a rejected token: TOKEN is removed and the WebView
                // sign-in is shown. Any other failure only shows a toast and leaves the user here.
                if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
                    editor.remove("TOKEN");
                    editor.commit();
                    showSignIn();
                    return;
                }
                Toast.makeText(MainActivity.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Token request for the authorization code grant.
     */
    private Map<String, String> getTokenMap(String code) {
        // Form fields for the authorization code grant, built fresh for each exchange.
        Map<String, String> map = new HashMap<>();
        map.put("client_id", getString(R.string.oauth_client_id));
        map.put("client_secret", getString(R.string.oauth_client_secret));
        map.put("redirect_uri", getString(R.string.oauth_redirect_uri));
        map.put("code", code);
        map.put("grant_type", "authorization_code");
        // Only the key names are logged, so the code and client secret values do not appear in the
        // log.
        Log.e("getMap", "" + map.keySet());
        return map;
    }
}
