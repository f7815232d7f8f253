/*
 * Loads the usage conditions page in a WebView and, when the accept button is tapped, stores the
 * current conditions id in shared preferences, clears the global flag and closes. urlKey and
 * accept are the hooks a subclass overrides to reuse the screen for another set of conditions.
 */
package com.syrivan.skitudelibrary.UsageConditions;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrivan.skitudelibrary.Globalvariables;
import com.syrivan.skitudelibrary.Helpers.SharedPreferencesHelper;
import com.syrivan.skitudelibrary.R;
import com.syrivan.skitudelibrary.SkitudeActivity;

/**
 * Shows the app's usage conditions (URL stored by getMetadataInfo). Accepting stores their id,
 * so they are not asked again until the id changes.
 */
public class UsageConditionsActivity extends SkitudeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usage_conditions);
        WebView webView = (WebView) findViewById(R.id.usage_conditions_webview);
        // With a WebViewClient set, links open inside this WebView instead of an external browser.
        webView.setWebViewClient(new WebViewClient());
        // The preference key comes from urlKey, so a subclass changes only the key.
        webView.loadUrl(SharedPreferencesHelper.getInstance(this).getString(urlKey(), ""));
        findViewById(R.id.usage_conditions_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept();
            }
        });
    }

    protected String urlKey() {
        return "usageConditionsAppURL";
    }

    protected void accept() {
        // commit writes synchronously, before finish closes the screen.
        SharedPreferencesHelper.getInstance(this).getEditor()
                .putString("usageConditionsAppId", Globalvariables.getAppUsageConditionsId()).commit();
        Globalvariables.setMustShowAppUsageConditions(false);
        finish();
    }
}
