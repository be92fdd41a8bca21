/*
 * Confirm/reject dialog fragment that reads its title, content, button labels and a mode flag from
 * the arguments set by newInstance, builds an AlertDialog around the loading-prompt layout, and
 * reports the pressed button through onClickListener after dismissing itself. In the non-normal
 * mode the content view shows a fixed agreement text whose three bracketed document titles are
 * coloured, underlined and clickable, each opening a web page through an implicit intent. An
 * optional auto-close posts a delayed message to MyHandler, which dismisses the fragment unless it
 * has already been destroyed or collected.
 */
package com.melriza.syzg.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.component.internal.utils.LogUtils;
import com.melriza.syzg.R;
import com.melriza.syzg.widget.MyStyleTextView;

import java.lang.ref.WeakReference;

public class LoadingYesNoDialog extends DialogFragment {

    private String TAG = getClass().getSimpleName();
    private onClickListener onClickListener;
    private long closeTimes = 3000;
    private static final int WHAT_CLOSE = 0x1001;
    /**
     * Set in onCreateDialog: true puts the content argument in the content view, centred; false
     * shows the fixed agreement text instead.
     */
    private boolean isNormal;

    /**
     * Created with the fragment, and Handler's no-argument constructor binds to the calling
     * thread's Looper, so the dialog must be constructed on a Looper thread such as the main
     * thread. The fragment is held only weakly, so a pending close message does not keep it alive.
     */
    private MyHandler myHandler = new MyHandler(this);

    /**
     * Every value goes into the arguments Bundle, which the fragment framework restores on
     * re-creation; onCreateDialog reads it back each time the dialog is built.
     */
    public static LoadingYesNoDialog newInstance(String title, String content, String confirm, String reject, boolean isNormal) {
        LoadingYesNoDialog dialog = new LoadingYesNoDialog();
        Bundle argument = new Bundle();
        argument.putString("title", title);
        argument.putString("content", content);
        argument.putString("confirm", confirm);
        argument.putString("reject", reject);
        argument.putBoolean("isNormal", isNormal);
        dialog.setArguments(argument);
        return dialog;
    }


    /**
     * 开启部分弹框3s自动关闭的功能
     */
    public void setAutoClose(boolean autoClose) {
        closeTimes = 3000;
        setAutoClose(autoClose, 3000);
    }

    /**
     * 开启部分弹框 几秒自动关闭的功能
     */
    public void setAutoClose(boolean autoClose, long time) {
        // Each call with true queues another close message; calls are not deduplicated, a false
        // argument does not cancel one already queued, and only onDestroy removes pending ones.
        if (autoClose) {
            myHandler.sendEmptyMessageDelayed(WHAT_CLOSE, time);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending close message so the handler does not act on a destroyed fragment.
        myHandler.removeMessages(WHAT_CLOSE);
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    /**
     * 确认/拒绝 点击事件
     */
    public void setOnClickListener(onClickListener listener) {
        this.onClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Reset first so a missing Bundle gives false, while a Bundle lacking the key gives true
        // through the getBoolean default.
        isNormal = false;
        if (arguments != null) {
            isNormal = arguments.getBoolean("isNormal", true);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.common_dlg_prompt_loading, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();

        TextView btnNo = view.findViewById(R.id.btn_no);
        MyStyleTextView tvTitle = view.findViewById(R.id.tv_dlg_log_prompt_title);
        tvTitle.getPaint().setFakeBoldText(true);//字体加粗

        MyStyleTextView tvContent = view.findViewById(R.id.tv_prompt_dialog_content);

        // In non-normal mode the fixed text replaces the content argument, which is then used only
        // to decide visibility below.
        if (!isNormal) {
            // 写入到SpannableString中
            Spannable spannableString = new SpannableString("感谢您使用青禾直供商城！为了更好地保障双方权益，请您在使用前仔细阅读《青禾直供服务条款》、《青禾直供平台分销商管理规范》、《隐私协议》并在您充分理解并同意全部内容后开始使用我们的产品和服务。我们将严格按照您同意后的协议与规范履行相关服务，感谢您的信任！");
            //注意第四个参数：setSpan的flags是Spanned.SPAN_EXCLUSIVE_EXCLUSIVE

            spannableString.setSpan(new MyClickText(getActivity(), "《青禾直供服务条款》"), 34, 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Span ranges are UTF-16 indices into the fixed text with exclusive ends: the first
            // title's opening bracket is at index 34 and its closing bracket at 43, so it spans
            // [34,44); after the separator at 44 the second runs [45,60), 15 characters, and the
            // third [61,67), 6 characters. Any edit to the text shifts these and they must be
            // recounted.
            spannableString.setSpan(new MyClickText(getActivity(), "《青禾直供平台分销商管理规范》"), 45, 60, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new MyClickText(getActivity(), "《隐私协议》"), 61, 67, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new UnderlineSpan(), 34, 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new UnderlineSpan(), 45, 60, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new UnderlineSpan(), 61, 67, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new URLSpan("https://www.qinghe-mall.example/agreement?type=service"), 34, 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new URLSpan("https://www.qinghe-mall.example/agreement?type=specification"), 45, 60, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new URLSpan("https://www.qinghe-mall.example/agreement?type=privacy"), 61, 67, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_0091FF)), 34, 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_0091FF)), 45, 60, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_0091FF)), 61, 67, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            //  设置TextView可点击
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            // LinkMovementMethod routes taps to the clickable spans, and the transparent highlight
            // keeps a tapped link from being painted with a selection colour.
            tvContent.setHighlightColor(Color.TRANSPARENT);
            tvContent.setText(spannableString);
        }

