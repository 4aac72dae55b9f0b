/*
 * Shows the chat screen for one circle's group conversation and sends text, picture, voice and
 * circle-card messages into it. initData reads the circle from the "circleModel" extra, derives
 * messageCode as "B" plus its community code and registers a receiver; initView uses that circle,
 * so it must run after initData, and then loads the first page. Older messages are read from
 * Database in pages of 20, using the adapter's size as offset. Each send saves a list row and a
 * detail row, appends to the adapter, posts the Gson JSON to the group through RongImUtils and
 * broadcasts a list-change action. onDestroy marks the conversation read and broadcasts two
 * refresh actions.
 */
package com.calrenia.xiabanyue.activity.chat;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calrenia.xiabanyue.BaseActivity;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.actionbar.Action;
import com.calrenia.xiabanyue.actionbar.ActionBar;
import com.calrenia.xiabanyue.actionbar.ActionItem;
import com.calrenia.xiabanyue.activity.LauchActivity;
import com.calrenia.xiabanyue.activity.chat.pilin.ChatAdapter;
import com.calrenia.xiabanyue.activity.chat.pilin.ChatMessageClickListener;
import com.calrenia.xiabanyue.activity.chat.voice.MediaManager;
import com.calrenia.xiabanyue.activity.circle.CircleCardActivity;
import com.calrenia.xiabanyue.activity.circle.CircleInfoActivity;
import com.calrenia.xiabanyue.activity.home.LeerListActivty;
import com.calrenia.xiabanyue.db.Database;
import com.calrenia.xiabanyue.model.CircleObject;
import com.calrenia.xiabanyue.model.MessageDetailModel;
import com.calrenia.xiabanyue.model.MessageListModel;
import com.calrenia.xiabanyue.model.UserObject;
import com.calrenia.xiabanyue.photo.PhotoBucketActivity;
import com.calrenia.xiabanyue.photo.PhotoModel;
import com.calrenia.xiabanyue.photo.PhotoPreviewActivity;
import com.calrenia.xiabanyue.photo.PhotoResult;
import com.calrenia.xiabanyue.rong.RongImUtils;
import com.calrenia.xiabanyue.utils.IntentCom;
import com.calrenia.xiabanyue.utils.MethodUtil;
import com.calrenia.xiabanyue.utils.ToastUtil;
import com.calrenia.xiabanyue.view.pulltorefresh.PullToRefreshBase;
import com.calrenia.xiabanyue.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.Gson;
import com.peace.utils.view.annotation.ViewInject;

