package com.syrivan.skitudelibrary.Page;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.syrivan.skitudelibrary.Databases.DataBaseHelperAppData;
import com.syrivan.skitudelibrary.R;
import com.syrivan.skitudelibrary.Utils.Utils;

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
        View view = inflater.inflate(R.layout.page, container, false);
        // The row in the app language comes first; else the page's first row.
        Cursor cursor = DataBaseHelperAppData.getInstance(getActivity()).getReadableDatabase().rawQuery(
                "SELECT descripcio FROM pages WHERE referencia = ? ORDER BY idioma = ? DESC, rowid LIMIT 1",
                new String[]{args.getString("reference", ""), Utils.getLang(getActivity())});
        String html = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        WebView webView = (WebView) view.findViewById(R.id.page_webview);
        webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
        return view;
    }
}
