/*
 * Dialog showing a prize's name and picture from an ExchangeModel, with cancel and confirm
 * buttons. newInstance passes the model as a serializable argument, and onSaveInstanceState writes
 * it again. onActivityCreated reads the saved state when one exists and the arguments otherwise.
 * Cancel dismisses through ExchangeDialogDismissListener. Confirm runs the listener from
 * setConfirmListener, which must be set before onActivityCreated reads it.
 */
package com.calrenia.xiabanyue.ui.fragment.dialog;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.ExchangeModel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ExchangeDialog extends DialogFragment {

    @ViewInject(R.id.msg)
    private TextView prizeNameView;

    @ViewInject(R.id.image)
    private SimpleDraweeView prizeImageView;

    private View.OnClickListener confirmListener;

    private ExchangeModel exchangeModel;

    public ExchangeDialog() {
        super();
    }

    public static ExchangeDialog newInstance(ExchangeModel model) {
        ExchangeDialog dialog = new ExchangeDialog();
        Bundle args = new Bundle();
        args.putSerializable("exchange_model", model);
        dialog.setArguments(args);
        return dialog;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_exchange, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("exchange_model", exchangeModel);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection happens here rather than in onCreateView, so the annotated views are null
        // before this point.
        ViewUtils.inject(this, getView());

        // On recreation the saved state wins over the arguments; both use the key
        // "exchange_model".
        if (savedInstanceState == null) {
            exchangeModel = (ExchangeModel) getArguments().getSerializable("exchange_model");
        } else {
            exchangeModel = (ExchangeModel) savedInstanceState.getSerializable("exchange_model");
        }

        getView().findViewById(R.id.btn_cancel).setOnClickListener(new ExchangeDialogDismissListener(this));

        View confirm = getView().findViewById(R.id.ok);
        // A null listener leaves confirm without a handler. A given listener must dismiss the
        // dialog itself if the dialog should close.
        confirm.setOnClickListener(confirmListener);

        if (exchangeModel != null) {
            prizeNameView.setText(exchangeModel.getPrizeName());
        }

        // The picture is loaded only for a non-empty URL, which is parsed into a Uri for the
        // drawee view.
        if (exchangeModel != null && !TextUtils.isEmpty(exchangeModel.getPicUrl())) {
            prizeImageView.setImageURI(Uri.parse(exchangeModel.getPicUrl()));
        }
    }

}