import io.rong.imlib.RongIMClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class GroupChatActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Number of stored messages fetched per load, both on open and on each pull-to-refresh.
     */
    private static final int pageSize = 20;
    /**
     * Key for this conversation, e.g. community code "123" gives "B123"; used as the database
     * query key, the detail rows' message id, the list rows' message code, the group target for
     * RongImUtils and the filter for incoming broadcasts.
     */
    private String messageCode = "";
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult; the
     * camera code is never used to start anything here.
     */
    private static final int TO_ALBUM_REQUEST_CODE = 1;
    private static final int TO_CAMERA_REQUEST_CODE = 0;
    private static final int TO_CARD_REQUEST_CODE = 2;

    private ChatAdapter chatListAdapter;
    private NewMsgReceiver receiver;
    private CircleObject circleObject;
    @ViewInject(R.id.actionbar)
    private ActionBar actionbar;

    @ViewInject(R.id.listview)
    private PullToRefreshListView listView;

    private SendMessageFragment sendMessageView;
    private UserObject loginUserObject;

    @Override
    protected int getCotentView() {
        return R.layout.activity_group_chat;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any voice message still playing once the screen goes to the background.
        MediaManager.release();

    }

    @Override
    public void onDestroy() {
        // Cleanup and notifications must run before super.onDestroy; the receiver unregistered
        // here is the one registered in initData, so the pair stays balanced.
        MediaManager.release();
        unregisterReceiver(receiver);
        // Marks every message under this conversation's code as read, then tells other screens to
        // reload the message list and the unread count.
        updateMessageReadStatus(messageCode);
        Intent intent = new Intent("com.peace.work.messagelist.change");
        sendBroadcast(intent);
        Intent intentUpdate = new Intent("intent.action.update.msg.count");
        sendBroadcast(intentUpdate);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // The logged-in user is cached here for the picture, voice and card senders; sendText
        // fetches it again itself.
        loginUserObject = WorkApp.getLoginUserObject();
        circleObject = (CircleObject) getIntent().getSerializableExtra("circleModel");
        // Throws if the intent lacks a "circleModel" extra, since the circle is used without a
        // null check here and in initView.
        messageCode = "B"+circleObject.getCommunityCode();
        receiver = new NewMsgReceiver();
        rigstReceiver(receiver);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // NORMAL transcript mode keeps the list from jumping to the bottom while older messages
        // are inserted at the top; updateMessageData switches back to ALWAYS_SCROLL for new
        // messages.
        listView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        new LoadDataTask().execute();
    }

    @Override
    protected void initView() {
        actionbar.setLabel(circleObject.getName());
        actionbar.setHomeAction(new ActionItem(R.drawable.actionbar_back_selector, new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));
        // The circle-info button opens CircleInfoActivity with this circle's community code.
        actionbar.addAction(new ActionItem(Action.ActionMode.Image, R.drawable.chat_group_circleinfo, new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                //进入圈信息
                Intent i = new Intent(GroupChatActivity.this,CircleInfoActivity.class);
                i.putExtra("communityCode", circleObject.getCommunityCode());
                startActivity(i);
            }
        }));

        // The send fragment is declared in the layout, so it is looked up by id rather than added;
        // gift and Leer buttons are turned off for group chat.
        sendMessageView = (SendMessageFragment) getSupportFragmentManager().findFragmentById(R.id.send_message_fragment);
        sendMessageView.setSendMessageCallBack(sendMessageCallBack);
        sendMessageView.setGiftEnable(false);
        sendMessageView.setLeerEnable(false);


        chatListAdapter = new ChatAdapter(this);
        chatListAdapter.setChatMessageClickListener(chatMessageClickListener);
        // ALWAYS_SCROLL makes the list follow the bottom, so the first page and new messages come
        // into view; only pulling from the top is enabled, to load older messages.
        listView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(this);
        listView.setAdapter(chatListAdapter);

        // First page load; offset is 0 because the adapter is still empty.
        new LoadDataTask().execute();
    }

    /**
     * Paging uses the current adapter count as offset, so every item in the list, sent ones
     * included, counts toward it: with 20 loaded and 1 sent, the next pull asks for 20 rows
     * starting at offset 21.
     */
    private List<MessageDetailModel> getMessageList() {
        int offset = chatListAdapter.getCount();
        return Database.getInstance(this).queryGroupAll(MessageDetailModel.class, messageCode, pageSize, offset);
    }

    /**
     * Builds and sends a text message; it does not broadcast the list change itself, because
     * onClickBtnSend does that after it returns.
     */
    private void sendText(String message) {
        UserObject userInfo = WorkApp.getLoginUserObject();
        MessageDetailModel msgDetailModel = new MessageDetailModel();
        msgDetailModel.setCurrentUserCode(userInfo.getUserCode());
        msgDetailModel.setSendTime(System.currentTimeMillis());
        msgDetailModel.setMessage(message);
        msgDetailModel.setMessageUrl(circleObject.getPicUrl());//这里写的是圈的头像
        msgDetailModel.setMessageId(messageCode);
        // Content types set by the senders here are 2 for text, 0 for picture, 1 for voice and 11
        // for circle card, and onClick handlers in the adapter listener branch on the message
        // kind; chat type 3 is used by every sender in this class.
        msgDetailModel.setContentType(2);
        msgDetailModel.setIsRead(1);
        msgDetailModel.setChatType(3);
        msgDetailModel.setSendId(userInfo.getUserCode());
        msgDetailModel.setStatus(0);
        msgDetailModel.setMessageTitle(circleObject.getName());//这里放圈名称了
        msgDetailModel.setMessageUrl(circleObject.getPicUrl());
        msgDetailModel.setSendName(userInfo.getName());
        msgDetailModel.setSendUrl(userInfo.getHeadUrl());//这里写 个人的头像地址
        // The list row feeds the conversation list: it stores the last content, this circle's name
        // and picture, and the same messageCode so it groups with earlier rows.
        MessageListModel messageListModel = new MessageListModel();
        messageListModel.setCurrentUserCode(userInfo.getUserCode());
        messageListModel.setMessageType(3);
        messageListModel.setContent(message);
        messageListModel.setUser_id(circleObject.getCommunityCode());
        messageListModel.setMessageUrl(circleObject.getPicUrl());
        messageListModel.setMessageName(circleObject.getName());
        messageListModel.setMessageCode(messageCode);
        messageListModel.setContentType(2);
        messageListModel.setReceiveTime(System.currentTimeMillis());

        // The detail row must be saved before it is added to the adapter and serialized, because
        // saving writes the database id back into the model, so both the list item and the sent
        // JSON carry that id.
        saveMessageListModel(messageListModel);
        saveMessageDetailModel(msgDetailModel);
        updateMessageData(msgDetailModel);
        String data = new Gson().toJson(msgDetailModel);
        RongImUtils.sendMsg(RongIMClient.ConversationType.GROUP, messageCode, data);
    }

    private void saveMessageDetailModel(MessageDetailModel msgDetailModel) {
        long id=Database.getInstance(this).save(msgDetailModel);
        // The returned row id is narrowed from long to int to fit the model's id.
        msgDetailModel.setId((int) id);
    }

    private void saveMessageListModel(MessageListModel messageListModel) {
        Database.getInstance(this).save(messageListModel);
    }

    /**
     * Shared by every sender and by the broadcast receiver: appends one message at the bottom and
     * forces scrolling to it, undoing the NORMAL mode a pull-to-refresh may have left.
     */
    public void updateMessageData(MessageDetailModel messageDetailModel) {
        listView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        chatListAdapter.addItem(messageDetailModel);
        chatListAdapter.notifyDataSetChanged();

    }

    public void updateMessageReadStatus(String messageCode) {

        // Delegates to Database.update with the conversation code; called from onDestroy so
        // leaving the screen clears this conversation's unread state.
        Database.getInstance(this).update(messageCode);
    }

    /**
     * Loads one page off the main thread; onPostExecute then updates the list on the main thread.
     */
    private class LoadDataTask extends AsyncTask<String, Integer, List<MessageDetailModel>> {

        @Override
        protected List<MessageDetailModel> doInBackground(String... params) {
            return getMessageList();
        }

        @Override
        protected void onPostExecute(List<MessageDetailModel> result) {
            // The refresh spinner is stopped on every result, including null, so a failed query
            // never leaves it spinning.
            listView.onRefreshComplete();
            if (result != null) {
                // The page is reversed before insertList, so the adapter receives rows in the
                // opposite order from the query; insertList is used rather than addItem so that
                // older pages go before what is already shown.
                Collections.reverse(result);
                chatListAdapter.insertList(result);
                chatListAdapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * Decodes one picture off the main thread, then sends it on the main thread; one task is
     * started per selected picture.
     */
    private class ImageLoadTask extends AsyncTask<String, Integer, Object> {
        private String path;

        public ImageLoadTask(String path) {
            this.path = path;
        }

        protected Object doInBackground(String... params) {
            return MethodUtil.getimage(this.path);

        }

        @Override
        protected void onPostExecute(Object result) {
            Bitmap bitmap = (Bitmap) result;
            if (bitmap != null) {
                // The bitmap is encoded to a string before it is recycled, since recycling first
                // would free the pixels the encoder reads; a null bitmap sends nothing.
                sendPicture(path, MethodUtil.bitmaptoString(bitmap));
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

        }

    }

    /**
     * Receives incoming messages broadcast by other parts of the app and shows only those whose
     * message id equals this screen's messageCode, so messages from other conversations are
     * dropped.
     */
    private class NewMsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            MessageDetailModel msg = (MessageDetailModel) intent.getSerializableExtra("data");
            if (msg != null && TextUtils.equals(messageCode, msg.getMessageId())) {
                updateMessageData(msg);
            }

        }

    }

    private void rigstReceiver(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        // Only this action is listened for; the receiver stays registered from initData until
        // onDestroy.
        filter.addAction("com.peace.work.messageroup.change");
        registerReceiver(receiver, filter);
    }

    /**
     * Reads a whole file and returns it as Base64 text for a message's file content; a missing
     * file shows a toast, other IO errors are only logged, and both cases return an empty string.
     */
    public String readFile(String filePath) {
        try {
            File file = new File(filePath);
            FileInputStream inputFile = new FileInputStream(file);
            // The buffer is sized from file.length(), cast to int, so the whole file is held in
            // memory at once.
            byte[] buffer = new byte[(int) file.length()];
            inputFile.read(buffer);
            inputFile.close();
            return Base64.encodeToString(buffer, Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            ToastUtil.showToast(this, "文件不存在或者已丢失");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sends a picture whose pixels were already encoded by ImageLoadTask; the local path is kept
     * so onImageMessageClick can preview the file.
     */
    private void sendPicture(String filePath, String bitmapString) {

        MessageDetailModel msgDetailModel = new MessageDetailModel();
        msgDetailModel.setSendTime(System.currentTimeMillis());
        msgDetailModel.setCurrentUserCode(loginUserObject.getUserCode());
        msgDetailModel.setMessageUrl(circleObject.getPicUrl());//圈的头像
        msgDetailModel.setMessageId(messageCode);
        msgDetailModel.setMessage("[图片]");
        msgDetailModel.setContentType(0);
        msgDetailModel.setIsRead(1);
        msgDetailModel.setChatType(3);
        msgDetailModel.setSendId(loginUserObject.getUserCode());
        msgDetailModel.setStatus(0);
        msgDetailModel.setFileContent(bitmapString);
        msgDetailModel.setMessageTitle(circleObject.getName());//圈的名字
        msgDetailModel.setSendName(loginUserObject.getName());
        msgDetailModel.setSendUrl(loginUserObject.getHeadUrl());//个人的头像
        msgDetailModel.setFilePath(filePath);
        // The file name is the text after the last slash, e.g. "/sdcard/pic/a.jpg" gives "a.jpg";
        // with no slash lastIndexOf returns -1, so the whole path is kept.
        msgDetailModel.setFileName(filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length()));
        MessageListModel messageListModel = new MessageListModel();
        messageListModel.setCurrentUserCode(loginUserObject.getUserCode());
        messageListModel.setContent("[图片]");
        messageListModel.setUser_id(circleObject.getCommunityCode());
        messageListModel.setMessageType(3);
        messageListModel.setMessageUrl(circleObject.getPicUrl());//圈的头像
        messageListModel.setMessageName(circleObject.getName());//圈的名字
        messageListModel.setMessageCode(messageCode);
        messageListModel.setContentType(0);
        messageListModel.setReceiveTime(System.currentTimeMillis());
        saveMessageListModel(messageListModel);
        saveMessageDetailModel(msgDetailModel);
        updateMessageData(msgDetailModel);

        String data = new Gson().toJson(msgDetailModel);
        RongImUtils.sendMsg(RongIMClient.ConversationType.GROUP, messageCode, data);
        Intent intent = new Intent("com.peace.work.messagelist.change");
        sendBroadcast(intent);
    }

    /**
     * Sends a recorded voice clip: the duration in the recorder's units is stored as text and the
     * file is attached as Base64 through readFile, which yields an empty string if reading fails,
     * and the message is still sent.
     */
    private void sendAudio(String filePath, int time) {
        MessageDetailModel msgDetailModel = new MessageDetailModel();
        msgDetailModel.setSendTime(System.currentTimeMillis());
        msgDetailModel.setCurrentUserCode(loginUserObject.getUserCode());
        msgDetailModel.setMessage("[语音]");
        msgDetailModel.setMessageUrl(circleObject.getPicUrl());//圈的图像
        msgDetailModel.setMessageId(messageCode);
        msgDetailModel.setContentType(1);
        msgDetailModel.setIsRead(1);
        msgDetailModel.setChatType(3);
        msgDetailModel.setSendId(loginUserObject.getUserCode());
        msgDetailModel.setStatus(0);
        msgDetailModel.setDuration(String.valueOf(time));
        // Reading happens on the calling thread, so a long clip is encoded before the list
        // updates.
        msgDetailModel.setFileContent(readFile(filePath));
        msgDetailModel.setMessageTitle(circleObject.getName());//圈的名字
        msgDetailModel.setSendName(loginUserObject.getName());
        msgDetailModel.setSendUrl(loginUserObject.getHeadUrl());//个人头像路径
        msgDetailModel.setFilePath(filePath);
        msgDetailModel.setFileName(filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length()));
        MessageListModel messageListModel = new MessageListModel();
        messageListModel.setCurrentUserCode(loginUserObject.getUserCode());
        messageListModel.setContent("[语音]");
        messageListModel.setUser_id(circleObject.getCommunityCode());
        messageListModel.setMessageType(3);
        messageListModel.setMessageUrl(circleObject.getPicUrl());//圈图像
        messageListModel.setMessageName(circleObject.getName());//圈名字
        messageListModel.setMessageCode(messageCode);
        messageListModel.setContentType(1);
        messageListModel.setReceiveTime(System.currentTimeMillis());
        saveMessageListModel(messageListModel);
        saveMessageDetailModel(msgDetailModel);
        updateMessageData(msgDetailModel);
        String data = new Gson().toJson(msgDetailModel);
        RongImUtils.sendMsg(RongIMClient.ConversationType.GROUP, messageCode, data);
        Intent intent = new Intent("com.peace.work.messagelist.change");
        sendBroadcast(intent);
    }
    /**
     * Sends another circle as a card; card data is carried in the file fields, with avatar in
     * filePath, community code in fileName and name in fileContent, and onCardMessageClick reads
     * fileName back as the community code.
     */
    private void sendCard(String cardId, String cardAvatar,String cardName) {
        String message="[圈名片]";
        MessageDetailModel msgDetailModel = new MessageDetailModel();
        msgDetailModel.setSendTime(System.currentTimeMillis());
        msgDetailModel.setCurrentUserCode(loginUserObject.getUserCode());
        msgDetailModel.setMessage(message);
        msgDetailModel.setMessageUrl(circleObject.getPicUrl());//圈的图像
        msgDetailModel.setMessageId(messageCode);
        msgDetailModel.setContentType(11);
        msgDetailModel.setIsRead(1);
        msgDetailModel.setChatType(3);
        msgDetailModel.setSendId(loginUserObject.getUserCode());
        msgDetailModel.setStatus(0);
        msgDetailModel.setMessageTitle(circleObject.getName());//圈的名字
        msgDetailModel.setSendName(loginUserObject.getName());
        msgDetailModel.setSendUrl(loginUserObject.getHeadUrl());//个人头像路径
        msgDetailModel.setFilePath(cardAvatar);//这个地方放 圈的头像
        msgDetailModel.setFileName(cardId);//放圈的id
        msgDetailModel.setFileContent(cardName);//放圈的名字
        MessageListModel messageListModel = new MessageListModel();
        messageListModel.setCurrentUserCode(loginUserObject.getUserCode());
        messageListModel.setContent(message);
        messageListModel.setUser_id(circleObject.getCommunityCode());
        messageListModel.setMessageType(3);
        messageListModel.setMessageUrl(circleObject.getPicUrl());//圈图像
        messageListModel.setMessageName(circleObject.getName());//圈名字
        messageListModel.setMessageCode(messageCode);
        messageListModel.setContentType(11);
        messageListModel.setReceiveTime(System.currentTimeMillis());
        saveMessageListModel(messageListModel);
        saveMessageDetailModel(msgDetailModel);
        updateMessageData(msgDetailModel);
        String data = new Gson().toJson(msgDetailModel);
        RongImUtils.sendMsg(RongIMClient.ConversationType.GROUP, messageCode, data);
        Intent intent = new Intent("com.peace.work.messagelist.change");
        sendBroadcast(intent);
    }

    /**
     * Bridges the send fragment's buttons to this screen: text and voice are sent at once, while
     * album and card open other screens whose results come back in onActivityResult.
     */
    private SendMessageCallBack sendMessageCallBack = new SendMessageCallBack() {

        @Override
        public void onClickBtnSend(String text) {
            // sendText does not broadcast, so the list-change broadcast is sent here after it; the
            // picture, voice and card senders broadcast themselves.
            sendText(text);
            Intent intent = new Intent("com.peace.work.messagelist.change");
            sendBroadcast(intent);

        }

        // 点击相册按钮
        @Override
        public void onClickBtnAlbum() {
            // The action string lets PhotoBucketActivity know it was opened from chat; the pick
            // returns under TO_ALBUM_REQUEST_CODE.
            Intent intent = new Intent(GroupChatActivity.this, PhotoBucketActivity.class);
            intent.setAction("intent.action.photo.chat");
            startActivityForResult(intent, TO_ALBUM_REQUEST_CODE);

        }

        @Override
        public void OnclickBtnGift() {

        }

        @Override
        public void OnclickBtnLeer() {//乐儿
            startActivity(new Intent(GroupChatActivity.this, LeerListActivty.class));

        }
        @Override
        public void OnclickBtnCard() {//名片
            // The chosen circle comes back as a CircleObject extra under TO_CARD_REQUEST_CODE.
            Intent intent = new Intent(GroupChatActivity.this, CircleCardActivity.class);
            startActivityForResult(intent, TO_CARD_REQUEST_CODE);
        }

        @Override
        public void onClickBtnRecord(String path, int time) {
            sendAudio(path, time);

        }

    };

    /**
     * Handles taps on chat items from the adapter; it also holds the last voice view tapped, which
     * lasts as long as this activity.
     */
    private ChatMessageClickListener chatMessageClickListener = new ChatMessageClickListener() {

        @Override
        public void onTextMessageClick(MessageDetailModel messageDetailModel) {


        }

        @Override
        public void onImageMessageClick(MessageDetailModel messageDetailModel) {
            // The preview screen gets a one-element array of the local file path as a file URI.
            String[] urls = { "file://" + messageDetailModel.getFilePath() };
            Intent intent = new Intent(GroupChatActivity.this, PhotoPreviewActivity.class);
            intent.putExtra("urls", urls);
            startActivity(intent);

        }
        
        // 点击礼物
        @Override
        public void onGiftMessageClick(MessageDetailModel messageDetailModel) {
        }

        private View lastClickView;
        @Override
        public void onVoiceMessageClick(View view, final MessageDetailModel messageDetailModel) {
            // Three cases: same view and playing, so stop, reset its icon and return; same view
            // but finished, so fall through and play again; a different view, so stop the old
            // clip, reset the old view's icon and go on.
            if (this.lastClickView != null) {
                if (this.lastClickView == view) {
                    if (MediaManager.isPlaying()) {
                        MediaManager.release();
                        ImageView lastImage = (ImageView) this.lastClickView.findViewById(R.id.img_voice);
                        if (messageDetailModel.getDirection() == 1) {
                            lastImage.setImageResource(R.drawable.qvip_bubble_aio_ptt_action_l_3);
                        } else {
                            lastImage.setImageResource(R.drawable.bottle_receiver_voice_node_playing003);
                        }
                        return;

                    }

                } else {
                    MediaManager.release();
                    ImageView lastImage = (ImageView) lastClickView.findViewById(R.id.img_voice);
                    if (messageDetailModel.getDirection() == 1) {
                        lastImage.setImageResource(R.drawable.qvip_bubble_aio_ptt_action_l_3);
                    } else {
                        lastImage.setImageResource(R.drawable.bottle_receiver_voice_node_playing003);
                    }
                }

            }

            // Direction 1 and any other value pick different animation lists and different static
            // icons, here and in the completion listener.
            final ImageView voiceImage = (ImageView) view.findViewById(R.id.img_voice);
            if (messageDetailModel.getDirection() == 1) {
                voiceImage.setImageResource(R.anim.animation_rec_list);
            } else {
                voiceImage.setImageResource(R.anim.animation_send_list);
            }
            // Setting an animation-list resource makes the drawable an AnimationDrawable; it loops
            // until playback completes and the listener swaps in the static icon.
            AnimationDrawable animationDrawable = (AnimationDrawable) voiceImage.getDrawable();
            animationDrawable.setOneShot(false);
            animationDrawable.start();

            MediaManager.playSound(messageDetailModel.getFilePath(), new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (messageDetailModel.getDirection() == 1) {
                        voiceImage.setImageResource(R.drawable.qvip_bubble_aio_ptt_action_l_3);
                    } else {
                        voiceImage.setImageResource(R.drawable.bottle_receiver_voice_node_playing003);
                    }

                }
            });
            // Remembered only after playback starts, so the next tap can compare against this
            // view.
            lastClickView = view;

        }

        // 点击预约 
        @Override
        public void onAppointmentMessageClick(MessageDetailModel messageDetailModel) {
      } 
        
        //名片点击
        @Override
        public void onCardMessageClick(MessageDetailModel messageDetailModel) {
            // The card's community code was stored in fileName by sendCard, so it is read from
            // there to open that circle's info screen.
            Intent i = new Intent(GroupChatActivity.this,CircleInfoActivity.class);
            i.putExtra("communityCode", messageDetailModel.getFileName());
            startActivity(i);
        }
        
        // 产生浮框
        public void createFloatView(String strpath) {
            // Builds a full-screen overlay window laid out from the top-left and shows the same
            // drawable, looked up by name through MethodUtil.getResource, in three image views
            // that are then animated downward.
            WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
            WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            wmParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            wmParams.format = PixelFormat.RGBA_8888;
            wmParams.gravity = Gravity.LEFT | Gravity.TOP;
            wmParams.x = 0;
            wmParams.y = 0;
            wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            LinearLayout mFloatLayout;
            mFloatLayout = (LinearLayout) LayoutInflater.from(GroupChatActivity.this).inflate(R.layout.activity_gift_animator,
                    null);
            mFloatLayout.setFocusable(true);
            mFloatLayout.requestFocus();
            ImageView img1 = (ImageView) mFloatLayout.findViewById(R.id.img1);
            ImageView img2 = (ImageView) mFloatLayout.findViewById(R.id.img2);
            ImageView img3 = (ImageView) mFloatLayout.findViewById(R.id.img3);
            if (!TextUtils.isEmpty(strpath)) {
                // When strpath is empty the images keep whatever the layout gives them.
                img1.setImageResource(MethodUtil.getResource(GroupChatActivity.this, strpath));
                img2.setImageResource(MethodUtil.getResource(GroupChatActivity.this, strpath));
                img3.setImageResource(MethodUtil.getResource(GroupChatActivity.this, strpath));
            }
            // The overlay is added directly to the window manager, so it sits outside this
            // activity's view tree.
            mWindowManager.addView(mFloatLayout, wmParams);
            //启动动画
            mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Start delays are 100, 300 and 100 ms, so the middle image trails the other two.
            startAnimation(img1, 100, 1);
            startAnimation(img2, 300, 2);
            startAnimation(img3, 100, 3);
        }

        // Moves a view down by animating translationY from 0 to the display height in pixels over
        // 2000 ms with a decelerating curve; the update listener applies each value.
        private void startAnimation(final View view, int time, int type) {
            view.setVisibility(View.VISIBLE);
            ValueAnimator animator = ValueAnimator.ofFloat(0, getResources().getDisplayMetrics().heightPixels);
            animator.setTarget(view);
            animator.setDuration(2000).start();
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(3);
            animator.setStartDelay(time);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float cVal = (Float) animation.getAnimatedValue();
                    view.setTranslationY(cVal);

                }

            });

        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; cancelled pickers send nothing.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == TO_ALBUM_REQUEST_CODE) {
                // A single picture comes back as a "path" extra; with no intent data the selection
                // is read from the shared PhotoResult.result array, and one ImageLoadTask is
                // started per entry.
                if (data != null) {
                    String path = data.getStringExtra("path");
                    new ImageLoadTask(path).execute();
                } else {
                    SparseArray<PhotoModel> sparseArray = PhotoResult.result;
                    for (int i = 0; i < sparseArray.size(); i++) {
                        PhotoModel photoModel = sparseArray.valueAt(i);
                        new ImageLoadTask(photoModel.getImagePath()).execute();
                    }
                }
            } else if (requestCode == TO_CARD_REQUEST_CODE) {
                // Reads the chosen circle and sends it as a card; a null circle sends nothing.
                CircleObject mCircleObject = (CircleObject) data.getSerializableExtra(IntentCom.Intent_CIRCLE_OBJECT);
                if (mCircleObject != null) {
                    sendCard(mCircleObject.getCommunityCode(), mCircleObject.getPicUrl(), mCircleObject.getName());
                }
            }

        }

    }

    @Override
    public void onBackPressed() {

        // The fragment gets the back press first, and the activity only leaves when that call
        // returns false.
        if (!sendMessageView.onBackPressed()) {
            String name = "com.calrenia.xiabanyue.activity.home.HomeActivity";
            // If the home screen is not running, LauchActivity is started before this screen
            // closes, so leaving the chat does not end with no screen of the app open.
            if (!MethodUtil.isActivityRunning(getApplication(), name)) {
                startActivity(new Intent(this, LauchActivity.class));
            }
            super.onBackPressed();
        }

    }

}
