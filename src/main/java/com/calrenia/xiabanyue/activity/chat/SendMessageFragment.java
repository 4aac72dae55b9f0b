/*
 * Provides the chat input bar: a text field with a send button, a record button, and two panels
 * that are shown one at a time, an emoticon panel and an add panel holding album, card, gift and
 * leer buttons. User actions are forwarded to a SendMessageCallBack set by the host, and they are
 * dropped while none is set. Opening either panel hides the other and resets its button. Tapping
 * the text field closes both panels, and onBackPressed lets the host close an open panel before
 * handling back itself. Emoticons picked in the embedded face fragment come back through
 * sendFaceCallBack, which inserts image spans or deletes backwards.
 */
package com.calrenia.xiabanyue.activity.chat;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.calrenia.xiabanyue.BaseFragment;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.activity.chat.face.ChatFaceFrgment;
import com.calrenia.xiabanyue.activity.chat.face.FaceConversionUtil;
import com.calrenia.xiabanyue.activity.chat.voice.AudioRecordButton;
import com.calrenia.xiabanyue.model.ChatEmoji;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.utils.ToastUtil;
import com.peace.utils.view.annotation.ViewInject;

import java.io.File;

public class SendMessageFragment extends BaseFragment {

    @ViewInject(R.id.btn_add)
    private ImageView btnAdd;
    @ViewInject(R.id.btn_face)
    private ImageView btnFace;
    @ViewInject(R.id.btn_album)
    private ImageView btnAlbum;
    @ViewInject(R.id.btn_card)
    private ImageView btnCard;
    @ViewInject(R.id.btn_gift)
    private ImageView btnGift;
    @ViewInject(R.id.btn_leer)
    private ImageView btnLeer;

    @ViewInject(R.id.edit_content)
    private EditText editContent;
    @ViewInject(R.id.btn_record)
    private AudioRecordButton btnRecord;
    @ViewInject(R.id.btn_send)
    private Button btnSend;

    @ViewInject(R.id.layout_face)
    private View layoutFace;
    @ViewInject(R.id.layout_add)
    private View layoutAdd;


    private SendMessageCallBack sendMessageCallBack;

    /**
     * Takes the recording length in seconds rounded to the nearest whole second, so 30.4 s is sent
     * as 30 and 30.5 s rounds to 31 and is rejected with a toast; the file's existence is only
     * logged, not checked.
     */
    private AudioRecordButton.AudioFinishRecorderListener onFinishedRecordListener = new AudioRecordButton.AudioFinishRecorderListener() {
        @Override
        public void onFinished(float seconds, String filePath) {
            DLog.d("debug", "audioPath = " + filePath);
            File file = new File(filePath);
            DLog.d("debug", "file exists= " + file.exists());
            int time = Math.round(seconds);
            if (time > 30) {
                ToastUtil.showToast(getActivity(), "发送文件过大，请重新讲话");
            } else {
                if (sendMessageCallBack != null) {
                    sendMessageCallBack.onClickBtnRecord(filePath, time);
                }
            }
        }

    };

    /**
     * Until this is called, every send, record, album, gift, leer and card action is silently
     * ignored.
     */
    public void setSendMessageCallBack(SendMessageCallBack sendMessageCallBack) {
        this.sendMessageCallBack = sendMessageCallBack;
    }

    @Override
    protected int getCotentView() {
        return R.layout.user_defined_send_message_view;
    }

    /**
     * Returns true only when it closed a panel, telling the host to consume the back press. The
     * add panel is checked first, and at most one panel closes per press.
     */
    public boolean onBackPressed() {
        boolean is = false;
        if (layoutAdd.getVisibility() == View.VISIBLE) {
            layoutAdd.setVisibility(View.GONE);
            btnAdd.setImageResource(R.drawable.send_message_btn_add);
            is = true;
        } else if (layoutFace.getVisibility() == View.VISIBLE) {
            layoutFace.setVisibility(View.GONE);
            btnFace.setSelected(false);
            is = true;
        }
        return is;
    }

