/*
 * Shows the page named by the "url" argument in a WebView with JavaScript enabled, and sets the
 * activity title from the "title" argument when one is given.
 */
package com.syrivan.skitudelibrary;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A web page (argument "url") under the title "title". */
public class WebviewGeneral extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments an empty bundle is used, so the title lookup yields null (the title is
        // left alone) and the url becomes "".
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String title = args.getString("title");
        if (title != null) {
            getActivity().setTitle(title);
        }
        View view = inflater.inflate(R.layout.webview, container, false);
        WebView webView = (WebView) view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links the page follows load inside this view instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(args.getString("url", ""));
        return view;
    }
}
