/*
 * Shows a message under an animated image that Fresco loads from a drawable resource. The text is
 * read from the "msg" argument, which newInstance does not set, so the caller supplies it through
 * setArguments before the dialog is shown.
 */
package com.calrenia.xiabanyue.ui.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class MessageDialog2 extends DialogFragment {


    public static MessageDialog2 newInstance() {
        return new MessageDialog2();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SimpleDraweeView imageView = (SimpleDraweeView) getView().findViewById(R.id.iv_loading);
        // The resource request is built only to get its source URI, which is what the controller
        // builder accepts.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithResourceId(R.drawable.penguin_head)
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(request.getSourceUri())
                .setAutoPlayAnimations(true)
                .build();
        imageView.setController(controller);
        TextView tvMessage = (TextView) getView().findViewById(R.id.tv_message);
        tvMessage.setText(getArguments().getString("msg"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setCancelable(true);
        // STYLE_NO_FRAME leaves out the dialog frame, so only the inflated layout is drawn.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dialog_message, container, false);
        
        return view;
    }
}
