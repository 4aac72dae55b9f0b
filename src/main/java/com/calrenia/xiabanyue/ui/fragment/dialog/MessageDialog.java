/*
 * Single-button message dialog. The text comes from the arguments. The OK button runs the listener
 * from setClickListener, or dismisses through MessageDialogDismissListener when none was set by
 * the time onActivityCreated runs.
 */
package com.calrenia.xiabanyue.ui.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;

public class MessageDialog extends DialogFragment {

    private TextView messageView;

    private View.OnClickListener clickListener;

    public MessageDialog() {
        super();
    }

    public static MessageDialog newInstance(String message) {
        MessageDialog dialog = new MessageDialog();
        Bundle args = new Bundle();
        args.putString("msg", message);
        dialog.setArguments(args);
        return dialog;
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_message, container, false);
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

        View confirm = getView().findViewById(R.id.ok);
        // A custom listener replaces dismissal entirely, so the dialog stays open unless that
        // listener closes it.
        if (clickListener != null) {
            confirm.setOnClickListener(clickListener);
        } else {
            confirm.setOnClickListener(new MessageDialogDismissListener(this));
        }
    }

}
