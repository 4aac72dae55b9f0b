/*
 * The central singleton for the RongIM session. connect starts a connection with the user's IM
 * token, and ConnectCallback then calls registerListeners, initInputProviders and setUserInfo in
 * that order. The listener fields are created once with the singleton and handed to the SDK at
 * registration, so all IM events reach the same objects. Most methods first check that RongIM and
 * its client exist and quietly do nothing otherwise. tokenIncorrect is a static flag raised by
 * ConnectCallback.
 */
package com.calrenia.xiabanyue.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextWatcher;

import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.ui.activity.im.provider.CameraPluginProvider;
import com.calrenia.xiabanyue.ui.activity.im.provider.CardPluginProvider;
import com.calrenia.xiabanyue.ui.activity.im.provider.ChatInputFragment;
import com.calrenia.xiabanyue.ui.activity.im.provider.GiftPluginProvider;
import com.calrenia.xiabanyue.ui.activity.im.provider.ImagePluginProvider;
import com.calrenia.xiabanyue.ui.activity.im.provider.TruthPluginProvider;
import com.calrenia.xiabanyue.ui.activity.im.provider.VideoPluginProvider;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongImManager {
    /**
     * Created when the class loads; the listener fields further down are initialised during this
     * construction, each holding a reference back to it.
     */
    private static RongImManager INSTANCE = new RongImManager();
    /**
     * Static so that ConnectCallback can set it without an instance; in the code shown it is only
     * ever set to true, on onTokenIncorrect.
     */
    public static boolean tokenIncorrect;

    private RongImManager() {
    }

    public static RongImManager getInstance() {
        return INSTANCE;
    }

    public void setUserInfo(UserModel user) {
        if (RongIM.getInstance() != null &&
                RongIM.getInstance().getRongIMClient() != null) {

            // Uri.parse needs a non-null head URL, and the user code becomes the IM user id.
            Uri uri = Uri.parse(user.getHeadUrl());
            UserInfo userInfo = new UserInfo(user.getUserCode(), user.getName(), uri);
            RongIM.getInstance().setCurrentUserInfo(userInfo);
            // Turns on attaching the current user info set just above to messages.
            RongIM.getInstance().setMessageAttachedUserInfo(true);
        }
    }

    public void connect(UserModel user, Context context) {
        // only connect from the main process
        if (context.getApplicationInfo().packageName.equals(WorkApp.getCurrentProcessName(context.getApplicationContext()))) {
            RongIM.connect(user.getIMToken(), new ConnectCallback(this, user));
        }
    }

    public void initInputProviders() {
        // The primary input area is replaced with ChatInputFragment before the extension providers
        // are set.
        RongIM.setPrimaryInputProvider(new ChatInputFragment(RongContext.getInstance()));
        // Private chats get six extensions, including the gift and truth plugins, while the other
        // conversation types share the four-item array below without them.
        InputProvider.ExtendProvider[] privateprovider = new InputProvider.ExtendProvider[]{
                new ImagePluginProvider(RongContext.getInstance()),
                new CameraPluginProvider(RongContext.getInstance()),
                new VideoPluginProvider(RongContext.getInstance()),
                new GiftPluginProvider(RongContext.getInstance()),
                new CardPluginProvider(RongContext.getInstance()),
                new TruthPluginProvider(RongContext.getInstance())
        };
        InputProvider.ExtendProvider[] provider = new InputProvider.ExtendProvider[]{
                new ImagePluginProvider(RongContext.getInstance()),
                new CameraPluginProvider(RongContext.getInstance()),
                new VideoPluginProvider(RongContext.getInstance()),
                new CardPluginProvider(RongContext.getInstance())
        };
        // SYSTEM is not in this list, so it receives neither array.
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, privateprovider);
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.DISCUSSION, provider);
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.GROUP, provider);
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.CUSTOMER_SERVICE, provider);
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.CHATROOM, provider);
    }

    public void registerListeners() {
        if (RongIM.getInstance() != null &&
                RongIM.getInstance().getRongIMClient() != null) {

            // Passes the listener fields created with the singleton, so each registration hands
            // over the same objects again.
            RongIM.getInstance().getRongIMClient().setOnReceiveMessageListener(receiveMessageListener);
            RongIM.getInstance().getRongIMClient().setConnectionStatusListener(connectionStatusListener);
            RongIM.getInstance().setSendMessageListener(sendMessageListener);

            // Unread changes are reported for group, private and system conversations only, and
            // UnreadCountListener turns each change into an event-bus post.
            RongIM.getInstance().setOnReceiveUnreadCountChangedListener(unreadCountListener,
                    Conversation.ConversationType.GROUP,
                    Conversation.ConversationType.PRIVATE,
                    Conversation.ConversationType.SYSTEM);
        }
    }


    /**
     * 断开连接
     */
    public void disconnect2() {
        if (RongIM.getInstance() != null &&
                RongIM.getInstance().getRongIMClient() != null) {
            RongIM.getInstance().disconnect();
        }
    }

    /**
     * 退出登录
     */
    public void logout2() {
        if (RongIM.getInstance() != null &&
                RongIM.getInstance().getRongIMClient() != null) {
            RongIM.getInstance().logout();
        }
    }

    public boolean isConnected() {
        if (RongIM.getInstance() != null &&
                RongIM.getInstance().getRongIMClient() != null) {
            // Only the CONNECTED status counts; any other status, like a missing client, gives
            // false.
            return RongIM.getInstance().getRongIMClient().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
        }
        return false;
    }

    private RongIM.OnReceiveUnreadCountChangedListener unreadCountListener = new UnreadCountListener(this);

    private RongIM.OnSendMessageListener sendMessageListener = new SendMessageListener(this);

    private RongIMClient.OnReceiveMessageListener receiveMessageListener = new ReceiveMessageListener(this);

    private RongIMClient.OperationCallback operationCallback = new MuteOperationCallback(this);

    private RongIMClient.ConnectionStatusListener connectionStatusListener = new ConnectionStatusCallback(this);

    private TextWatcher inputWatcher = new InputTextWatcher(this);


}
