package com.calrenia.xiabanyue.activity.chat;

/**
 * 发送数据回调
 */
public interface SendMessageCallBack {
    //发送消息
    void onClickBtnSend(String content);
    //发送语音
    void onClickBtnRecord(String resourcePath, int time);
    //礼物
    void OnclickBtnGift();
    //录用函
    void OnclickBtnLeer();
    //电子名片
    void OnclickBtnCard();
    //发送相册
    void onClickBtnAlbum();

}
