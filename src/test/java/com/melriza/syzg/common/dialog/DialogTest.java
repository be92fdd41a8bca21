/*
 * Robolectric tests of YesNoDialog and LoadingYesNoDialog, shown over a base activity. They check
 * the texts and which listener callback each button fires, and that the dialog then goes away.
 * They time auto-close to the millisecond, also after the screen stops or is destroyed. They
 * follow the agreement links to WebActivity and check the centred single-button form. Every dialog
 * goes through show(), which idles the main looper so the dialog's views exist before they are
 * looked up.
 */
package com.melriza.syzg.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.melriza.syzg.R;
import com.melriza.syzg.WebActivity;
import com.melriza.syzg.base.ActivityBase;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    /**
     * JUnit makes a new DialogTest for each test, so each test gets its own activity and its own
     * click record.
     */
    private final ActivityController<ActivityBase> screen = Robolectric.buildActivity(ActivityBase.class).setup();
    private final Activity activity = screen.get();
    /**
     * Callbacks are appended in order, so the final string tells both which buttons fired and in
     * what order.
     */
    private final StringBuilder clicks = new StringBuilder();
    private final YesNoDialog.onClickListener listener = new YesNoDialog.onClickListener() {
        @Override
        public void onConfirmClick() {
            clicks.append("confirm");
        }

        @Override
        public void onRejectClick() {
            clicks.append("reject");
        }
    };

    private TextView show(DialogFragment dialog, int id) {
        dialog.show(activity.getFragmentManager(), "dialog");
        // DialogFragment.show only commits a transaction; idling runs it so getDialog() is no
        // longer null.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getDialog().findViewById(id);
    }

    @Test
    public void yesNoDialogShowsTextsAndButtonsCallBack() {
        YesNoDialog dialog = YesNoDialog.newInstance("标题", "", "确定", "取消");
        dialog.setOnClickListener(listener);
        assertEquals("标题", show(dialog, R.id.tv_dlg_log_prompt_title).getText().toString());
        // An empty content string leaves the content view hidden.
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.tv_prompt_dialog_content).getVisibility());
        TextView yes = dialog.getDialog().findViewById(R.id.btn_yes);
        assertEquals("确定", yes.getText().toString());
        yes.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // isAdded false means the click also dismissed the dialog.
        assertFalse(dialog.isAdded());

        YesNoDialog reject = YesNoDialog.newInstance("", "内容", "确定", "取消");
        reject.setOnClickListener(listener);
        show(reject, R.id.btn_no).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(reject.isAdded());
        // One callback per dialog: confirm from the first, then reject from the second.
        assertEquals("confirmreject", clicks.toString());
    }

    @Test
    public void autoCloseWaitsForItsTime() {
        YesNoDialog dialog = YesNoDialog.newInstance("标题", "内容", "确定", "取消");
        show(dialog, R.id.btn_yes);
        dialog.setAutoClose(true, 1000);
        // 999 ms leaves the dialog up and one more millisecond closes it, so the 1000 ms delay
        // counts from the setAutoClose call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(dialog.isAdded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void autoCloseAfterTheScreenStopsOrGoes() {
        YesNoDialog dialog = YesNoDialog.newInstance("标题", "内容", "确定", "取消");
        show(dialog, R.id.btn_yes);
        dialog.setAutoClose(true, 1000);
        LoadingYesNoDialog loading = LoadingYesNoDialog.newInstance("标题", "内容", "好", "", true);
        show(loading, R.id.btn_yes);
        loading.setAutoClose(true);
        // Follows the real order of pause, state save and stop, so the close at 1000 ms comes
        // after the activity saved its state, when a plain fragment commit would throw
        // IllegalStateException.
        screen.pause().saveInstanceState(new Bundle()).stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(dialog.isAdded());
        screen.destroy();
        // No assertion follows: idling 2000 ms after destroy only shows that the loading dialog's
        // pending auto-close does not throw once the activity is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    }

    @Test
    public void agreementLinksOpenTheWebPage() {
        TextView content = show(LoadingYesNoDialog.newInstance("", "协议", "同意", "不同意", false), R.id.tv_prompt_dialog_content);
        Spanned text = (Spanned) content.getText();
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        // With false as the last argument, the content carries three URL spans.
        assertEquals(3, links.length);
        for (URLSpan link : links) {
            // as LinkMovementMethod does: the first clickable span where the link's last character is tapped
            int end = text.getSpanEnd(link);
            // [0] takes the first clickable span over that character; the intent it starts must
            // carry the link's URL and, as title, the link's own text.
            text.getSpans(end, end, ClickableSpan.class)[0].onClick(content);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals("android.intent.action.WebActivity", intent.getAction());
            assertEquals(link.getURL(), intent.getStringExtra("JUMP_TO_WEBACTIVITY_URL"));
            assertEquals(text.subSequence(text.getSpanStart(link), end).toString(),
                    intent.getStringExtra("JUMP_TO_WEBACTIVITY_TITLE"));
            // resolveActivity shows that this custom action is resolved to WebActivity.
            assertEquals(WebActivity.class.getName(),
                    activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        }
    }

    @Test
    public void normalLoadingDialogCentresItsContent() {
        LoadingYesNoDialog dialog = LoadingYesNoDialog.newInstance("标题", "内容", "好", "", true);
        TextView content = show(dialog, R.id.tv_prompt_dialog_content);
        assertEquals("内容", content.getText().toString());
        // Gravity.CENTER combines horizontal and vertical centring, and the equality allows no
        // other flags.
        assertEquals(Gravity.CENTER, content.getGravity());
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.btn_no).getVisibility());
    }
}
