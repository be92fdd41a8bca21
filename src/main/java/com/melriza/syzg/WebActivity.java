/*
 * Shows one web page inside the app. The URL and the title come from intent extras, and a WebView
 * built in code is the whole content. Two more boolean extras decide whether the options menu
 * offers share and refresh. Sharing sends the URL the screen was started with as plain text
 * through a system chooser, not the page the view may have navigated to since.
 */
package com.melriza.syzg;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.component.internal.utils.LogUtils;
import com.melriza.syzg.base.ActivityBase;

/**
 * 应用内网页
 */
public class WebActivity extends ActivityBase {

    private static final String TAG = "WebActivity";
    /**
     * Item ids that onOptionsItemSelected compares against; any other id goes on to the
     * superclass.
     */
    private static final int MENU_SHARE = 1;
    private static final int MENU_REFRESH = 2;
    private WebView webView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("JUMP_TO_WEBACTIVITY_URL");
        setTitle(getIntent().getStringExtra("JUMP_TO_WEBACTIVITY_TITLE"));
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());//链接在本页面打开
        setContentView(webView);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "url:" + url);
        webView.loadUrl(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both flags default to false, so an intent without them gives an empty menu; returning
        // true still lets the menu be shown.
        if (getIntent().getBooleanExtra("JUMP_TO_WEBACTIVITY_SHARE", false)) {
            menu.add(Menu.NONE, MENU_SHARE, Menu.NONE, "分享");
        }
        if (getIntent().getBooleanExtra("JUMP_TO_WEBACTIVITY_REFRESH", false)) {
            menu.add(Menu.NONE, MENU_REFRESH, Menu.NONE, "刷新");
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SHARE) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, url);
            startActivity(Intent.createChooser(intent, "分享"));
            return true;
        }
        if (item.getItemId() == MENU_REFRESH) {
            // reload() fetches whatever page the view shows now, which after in-page navigation
            // need not be url.
            webView.reload();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
