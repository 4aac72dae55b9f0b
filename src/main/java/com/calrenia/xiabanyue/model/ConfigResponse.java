/*
 * Holder for city, industry and position lists. Each list starts empty rather than null, so a
 * reader that fills only some of them leaves the others empty.
 */
package com.calrenia.xiabanyue.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConfigResponse implements Serializable {

    // 城市
    public List<CityModel> cityList = new ArrayList<>();
    // 行业
    public List<IndustryModel> industryList = new ArrayList<>();
    // 职位
    public List<IndustryModel> resultList = new ArrayList<>();
}
