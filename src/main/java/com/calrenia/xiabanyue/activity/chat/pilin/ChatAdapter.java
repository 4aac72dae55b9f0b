/*
 * Feeds a chat ListView from an in-memory list of MessageDetailModel objects. For each message,
 * getView asks ChatCommonMessage.getInstance for a view holder that matches the content type,
 * fills it once, and caches it in a SparseArray keyed by message id. Later calls reuse that cached
 * root view, and the recycled convertView is ignored. Taps on a message bubble are routed by
 * content type to the listener set with setChatMessageClickListener.
 */
package com.calrenia.xiabanyue.activity.chat.pilin;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calrenia.xiabanyue.model.MessageDetailModel;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends BaseAdapter {

    private Context context;

    public ChatAdapter(Context context) {
        this.context = context;
    }

    private List<MessageDetailModel> list = new ArrayList<MessageDetailModel>();
    private SparseArray<ChatCommonMessage> sparseArray = new SparseArray<ChatCommonMessage>();

    private ChatMessageClickListener chatMessageClickListener;

    public void setChatMessageClickListener(ChatMessageClickListener chatMessageClickListener) {
        this.chatMessageClickListener = chatMessageClickListener;
    }

    public void insertList(List<MessageDetailModel> list){
        if(list != null){
            // Prepends the batch and keeps its order: existing [c, d] plus inserted [a, b] gives
            // [a, b, c, d]. A null list is ignored.
            this.list.addAll(0,list);
        }
    }

    /**
     * 添加一条消息
     * @param item
     */
    public void addItem(MessageDetailModel item) {
        list.add(item);
    }

    public void removeItem(MessageDetailModel item){
        // Removes the first element that is equal to item, or does nothing if it is absent. Only
        // the list changes; any cached view for that id stays in sparseArray.
        list.remove(item);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids shift whenever insertList adds items at the
        // front.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MessageDetailModel messageDetailModel = list.get(position);
        ChatCommonMessage commonMessage;
        // A cached entry is returned as is, and fillContent is not run again. A model whose id is
        // already cached therefore shows the content from its first rendering, and two messages
        // with the same id share one view.
        if (sparseArray.get(messageDetailModel.getId()) == null) {
            commonMessage = ChatCommonMessage.getInstance(messageDetailModel, context);
            commonMessage.fillContent(messageDetailModel);
            // The listener field is read when the tap happens, not when the view is built, so a
            // listener set after the views exist still receives clicks.
            commonMessage.getMsgView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chatMessageClickListener != null) {
                        // Type 3 (notification) and any unlisted type fall to default, so their
                        // taps reach no callback.
                        switch (messageDetailModel.getContentType()) {
                            case 0://图片
                                chatMessageClickListener.onImageMessageClick(messageDetailModel);
                                break;
                            case 1://语音
                                chatMessageClickListener.onVoiceMessageClick(v, messageDetailModel);
                                break;
                            case 2://文字
                                chatMessageClickListener.onTextMessageClick(messageDetailModel);
                                break;
                            case 7://礼物
                                chatMessageClickListener.onGiftMessageClick(messageDetailModel);
                                break;
                            case 11://赠送圈子名片
                                chatMessageClickListener.onCardMessageClick(messageDetailModel);
                                break;
                            case 10://约会
                                chatMessageClickListener.onAppointmentMessageClick(messageDetailModel);
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
            sparseArray.put(messageDetailModel.getId(), commonMessage);
        } else {
            commonMessage = sparseArray.get(messageDetailModel.getId());
        }
        return commonMessage.getRootView();
    }
}
