/*
 * A singleton that changes the stored remark name for one user through RemarkDao. It loads the
 * existing RemarkModel by user code, sets its name and saves it back.
 */
package com.calrenia.xiabanyue.api;

import com.calrenia.xiabanyue.db.RemarkDao;
import com.calrenia.xiabanyue.model.RemarkModel;

public class RemarkManager extends BaseApi {
    private static RemarkManager INSTANCE = new RemarkManager();

    private RemarkManager() {

    }

    public static RemarkManager getInstance() {
        return INSTANCE;
    }

    private RemarkDao dataManager = RemarkDao.getInstance();

    public void setRemarkName(String userCode,String remarkName) {
        RemarkModel model;
        // Any exception from the lookup, the update or the save is printed and swallowed, so the
        // caller gets no signal either way.
        try {
            model = dataManager.findByUserCode(userCode);
            model.setName(remarkName);
            dataManager.save(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