        // Both buttons dismiss first and then notify the listener, which stays null when
        // setOnClickListener was never called.
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "confirm");
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onRejectClick();
                }
            }
        });
        TextView btnYes = view.findViewById(R.id.btn_yes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                LogUtils.logd(TAG, LogUtils.getThreadName() + "reject");
                if (onClickListener != null) {
                    onClickListener.onConfirmClick();
                }

            }
        });
        btnYes.getPaint().setFakeBoldText(true);

        if (arguments != null) {
            String title = arguments.getString("title");
            String content = arguments.getString("content");
            String confirm = arguments.getString("confirm");
            String reject = arguments.getString("reject");

            // An empty title leaves the layout's own title text in place rather than hiding the
            // view.
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }

            // Only normal mode writes and centres the content; non-normal mode keeps the agreement
            // text but still shows the view, and empty content hides the view in both modes,
            // agreement text included.
            if (!TextUtils.isEmpty(content)) {
                if (isNormal) {
                    tvContent.setText(content);
                    tvContent.setGravity(Gravity.CENTER);
                }
                tvContent.setVisibility(View.VISIBLE);
            } else {
                tvContent.setVisibility(View.GONE);
            }

            // A null or empty label hides its button, so passing only a confirm label gives a
            // single-button dialog.
            if (!TextUtils.isEmpty(reject)) {
                btnNo.setText(reject);
                btnNo.setVisibility(View.VISIBLE);
            } else {
                btnNo.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(confirm)) {
                btnYes.setText(confirm);
                btnYes.setVisibility(View.VISIBLE);
            } else {
                btnYes.setVisibility(View.GONE);
            }
        }
        return dialog;
    }

    //自定义 Click 类 来正常显示点击文字效果
    class MyClickText extends ClickableSpan {
        private String text;
        private Context context;

        /**
         * The text doubles as the lookup key in onClick, so it must equal one of the three title
         * strings exactly.
         */
        public MyClickText(Context context, String text) {
            this.context = context;
            this.text = text;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.RED);    // 设置文本颜色
            ds.setUnderlineText(false); // 去掉下划线
        }

        /**
         * Maps the span text to a page address and title; text that matches no case leaves the
         * address empty and nothing is launched. The intent carries a custom action plus extras
         * for address, refresh off, share on and title, so an activity must declare that action or
         * startActivity throws ActivityNotFoundException.
         */
        @Override
        public void onClick(View widget) {

            String title = "";

            String urlString = "";
            switch (text) {

                case "《青禾直供服务条款》":
                    urlString = "https://www.qinghe-mall.example/agreement?type=service";
                    title = "《青禾直供服务条款》";
                    break;
                case "《青禾直供平台分销商管理规范》":
                    urlString = "https://www.qinghe-mall.example/agreement?type=specification";
                    title = "《青禾直供平台分销商管理规范》";
                    break;
                case "《隐私协议》":
                    urlString = "https://www.qinghe-mall.example/agreement?type=privacy";
                    title = "《隐私协议》";
                    break;
            }

            if (!TextUtils.isEmpty(urlString)) {
                Intent intent = new Intent("android.intent.action.WebActivity");
                intent.putExtra("JUMP_TO_WEBACTIVITY_URL", urlString);
                intent.putExtra("JUMP_TO_WEBACTIVITY_REFRESH",
                        false);
                intent.putExtra("JUMP_TO_WEBACTIVITY_SHARE",
                        true);

                intent.putExtra(
                        "JUMP_TO_WEBACTIVITY_TITLE",
                        title);
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * Static so it holds no implicit reference to the outer fragment; once the weak reference is
     * cleared, handleMessage returns without acting.
     */
    static class MyHandler extends Handler {
        private String TAG = "YesNoDialog.MyHandler";
        private WeakReference<DialogFragment> mDialogFragmentReference;

        MyHandler(DialogFragment dialogFragment) {
            mDialogFragmentReference = new WeakReference<DialogFragment>(dialogFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            DialogFragment dialogFragment = mDialogFragmentReference.get();

            LogUtils.logd(TAG, LogUtils.getThreadName() + "dialogFragment:" + dialogFragment);

            if (dialogFragment == null) {
                return;
            }

            // dismissAllowingStateLoss lets the timer close the dialog even after the host has
            // saved its state, where dismiss would throw.
            if (msg.what == WHAT_CLOSE) { //定时关闭
                LogUtils.logd(TAG, LogUtils.getThreadName() + "3s 定时关闭");
                dialogFragment.dismissAllowingStateLoss();
            }

        }
    }

    public interface onClickListener {
        void onConfirmClick();

        void onRejectClick();
    }
}
