/*
 * Singleton facade over MessageDao for messages stored on the device, with every query keyed by an
 * array of business categories. It reads the latest message, pages of messages, unread counts and
 * ordered lists, and it saves messages or marks them read. Each method catches the DAO's
 * exceptions, prints the stack trace, and returns a fallback instead of throwing. getConversations
 * builds two conversation summaries from two fixed category groups.
 */
package com.calrenia.xiabanyue.api;

import com.calrenia.xiabanyue.model.ConversationModel;
import com.calrenia.xiabanyue.model.MessageModel;
import com.calrenia.xiabanyue.db.MessageDao;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class MessageApi extends BaseApi {

    private static MessageApi instance = new MessageApi();
    private MessageDao messageDao = MessageDao.getInstance();

    private MessageApi() {
    }

    public static MessageApi getInstance() {
        return instance;
    }

    /**
     * Returns null if findLatest throws a DbException; otherwise it returns whatever the DAO
     * returns.
     */
    public MessageModel getLastMessage(int[] bizCategories) {
        MessageModel result = null;
        try {
            result = messageDao.findLatest(bizCategories);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Unlike getLastMessage, this catches every Exception, so any failure yields a null list
     * rather than an empty one.
     */
    public List<MessageModel> getMessages(int[] bizCategories, int pageIndex) {
        List<MessageModel> list = null;
        try {
            list = messageDao.findPage(bizCategories, pageIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    public void saveMessage(MessageModel model) {
        try {
            messageDao.save(model);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * A DbException leaves the count at 0, so a read failure looks the same as having no unread
     * messages.
     */
    public long getUnreadCount(int[] bizCategories) {
        long result = 0;
        try {
            result = messageDao.countUnread(bizCategories);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    public List<ConversationModel> getConversations() {
        List<ConversationModel> result = new ArrayList<ConversationModel>();

        // The order of the adds fixes the list order: this group is always element 0 and the next
        // group is element 1. Either entry may hold a null last message.
        int[] bizCategories = new int[]{2, 6,5,11};
        MessageModel mmx = MessageApi.getInstance().getLastMessage(bizCategories);
        ConversationModel cmx = new ConversationModel();
        cmx.setLastMessageModel(mmx);
        cmx.setUnReadCount(MessageApi.getInstance().getUnreadCount(bizCategories));
        result.add(cmx);

        int[] bizCategories2 = new int[]{1, 7,8};
        MessageModel mmx2 = MessageApi.getInstance().getLastMessage(bizCategories2);
        ConversationModel cmx2 = new ConversationModel();
        cmx2.setLastMessageModel(mmx2);
        cmx2.setUnReadCount(MessageApi.getInstance().getUnreadCount(bizCategories2));
        result.add(cmx2);

        return result;
    }
    /**
     * Delegates to markAsRead for the given categories; a DbException is only printed.
     */
    public void deleteMessages(int[] bizCategorie) {
        try {
            messageDao.markAsRead(bizCategorie);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public List<MessageModel> getAllMessages(int[] bizCategies) {
        List<MessageModel> list = null;
        try {
            list = messageDao.findAllOrdered(bizCategies);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
