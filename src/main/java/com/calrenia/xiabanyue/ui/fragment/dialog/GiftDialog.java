/*
 * Shows a gift's name and picture with cancel and confirm buttons. newInstance stores the
 * GiftModel in the arguments under "gift_model". onActivityCreated reads it from the arguments on
 * first creation, or from the saved state after recreation, which onSaveInstanceState writes under
 * the same key. Cancel dismisses through DismissClickListener, while confirm runs whatever
 * listener setConfirmListener supplied.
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

import com.calrenia.xiabanyue.model.GiftModel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import com.calrenia.xiabanyue.R;

public class GiftDialog extends DialogFragment {

    @ViewInject(com.calrenia.xiabanyue.R.id.tv_number)
    private TextView titleView;
    @ViewInject(com.calrenia.xiabanyue.R.id.iv_gift)
    private SimpleDraweeView imageView;
    private GiftModel gift;
    /**
     * Not kept in the saved state, so a recreated dialog has no confirm action unless the listener
     * is set again on the new instance.
     */
    private View.OnClickListener confirmListener;

    public static GiftDialog newInstance(GiftModel gift) {
        GiftDialog dialog = new GiftDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("gift_model",gift);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setConfirmListener(View.OnClickListener  listener) {
        this.confirmListener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewUtils.inject(this, getView());
        // Once saved state exists it takes priority over the arguments, so the dialog keeps
        // showing the same gift after recreation.
        if(savedInstanceState == null){
            gift = (GiftModel) getArguments().getSerializable("gift_model");
        }else{
            gift = (GiftModel) savedInstanceState.getSerializable("gift_model");
        }
        getView().findViewById(R.id.btn_cancel).setOnClickListener(new DismissClickListener(this));
        // Attaches the listener held at this moment; calling setConfirmListener after
        // onActivityCreated leaves the button unchanged.
        getView().findViewById(com.calrenia.xiabanyue.R.id.btn_confirm).setOnClickListener(confirmListener);

        if (gift != null) {
            titleView.setText(gift.getName());
        }
        // If the picture path is null or empty, no image URI is set and the view keeps whatever it
        // already shows.
        if(gift != null && !TextUtils.isEmpty(gift.getPicPath())){
            imageView.setImageURI(Uri.parse(gift.getPicPath()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("gift_model", gift);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.calrenia.xiabanyue.R.layout.layout_dialog_gift, container, false);
    }

}
