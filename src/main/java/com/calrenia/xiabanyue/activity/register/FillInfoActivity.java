/*
 * Collects a new user's profile (avatar, nickname, sex, birthday, factory and an optional invite
 * code) and posts it to the server as one JSON request. The avatar and the factory come back from
 * two child activities through onActivityResult, which stores the raw bitmap and the factory key
 * as view tags; submit later reads those tags together with the text fields. submit checks the
 * inputs in a fixed order, fillUserParams builds the payload, and fillUserInfo sends it with
 * Volley. On result 10000 the returned user becomes the logged-in user and HomeActivity replaces
 * this screen, while back navigation asks for confirmation first.
 */
package com.calrenia.xiabanyue.activity.register;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenia.xiabanyue.BaseActivity;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.actionbar.Action;
import com.calrenia.xiabanyue.actionbar.ActionBar;
import com.calrenia.xiabanyue.actionbar.ActionItem;
import com.calrenia.xiabanyue.activity.home.HomeActivity;
import com.calrenia.xiabanyue.bitmap.CircleBitmap;
import com.calrenia.xiabanyue.fragment.CommonDialogFragment;
import com.calrenia.xiabanyue.fragment.ConfirmDialogFragment;
import com.calrenia.xiabanyue.fragment.DatePickerFragment;
import com.calrenia.xiabanyue.impl.OnDialogButtonClickListener;
import com.calrenia.xiabanyue.model.FactoryObject;
import com.calrenia.xiabanyue.model.UserObject;
import com.calrenia.xiabanyue.photo.PhotoBucketActivity;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.utils.MethodUtil;
import com.calrenia.xiabanyue.utils.TimeUtils;
import com.calrenia.xiabanyue.utils.ToastUtil;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.peace.help.utils.TimeUtil;
import com.peace.utils.view.annotation.ViewInject;
import com.peace.utils.view.annotation.event.OnClick;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FillInfoActivity extends BaseActivity {
    @ViewInject(R.id.actionbar)
    private ActionBar actionbar;

    /**
     * Its tag holds the unmodified bitmap returned by the photo picker; a null tag means no avatar
     * has been chosen yet, and submit stops there.
     */
    @ViewInject(R.id.img_avatar)
    private ImageView imgAvatar;

    @ViewInject(R.id.et_nickname)
    private EditText etNickname;

    @ViewInject(R.id.tv_female)
    private TextView tvFemale;

    @ViewInject(R.id.tv_male)
    private TextView tvMale;

    @ViewInject(R.id.tv_birthday)
    private TextView tvBirthday;

    /**
     * Bound to the et_factory view; its text shows the chosen factory's value while its tag holds
     * the factory key, and the tag stays null until a factory is picked.
     */
    @ViewInject(R.id.et_factory)
    private TextView tvFactory;

    @ViewInject(R.id.et_invite_code)
    private EditText etInviteCode;

    /**
     * The two request codes tell onActivityResult which child activity is answering, so their
     * values must differ.
     */
    private static final int EDIT_AVATAR_REQUEST_CODE = 0;
    public static final int EDIT_FACTORY_REQUEST_CODE = 1;


    /**
     * Makes the warning that sex cannot be changed after registration appear only once per
     * activity instance, on the first tap of either sex label.
     */
    private boolean isConfirmed = false;

    @Override
    protected int getCotentView() {
        return R.layout.activity_register_fill_info;
    }

    @Override
    protected void initView() {
        super.initView();
        actionbar.setLabel(R.string.title_register);

        // The toolbar back button goes through onBackPressed, so it gets the same exit
        // confirmation as the hardware back key.
        actionbar.setHomeAction(new ActionItem(R.drawable.actionbar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));

        actionbar.addAction(new ActionItem(Action.ActionMode.Text, R.string.btn_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        }));
    }

    @OnClick(R.id.rl_factory)
    public void clickChooseFactory(View v) {
        // The chosen factory comes back under EDIT_FACTORY_REQUEST_CODE as a FactoryObject extra.
        startActivityForResult(new Intent(this, SelectFactoryActivity.class), EDIT_FACTORY_REQUEST_CODE);
    }

    @OnClick(R.id.tv_female)
    public void clickFemale(View v) {
        // The two labels act as a radio pair: selecting one clears the other, and submit derives
        // sex from which one is selected.
        tvFemale.setSelected(true);
        tvMale.setSelected(false);

        if (!isConfirmed) {
            isConfirmed = true;
            CommonDialogFragment commonDialogFragment = CommonDialogFragment.newInstance("注册成功后，性别不可修改");
            commonDialogFragment.show(getSupportFragmentManager(), "dialog");
        }

    }

    @OnClick(R.id.tv_male)
    public void clickMale(View v) {
        tvFemale.setSelected(false);
        tvMale.setSelected(true);

        if (!isConfirmed) {
            isConfirmed = true;
            CommonDialogFragment commonDialogFragment = CommonDialogFragment.newInstance("注册成功后，性别不可修改");
            commonDialogFragment.show(getSupportFragmentManager(), "dialog");
        }
    }

    @OnClick(R.id.rl_avatar)
    public void clickAvatar(View v) {
        Intent intent = new Intent(this, PhotoBucketActivity.class);
        intent.setAction("intent.action.photo.avatar");
        // The picked image is read back in onActivityResult as a Bitmap parcelable under the extra
        // key data.
        startActivityForResult(intent, EDIT_AVATAR_REQUEST_CODE);
    }

    @OnClick(R.id.rl_birthday)
    public void clickBirthday(View v) {
        // Seeds the picker with the date currently shown, so reopening it starts at the last
        // chosen day.
        String oldTime = tvBirthday.getText().toString().trim();
        Date date1 = TimeUtils.parseToDate(oldTime);

        int oldYear = TimeUtils.getYear(date1);

        int oldMonth = TimeUtils.getMonth(date1);

        int oldDay = TimeUtils.getDay(date1);

        DatePickerFragment datePickerFragment = DatePickerFragment.newInstance("生日", oldYear, oldMonth, oldDay);
        datePickerFragment.setOnDataChange(new DatePickerFragment.DataChange() {
            @Override
            public void onDataChange(int year, int month, int day) {

                // getInstance starts from the current moment and only year, month and day are
                // overwritten; Calendar.MONTH counts from 0, so a month of 2 from the picker
                // formats as 03 in the yyyy-MM-dd text.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);

                tvBirthday.setText(TimeUtil.toStrDateFromCalendarByFormat(calendar, "yyyy-MM-dd"));
            }
        });

        datePickerFragment.show(getSupportFragmentManager(), "dialog");

    }

    private void submit() {
        String nickname = etNickname.getText().toString().trim();
        String birthday = tvBirthday.getText().toString().trim();
        String inviteCode = etInviteCode.getText().toString().trim();

        String factoryCode;
        // A null tag means no factory was chosen; the empty string then fails the factory check
        // further down.
        if (tvFactory.getTag() == null) {
            factoryCode = "";
        } else {
            factoryCode = tvFactory.getTag().toString();
        }

        // Checks run in the order avatar, sex, nickname, birthday, factory; only the first failure
        // is toasted, and the request goes out only when every check passes.
        if (imgAvatar.getTag() != null) {
            Bitmap bitmap = (Bitmap) imgAvatar.getTag();

            String headImg = MethodUtil.bitmaptoString(bitmap);
            int sex;
            // Male is sent as 1 and female as 2; if neither label is selected, submit returns
            // before the nickname is checked.
            if (tvMale.isSelected()) {
                sex = 1;
            } else {
                if (tvFemale.isSelected()) {
                    sex = 2;
                } else {
                    ToastUtil.showToast(this, "请选择性别");
                    return;
                }
            }

            if (TextUtils.isEmpty(nickname)) {
                ToastUtil.showToast(this, "请输入昵称");
            } else {
                if (TextUtils.isEmpty(birthday)) {
                    ToastUtil.showToast(this, "请输入生日");
                } else if (TextUtils.isEmpty(factoryCode)) {
                    ToastUtil.showToast(this, "请选择工厂");
                } else {
                    fillUserInfo(nickname, birthday, factoryCode, headImg, sex, inviteCode);
                }
            }

        } else {
            ToastUtil.showToast(this, "请选择头像");
        }
    }

    /**
     * Builds the data object with the key names the server receives, such as nikename and
     * birtaday. params is assigned before any put, so the result is never null; for an invite code
     * of "12a" the NumberFormatException is thrown after the five other keys are in, and the
     * object goes out without invitationCode.
     */
    private JSONObject fillUserParams(String nickname, String birthday, String factoryCode, String headImg, int sex, String inviteCode) {
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("nikename", nickname);
            params.put("birtaday", birthday);
            params.put("sex", sex);
            params.put("enterpriseCode", factoryCode);
            params.put("headImg", headImg);

            // The invite code is optional. It is left out when blank or not a valid number;
            // otherwise it is sent as a number rather than text.
            if (!TextUtils.isEmpty(inviteCode)) {
                params.put("invitationCode", Integer.valueOf(inviteCode));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return params;
    }

    private void fillUserInfo(String nickname, String birthday, final String factoryCode, String headImg, int sex, String inviteCode) {
        // The loading dialog is shown before the request, and both listeners dismiss it before
        // doing anything else.
        showLoadingDialog("正在保存用户资料...");

        String url = RequestUrl.URL_BASE;
        JSONObject data = fillUserParams(nickname, birthday, factoryCode, headImg, sex, inviteCode);
        // The endpoint path is passed to RequestParams.buildParams together with data instead of
        // being appended to the base URL.
        JSONObject jsonRequest = RequestParams.buildParams(this, "/user/updateUserInfo", data);

        DLog.d("debug", "request = " + jsonRequest.toString());

        JsonRequest<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        dismissLoadingDialog();

                        DLog.d("DEBUG", "response = " + response.toString());

                        // ParentType supplies the parameterized type so Gson can fill resp.data as
                        // a UserObject.
                        ParentType type = new ParentType(ResponseObject.class, UserObject.class);
                        ResponseObject<UserObject> resp = (ResponseObject<UserObject>) new Gson().fromJson(response.toString(), type.getType());
                        // 10000 is the success code; any other result turns resultDesc into a
                        // plain VolleyError, which handleError shows as its message because it
                        // matches none of the typed cases.
                        if (resp.result == 10000) {
                            UserObject userObject = resp.data;

                            // The user is stored before HomeActivity starts, and finish removes
                            // this form so back from home does not return to it.
                            WorkApp.setLoginUserObject(userObject);

                            startActivity(new Intent(FillInfoActivity.this, HomeActivity.class));
                            finish();
                        } else {
                            VolleyError volleyError = new VolleyError(resp.resultDesc);
                            handleError(volleyError);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                handleError(error);
            }
        });

        RequestManager.addRequest(request, this);
    }

    /**
     * Maps Volley's network, parse, server and timeout errors to string resources; anything else,
     * including the wrapped server result, is toasted with its own message.
     */
    public void handleError(VolleyError error) {
        String msg;
        if (error instanceof NetworkError) {
            msg = getResources().getString(R.string.error_network);
        } else if (error instanceof ParseError) {
            msg = getResources().getString(R.string.error_parse);
        } else if (error instanceof ServerError) {
            msg = getResources().getString(R.string.error_server);
        } else if (error instanceof TimeoutError) {
            msg = getResources().getString(R.string.error_timeout);
        } else {
            msg = error.getMessage();
        }
        ToastUtil.showToast(this, msg);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the previous avatar or factory in place.
        if (resultCode == RESULT_OK) {
            if (requestCode == EDIT_AVATAR_REQUEST_CODE && data != null) {
                Bitmap bitmap = data.getExtras().getParcelable("data");
                // The tag keeps the original bitmap for upload while the view shows a circular
                // copy.
                imgAvatar.setTag(bitmap);
                imgAvatar.setImageBitmap(CircleBitmap.getcircleBitmap(bitmap));

            }

            if (requestCode == EDIT_FACTORY_REQUEST_CODE && data != null) {
                FactoryObject factoryObject = (FactoryObject) data.getSerializableExtra("Intent_Factory_Model");

                tvFactory.setText(factoryObject.getValue());
                // The key stored here is what submit sends as enterpriseCode.
                tvFactory.setTag(factoryObject.getKey());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The sure button finishes the activity; dismissing the dialog keeps the user on the form.
        ConfirmDialogFragment confirmDialogFragment = ConfirmDialogFragment.newInstance("您还没有完善个人信息，是否退出？");
        confirmDialogFragment.setOnDialogButtonClickListener(new OnDialogButtonClickListener() {
            @Override
            public void onClickSure(Object object) {
                finish();
            }
        });
        confirmDialogFragment.show(getSupportFragmentManager(), "dialog");
    }
}
