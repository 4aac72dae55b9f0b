/*
 * Row model for the m_message table, which keeps one entry per message code. SQL holds the CREATE
 * TABLE statement built from the Columns names. getContentValues maps the fields onto those same
 * names for an insert or update, so the schema and the mapping stay in step through the shared
 * constants. The id field mirrors _id, but getContentValues never writes it. MessageType names the
 * values stored in messageType.
 */
package com.calrenia.xiabanyue.model;

import android.content.ContentValues;

import com.calrenia.xiabanyue.impl.ContentCreator;

import java.io.Serializable;

public class MessageListModel implements Serializable, ContentCreator {

    private static final long serialVersionUID = 1L;

    public static final class MessageType {

        // 默认
        public static final int DEFAULT = -1;

        // 下班约小助手CODE
        public static final int SP = 0;

        // 评论通知
        public static final int COMMENT = 1;

        // 联系人
        public static final int CONTACT = 2;
    }

    /**
     * TABLE is a compile-time constant, so using it here before its declaration still yields
     * m_message. The statement makes message_code the primary key, so a second insert with the
     * same code collides with the existing row instead of adding a new one; _id is a plain INTEGER
     * column with no key role.
     */
    public static final String SQL = "create table if not exists " + MessageListModel.TABLE + "\n" + "(\n" + "   " + Columns._ID + "                  INTEGER,\n" + "   " + Columns.CURRENT_USER_CODE
            + "    varchar(16),\n" + "   " + Columns.MESSAGE_CODE + "         varchar(16),\n" + "   " + Columns.MESSAGE_TYPE + "         int,\n" + "   " + Columns.MESSAGE_URL + "  "
            + "        varchar(64),\n" + "   " + Columns.MESSAGE_NAME + "         varchar(64),\n" + "   " + Columns.USER_ID + "         varchar(64),\n" + "   " + Columns.CONTENT_TYPE
            + "         int,\n" + "   " + Columns.CONTENT + "              varchar(1024),\n" + "   " + Columns.RECEIVE_TIME + "         long,\n" + "   " + Columns.NOT_READ_COUNT
            + "       int,\n" + "   " + Columns.STATUS + "       int,\n" + "   PRIMARY KEY(" + Columns.MESSAGE_CODE + ")\n" + ");";

    /**
     * Column names shared by SQL and getContentValues; renaming one here changes both the schema
     * and the mapping.
     */
    public static final class Columns {

        public static final String _ID = "_id";
        public static final String CURRENT_USER_CODE = "current_user_code";
        public static final String MESSAGE_CODE = "message_code";
        public static final String MESSAGE_TYPE = "message_type";
        public static final String MESSAGE_URL = "message_url";
        public static final String MESSAGE_NAME = "message_name";
        public static final String USER_ID = "user_id";
        public static final String CONTENT_TYPE = "content_type";
        public static final String CONTENT = "content";
        public static final String RECEIVE_TIME = "receive_time";
        public static final String NOT_READ_COUNT = "not_read_count";
        public static final String STATUS = "status";
    }

    public static final String TABLE = "m_message";

    // 主键
    private int id;

    private String currentUserCode;

    // 消息编码
    private String messageCode;

    // 消息类型 1-评论
    private int messageType;

    // 消息头像
    private String messageUrl;

    // 消息名称
    private String messageName;

    // 会话类型 1-文字(content字段)
    private int contentType;

    // 用户省份证
    private String user_id;

    // 消息内容
    private String content;

    // 接收时间
    private long receiveTime;

    // 未读消息数
    private int notReadCount;

    // 状态（是否被删除）
    private int status;

    /**
     * id is left out of getContentValues, so setting it does not affect writes made through that
     * map.
     */
    public int getId() {

        return id;
    }

    public void setId(int id) {

        this.id = id;
    }

    public String getCurrentUserCode() {

        return currentUserCode;
    }

    public void setCurrentUserCode(String currentUserCode) {

        this.currentUserCode = currentUserCode;
    }

    public String getMessageCode() {

        return messageCode;
    }

    public void setMessageCode(String messageCode) {

        this.messageCode = messageCode;
    }

    public int getMessageType() {

        return messageType;
    }

    public void setMessageType(int messageType) {

        this.messageType = messageType;
    }

    public String getMessageUrl() {

        return messageUrl;
    }

    public void setMessageUrl(String messageUrl) {

        this.messageUrl = messageUrl;
    }

    public String getMessageName() {

        return messageName;
    }

    public void setMessageName(String messageName) {

        this.messageName = messageName;
    }

    public int getContentType() {

        return contentType;
    }

    public void setContentType(int contentType) {

        this.contentType = contentType;
    }

    public String getContent() {

        return content;
    }

    public void setContent(String content) {

        this.content = content;
    }

    public int getNotReadCount() {

        return notReadCount;
    }

    public void setNotReadCount(int notReadCount) {

        this.notReadCount = notReadCount;
    }

    public long getReceiveTime() {

        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {

        this.receiveTime = receiveTime;
    }

    public String getUser_id() {

        return user_id;
    }

    public void setUser_id(String user_id) {

        this.user_id = user_id;
    }

    public int getStatus() {

        return status;
    }

    public void setStatus(int status) {

        this.status = status;
    }

    @Override
    public ContentValues getContentValues() {

        // Every field except id goes in under its Columns name; a null string becomes a null value
        // for that column.
        ContentValues contentValues = new ContentValues();

        contentValues.put(Columns.CURRENT_USER_CODE, currentUserCode);
        contentValues.put(Columns.MESSAGE_CODE, messageCode);
        contentValues.put(Columns.MESSAGE_TYPE, messageType);
        contentValues.put(Columns.MESSAGE_URL, messageUrl);
        contentValues.put(Columns.MESSAGE_NAME, messageName);
        contentValues.put(Columns.CONTENT_TYPE, contentType);
        contentValues.put(Columns.CONTENT, content);
        contentValues.put(Columns.RECEIVE_TIME, receiveTime);
        // Stored in the user_id column, which SQL declares as varchar(64).
        contentValues.put(Columns.USER_ID, user_id);
        contentValues.put(Columns.STATUS, status);
        contentValues.put(Columns.NOT_READ_COUNT, notReadCount);

        return contentValues;
    }
}
