/*
 * Shows a two-button confirmation dialog. The message and the optional button captions travel in
 * the fragment arguments set by newInstance. Click listeners are plain fields filled by the
 * setters, and onActivityCreated reads them once when wiring the buttons, so they have to be set
 * before then. The cancel button falls back to ConfirmDialogDismissListener when no negative
 * listener was given; the positive button gets whatever positiveListener holds.
 */
package com.calrenia.xiabanyue.ui.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;

import org.apache.http.util.TextUtils;

public class ConfirmDialog extends DialogFragment {

    private TextView messageView;

    private TextView positiveButton;

    private TextView negativeButton;

    private View.OnClickListener positiveListener;

    private View.OnClickListener negativeListener;

    public ConfirmDialog() {
        super();
    }

    /**
     * Null captions keep the button texts defined in the dialog_message_confirm layout.
     */
    public static ConfirmDialog newInstance(String message) {
        return newInstance(null, null, message);
    }

    public static ConfirmDialog newInstance(String positive, String cancel, String message) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle args = new Bundle();
        args.putString("msg", message);
        args.putString("positiveTitle", positive);
        args.putString("negativeTitle", cancel);
        dialog.setArguments(args);
        return dialog;
    }

    public void setNegativeListener(View.OnClickListener listener) {
        negativeListener = listener;
    }

    public void setPositiveListener(View.OnClickListener listener) {
        positiveListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_message_confirm, container, false);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        messageView = (TextView) getView().findViewById(R.id.msg);
        messageView.setText(getArguments().getString("msg"));

        positiveButton = (TextView) getView().findViewById(R.id.ok);
        String title = getArguments().getString("positiveTitle");
        // A null or empty caption leaves the layout's text in place, so newInstance(null, null,
        // msg) shows the default labels.
        if (!TextUtils.isEmpty(title)) {
            positiveButton.setText(title);
        }

        negativeButton = (TextView) getView().findViewById(R.id.btn_cancel);
        title = getArguments().getString("negativeTitle");
        if (!TextUtils.isEmpty(title)) {
            negativeButton.setText(title);
        }

        // This is set even when the field is null, in which case clicking the positive button does
        // nothing and does not dismiss the dialog.
        positiveButton.setOnClickListener(positiveListener);
        // A supplied negative listener replaces the default dismissal, so the dialog stays open
        // unless that listener closes it.
        if (negativeListener != null) {
            negativeButton.setOnClickListener(negativeListener);
        } else {
            negativeButton.setOnClickListener(new ConfirmDialogDismissListener(this));
        }
    }

}
