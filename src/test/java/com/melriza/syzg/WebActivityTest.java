/*
 * Checks WebActivity built from its intent alone. The WebView loads the given URL and the title
 * extra becomes the screen title. With share on and refresh off, the menu has one item, and
 * selecting it starts a chooser wrapping an ACTION_SEND of that URL.
 */
package com.melriza.syzg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void showsThePageAndSharesItsUrl() {
        String url = "https://www.qinghe-mall.example/agreement?type=privacy";
        Intent intent = new Intent("android.intent.action.WebActivity")
                .putExtra("JUMP_TO_WEBACTIVITY_URL", url)
                .putExtra("JUMP_TO_WEBACTIVITY_TITLE", "《隐私协议》")
                .putExtra("JUMP_TO_WEBACTIVITY_SHARE", true)
                .putExtra("JUMP_TO_WEBACTIVITY_REFRESH", false);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The WebView is the only view set as content, so it is the first child of
        // android.R.id.content.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals("《隐私协议》", activity.getTitle().toString());

        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // Only share was asked for, so there is one item; refresh set to false adds none.
        assertEquals(1, menu.size());
        activity.onOptionsItemSelected(menu.getItem(0));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // createChooser wraps the send intent, so it is read back from EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(url, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
