package com.calrenia.xiabanyue.model;

/**
 * 约会详情的实体类
 * <p>
 * 目前两者实体是一类,所以没有额外的变量可以做封装
 */
public class AppointmentDetailObject extends AppointmentObject {

}
