/*
 * Shows the chat screen for one conversation. It is opened by a URI whose query carries title,
 * targetId and an optional push flag, and whose last path segment names the conversation type.
 * onCreate connects to IM if needed, fills the action bar and adds a settings action. Event bus
 * callbacks run a truth-question exchange: a TriggerEvent requests a question and a
 * TruthUserAnswerReq sends an answer. handleMessage turns the 13003 and 13004 replies into IM
 * messages sent to targetId, and ValueHolder events replace the title.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.RongImManager;
import com.calrenia.xiabanyue.api.TruthApi;
import com.calrenia.xiabanyue.event.PingEvent;
import com.calrenia.xiabanyue.event.TriggerEvent;
import com.calrenia.xiabanyue.event.ValueHolder;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.bus.setting.PrefStore;
import com.calrenia.xiabanyue.ui.activity.im.provider.ExtendTruthMessageContent;
import com.calrenia.xiabanyue.ui.fragment.dialog.ConfirmDialog;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionItem;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.volley.request.TruthUserAnswerReq;
import com.calrenia.xiabanyue.volley.request.TruthUserQuestionReq;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.calrenia.xiabanyue.volley.response.TruthUserQuestionResp;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.List;
import java.util.Locale;

public class ConversationActivity extends BaseActivity {

    private String title;
    /**
     * Peer or group id taken from the opening URI. Question requests and every outgoing truth
     * message and answer use it.
     */
    String targetId;
    Conversation.ConversationType conversationType;

    /**
     * Answer most recently sent to the server, kept so the 13004 reply can post its text as a chat
     * message. It is never cleared, so a later reply reuses the last stored answer.
     */
    TruthUserAnswerReq pendingAnswer = null;


    private UserModel currentUser;

    @ViewInject(R.id.actionbar)
    private ActionBar actionBar;


    /**
     * Adds the settings icon only when a conversation type was parsed and the RongIM client
     * exists.
     */
    private void addChatAction(Conversation.ConversationType mConversationType, String mTargetId) {
        if (mConversationType != null && RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
            actionBar.addAction(new SimpleActionItem(ActionItem.ActionType.Image, R.drawable.actionbar_conversation_setting, new ConversationSettingClickListener(this)));

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK results are handled, and only for them is the superclass called. Request
        // code 0 returning OK finishes this chat as well.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                finish();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The current user is read first because connect needs it when the IM link is down.
        currentUser = WorkApp.getCurrentUser();
        if (!RongImManager.getInstance().isConnected()) {
            RongImManager.getInstance().connect(currentUser, this);
        }
        Intent intent = getIntent();

        // Without a data URI the method stops here. Title, targetId and conversationType stay
        // null, and no home or settings action is added.
        if (intent == null || intent.getData() == null) {
            return;
        }
        // A push query value of "true" is rebroadcast as a PingEvent.
        if (TextUtils.equals(intent.getData().getQueryParameter("push"), "true")) {
            eventBus.post(new PingEvent());
        }
        title = intent.getData().getQueryParameter("title");

        actionBar.setActionbarTitle(title);


        actionBar.setHomeAction(new SimpleActionItem(R.drawable.actionbar_home_back, new FinishClickListener(this)));


        targetId = intent.getData().getQueryParameter("targetId");
        // The upper-cased last path segment must name a ConversationType constant; for example
        // "group" gives GROUP. Any other segment makes valueOf throw.
        conversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.getDefault()));
        addChatAction(conversationType, targetId);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_conversation;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onEventMainThread(TriggerEvent event) {
        // The preference is cleared before the dialog is shown, so the explanation appears at most
        // once even if it is dismissed. Its positive button is handled by QuestionClickListener,
        // and later triggers request a question for targetId directly.
        if (PrefStore.getBoolean(this, "flag_first_used_truth", true)) {
            PrefStore.saveBoolean(this, "flag_first_used_truth", false);
            ConfirmDialog confirmDialog = ConfirmDialog.newInstance("每次点击会自动发出真心话问题，记得双方要轮流回答哦。");
            confirmDialog.setPositiveListener(new QuestionClickListener(this, confirmDialog));
            confirmDialog.show(getSupportFragmentManager(), "dialog");
        } else {
            TruthApi.getInstance().askQuestion(handler, new TruthUserQuestionReq(targetId));
        }
    }


    public void onEventMainThread(ValueHolder valueHolder) {
        actionBar.setActionbarTitle(valueHolder.getValue());
    }

    public void onEventMainThread(TruthUserAnswerReq req) {
        // Stored before the request so the 13004 handler can send the answer's text.
        pendingAnswer = req;
        TruthApi.getInstance().answerQuestion(handler, req);
    }

    @Override
    public void handleMessage(Message msg) {
        // The superclass sees each message first; only then are the codes below handled.
        super.handleMessage(msg);
        switch (msg.what) {

            // 13003 is a question reply. The options are serialised with Gson to a JSON array
            // string, for example ["A","B"], and sent to this conversation together with the
            // question text and both ids as an ExtendTruthMessageContent.
            case 13003:

                ResponseObject<TruthUserQuestionResp> responseObject = (ResponseObject<TruthUserQuestionResp>) msg.obj;
                if (responseObject != null) {
                    List<String> options = responseObject.data.getAnswers();
                    String question = responseObject.data.getQuestion();
                    Gson gson = new Gson();
                    String option = gson.toJson(options);
                    int truthQuesId = responseObject.data.getQuestionId();
                    int userQuesId = responseObject.data.getUserQuesId();
                    if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
                        ExtendTruthMessageContent truthMessageContent = new ExtendTruthMessageContent(userQuesId, truthQuesId, question, option);

                        RongIM.getInstance().getRongIMClient().sendMessage(conversationType, targetId, truthMessageContent, null, null, null, null);
                    }
                }

                break;
            // 1002 is a Volley failure. The loading dialog is closed before the error is reported.
            case 1002:
                dismissLoadingDialog();
                handleError((com.android.volley.VolleyError) msg.obj);
                break;
            // 13004 is the answer reply. Result 51002 opens a confirm dialog whose positive button
            // goes to ReAnswerClickListener. Any other result sends the stored answer as a plain
            // TextMessage, if one exists and the IM client is available.
            case 13004:
                responseObject = (ResponseObject<TruthUserQuestionResp>) msg.obj;
                if (responseObject != null) {
                    // 51002: the question was already answered
                    if (responseObject.result == 51002) {
                        final ConfirmDialog confirmDialog = ConfirmDialog.newInstance("您已回答过问题，还要重新回答吗？");
                        confirmDialog.setPositiveListener(new ReAnswerClickListener(this, confirmDialog));
                        confirmDialog.show(getSupportFragmentManager(), "dialog");
                    } else {
                        if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
                            if (pendingAnswer != null) {
                                TextMessage textMessage = new TextMessage(pendingAnswer.getAnswer());
                                RongIM.getInstance().getRongIMClient().sendMessage(conversationType, targetId, textMessage, null, null, null, null);
                            }
                        }
                    }
                }
                break;
        }
    }



}
