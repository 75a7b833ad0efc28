package com.renravik.hanviet;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;

/** A dialog with a WebView: an animated stroke image, or the stroke-order page assets/hanzi/index.html. */
public class StrokeOrderDialog extends Dialog {

    private final WebView webView;

    public StrokeOrderDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // the page reads ../json/<char>.json, and loadUrl(File) shows a file of the SD card
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadUrl(File file) {
        webView.loadUrl(Uri.fromFile(file).toString());
    }

    /** The stroke order of word's characters, drawn by hanzi-writer from assets/json/<char>.json. */
    public void loadHanzi(String word) {
        webView.loadUrl(DetailFragment.WEBVIEW_HANZI_URL + "index.html?char=" + Uri.encode(word));
    }
}