    @Override
    protected void initView() {
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBtnAdd(v);
            }
        });
        btnFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBtnFace(v);
            }
        });
        btnAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendMessageCallBack != null) {
                    sendMessageCallBack.onClickBtnAlbum();
                }
            }
        });

        btnGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendMessageCallBack != null) {
                    sendMessageCallBack.OnclickBtnGift();
                }
            }
        });
        btnLeer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendMessageCallBack != null) {
                    sendMessageCallBack.OnclickBtnLeer();
                }
            }
        });
        btnCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendMessageCallBack != null) {
                    sendMessageCallBack.OnclickBtnCard();
                }
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendMessageCallBack != null) {
                    // Input is trimmed, so "  hi " sends "hi" and whitespace-only input sends
                    // nothing; the field is cleared before the callback runs.
                    String content = editContent.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        editContent.setText("");
                        sendMessageCallBack.onClickBtnSend(content);
                    }
                }
            }
        });
        editContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickEditText(v);
            }
        });

        // Recordings finished on the record button arrive in onFinishedRecordListener, which
        // applies the length check.
        btnRecord.setAudioFinishRecorderListener(onFinishedRecordListener);

        //表情界面初始化
        ChatFaceFrgment chatFaceFrgment = (ChatFaceFrgment) getFragmentManager().findFragmentById(R.id.facefragment);
        // The face fragment is looked up by id in this fragment's manager, so the layout must host
        // it as facefragment, or the cast and call fail; its picks arrive in sendFaceCallBack.
        chatFaceFrgment.setSendFace(sendFaceCallBack);


    }

    //设置礼物是否显示
    public void setGiftEnable(boolean is) {
        // GONE also removes the button from the layout, so the remaining buttons take up its
        // space.
        btnGift.setVisibility(is ? View.VISIBLE : View.GONE);
    }
    //设置录用函是否显示
    public void setLeerEnable(boolean is) {
        btnLeer.setVisibility(is ? View.VISIBLE : View.GONE);
    }

    /**
     * Toggles the add panel and swaps the button between its add and close drawables; opening it
     * also hides the emoticon panel and deselects the face button, keeping at most one panel open.
     */
    private void clickBtnAdd(View v) {
        hideInputMethodManager(v);
        if (layoutAdd.getVisibility() == View.VISIBLE) {
            btnAdd.setImageResource(R.drawable.send_message_btn_add);
            layoutAdd.setVisibility(View.GONE);
        } else {
            btnAdd.setImageResource(R.drawable.send_message_btn_close);
            layoutAdd.setVisibility(View.VISIBLE);
            layoutFace.setVisibility(View.GONE);
            btnFace.setSelected(false);
        }
        hideInputMethodManager(v);
    }

    /**
     * Unlike the add button, the face button shows its state through setSelected rather than by
     * changing its image.
     */
    private void clickBtnFace(View v) {
        hideInputMethodManager(v);
        if (layoutFace.getVisibility() == View.VISIBLE) {
            layoutFace.setVisibility(View.GONE);
            btnFace.setSelected(false);
        } else {
            btnFace.setSelected(true);
            layoutFace.setVisibility(View.VISIBLE);
            layoutAdd.setVisibility(View.GONE);
            btnAdd.setImageResource(R.drawable.send_message_btn_add);
        }

    }

    /**
     * Only closes open panels and resets their buttons; it does nothing to show the keyboard.
     */
    private void clickEditText(View v) {
        DLog.d("debug","点击了输入框=============================");
        //显示输入框，隐藏表情和添加界面
        if (layoutFace.getVisibility() == View.VISIBLE) {
            layoutFace.setVisibility(View.GONE);
            btnFace.setSelected(false);
        }
        if (layoutAdd.getVisibility() == View.VISIBLE) {
            layoutAdd.setVisibility(View.GONE);
            btnAdd.setImageResource(R.drawable.send_message_btn_add);
        }
    }


    /**
     * 隐藏键盘
     */
    public void hideInputMethodManager(View v) {
        // Needs the fragment to be attached, because getActivity supplies the system service; the
        // keyboard is hidden for the window that holds the given view.
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        /* 隐藏软键盘 */
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v
                    .getWindowToken(), 0);
        }
    }

    /**
     * The delete icon removes the character before the cursor, but when that character is "]" it
     * searches back for the nearest "[" and removes the whole token. For example, in "ab[smile]"
     * with the cursor at 9, the "[" is found at 2 and characters 2 to 9 are deleted, leaving "ab".
     * With the cursor at 0 nothing is deleted.
     */
    private SendFaceCallBack sendFaceCallBack = new SendFaceCallBack() {
        @Override
        public void send(ChatEmoji emoji) {
            if (emoji.getId() == R.drawable.face_del_icon) {
                int selection = editContent.getSelectionStart();
                String text = editContent.getText().toString();
                if (selection > 0) {
                    // 光标前是表情的结尾时整段删除
                    String text2 = text.substring(selection - 1, selection);
                    if ("]".equals(text2)) {
                        int start = text.lastIndexOf("[", selection - 1);
                        int end = selection;
                        if (start >= 0) {
                            editContent.getText().delete(start, end);
                            return;
                        }
                    }
                    editContent.getText().delete(selection - 1, selection);
                }
            }
            // An emoji with a non-empty character becomes an image span and is appended at the end
            // of the text, not at the cursor.
            if (!TextUtils.isEmpty(emoji.getCharacter())) {
                SpannableString spannableString = FaceConversionUtil.getInstace()
                        .addFace(getActivity(), emoji.getId(), emoji.getCharacter());
                editContent.append(spannableString);
            }
        }
    };
}
