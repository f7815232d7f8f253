package com.syrivan.skitudelibrary.Page;

import android.app.Fragment;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.syrivan.skitudelibrary.Databases.DataBaseHelperAppData;
import com.syrivan.skitudelibrary.R;

/**
 * The app-data page named by the argument "reference", as HTML, in the app language when the page
 * has it, else in its first language.
 */
public class Page extends Fragment {

    public Page() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        if (args.getString("title") != null) {
            getActivity().setTitle(args.getString("title"));
        }
        if (args.getString("screenName") != null) {
            Log.i("Analytics", "screen: " + args.getString("screenName"));
        }
        View view = inflater.inflate(R.layout.page, container, false);
        String reference = DatabaseUtils.sqlEscapeString(args.getString("reference", ""));
        DataBaseHelperAppData data = DataBaseHelperAppData.getInstance(getActivity());
        String lang = data.getPagesLang("SELECT idioma FROM pages WHERE referencia = " + reference, getActivity());
        String html = data.getPageInfo("SELECT descripcio FROM pages WHERE referencia = " + reference
                + " AND idioma = " + DatabaseUtils.sqlEscapeString(lang));
        WebView webView = (WebView) view.findViewById(R.id.page_webview);
        webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
        return view;
    }
}
