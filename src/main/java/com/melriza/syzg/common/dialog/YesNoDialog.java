/*
 * Confirm/reject dialog fragment: newInstance stores title, content and button labels in
 * arguments, onCreateDialog builds a themed AlertDialog from the prompt layout and fills or hides
 * each view, and the buttons dismiss the dialog before calling onClickListener. An optional
 * auto-close posts a delayed message to a weakly referencing MyHandler that dismisses the
 * fragment, and onDestroy cancels any message still pending.
 */
package com.melriza.syzg.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.component.internal.utils.LogUtils;
import com.melriza.syzg.R;
import com.melriza.syzg.widget.MyStyleTextView;

import java.lang.ref.WeakReference;

public class YesNoDialog extends DialogFragment {

    private String TAG = getClass().getSimpleName();
    private onClickListener onClickListener;
    private long closeTimes = 3000;
    private static final int WHAT_CLOSE = 0x1001;

    /**
     * Handler's no-argument constructor binds to the constructing thread's Looper, so the dialog
     * must be created on a Looper thread such as the main thread.
     */
    private MyHandler myHandler = new MyHandler(this);

    /**
     * Null or empty strings are allowed; each one later hides the view it belongs to.
     */
    public static YesNoDialog newInstance(String title, String content, String confirm, String reject) {
        YesNoDialog dialog = new YesNoDialog();
        Bundle argument = new Bundle();
        argument.putString("title", title);
        argument.putString("content", content);
        argument.putString("confirm", confirm);
        argument.putString("reject", reject);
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
        // Every call with true queues another delayed close; a false argument does not cancel an
        // earlier one, and only onDestroy removes pending messages.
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
        // Without this, a queued close could reach a fragment that is already destroyed.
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
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.common_custom_dialog);
        View view = getActivity().getLayoutInflater().inflate(R.layout.common_dlg_prompt, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();

        Button btnNo = view.findViewById(R.id.btn_no);
        MyStyleTextView tvTitle = view.findViewById(R.id.tv_dlg_log_prompt_title);
        MyStyleTextView tvContent = view.findViewById(R.id.tv_prompt_dialog_content);

        // Each button dismisses first, then calls the listener only if one was set.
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
        Button btnYes = view.findViewById(R.id.btn_yes);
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

        // Read after the listeners are attached; with no arguments every view keeps its layout
        // state.
        Bundle arguments = getArguments();
        if (arguments != null) {
            String title = arguments.getString("title");
            String content = arguments.getString("content");
            String confirm = arguments.getString("confirm");
            String reject = arguments.getString("reject");

            // Here an empty title hides the title view; every text view and button is shown only
            // when its string is non-empty.
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(content)) {
                tvContent.setText(content);
                tvContent.setVisibility(View.VISIBLE);
            } else {
                tvContent.setVisibility(View.GONE);
            }

            // Passing a single non-empty label gives a one-button dialog.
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

    /**
     * Static with a weak reference, so a queued message neither holds the fragment nor acts once
     * it has been collected.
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

            // dismissAllowingStateLoss avoids the exception dismiss would throw if the timer fires
            // after the host saved its state.
            if (msg.what == WHAT_CLOSE) { //定时关闭
                LogUtils.logd(TAG, LogUtils.getThreadName() + "3s 定时关闭");
                dialogFragment.dismissAllowingStateLoss();
            }

        }
    }

    /**
     * Both callbacks run after the dialog has already been dismissed.
     */
    public interface onClickListener {
        void onConfirmClick();

        void onRejectClick();
    }
}
