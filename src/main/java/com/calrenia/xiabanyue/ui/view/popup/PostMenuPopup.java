/*
 * Shows a two-row menu for one post whose action row depends on ownership. When the post's user
 * code equals WorkApp.getUserCode, the row gets the delete icon and its label; otherwise it gets
 * the report icon and its label. Each click dismisses first. Cancel calls the first option. The
 * action row repeats the ownership test, calling the second option for the user's own post and the
 * third for anyone else's.
 */
package com.calrenia.xiabanyue.ui.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.model.coterie.CoteriePostModel;

public class PostMenuPopup extends PopupWindow implements OnClickListener {

    public interface PostMenuListener {

        public abstract void onFirstOption();

        public abstract void onSecondOption();

        public abstract void onThirdOption();

    }

    private PostMenuListener listener;
    private CoteriePostModel post;

    public PostMenuPopup(Context context, CoteriePostModel post) {
        super(context);
        this.post = post;
        View v = LayoutInflater.from(context).inflate(R.layout.popup_post_menu, null);
        setContentView(v);
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        ColorDrawable cd = new ColorDrawable(0x0000);
        setBackgroundDrawable(cd);
        // With a null post the layout's own text and icon stay, and a tap on the action row only
        // dismisses.
        if (post != null) {
            // TextUtils.equals treats two nulls as equal, so a post with no user code matches when
            // getUserCode also returns null.
            if (TextUtils.equals(post.getUser_code(), WorkApp.getUserCode())) {
                TextView view = (TextView) v.findViewById(R.id.menu);
                view.setText("删除");
                ImageView icon = (ImageView) v.findViewById(R.id.icon);
                icon.setImageResource(R.drawable.ic_forum_delete);
            } else {
                TextView view = (TextView) v.findViewById(R.id.menu);
                view.setText("举报");
                ImageView icon = (ImageView) v.findViewById(R.id.icon);
                icon.setImageResource(R.drawable.ic_action_report);
            }
        }
        v.findViewById(R.id.more).setOnClickListener(this);
        v.findViewById(R.id.cancel).setOnClickListener(this);
    }

    public void setListener(PostMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cancel:
            dismiss();
            if (listener != null) {
                listener.onFirstOption();
            }
            break;
        case R.id.more:
            dismiss();
            // Ownership is tested again at click time instead of being stored, so it follows
            // whatever getUserCode returns at the moment of the tap.
            if (listener == null || post == null) {
                break;
            }
            if (TextUtils.equals(post.getUser_code(), WorkApp.getUserCode())) {
                listener.onSecondOption();
            } else {
                listener.onThirdOption();
            }
            break;
        default:
            break;
        }
    }

}
