/*
 * Lets the logged-in user edit their profile and save it to the server. initView takes the login
 * user from WorkApp and loadDataToUi fills each TextViewIndicate. Each field's content holds the
 * text to show and its tag holds the code to send. Pickers, dialogs and child activities update
 * both, and the avatar Bitmap waits in the ImageView's tag. submit builds the body with
 * getParams_2 and posts it. On result 10000 handleData replaces the stored login user, broadcasts
 * an update and finishes, while any failure ends in a toast from handleError.
 */
package com.calrenia.xiabanyue.activity.zone;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calrenia.xiabanyue.BaseActivity;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.actionbar.Action;
import com.calrenia.xiabanyue.actionbar.ActionBar;
import com.calrenia.xiabanyue.actionbar.ActionItem;
import com.calrenia.xiabanyue.activity.TextInputActivity;
import com.calrenia.xiabanyue.activity.register.SelectFactoryActivity;
import com.calrenia.xiabanyue.bitmap.CircleBitmap;
import com.calrenia.xiabanyue.fragment.DatePickerFragment;
import com.calrenia.xiabanyue.fragment.IndustryDialogFragment;
import com.calrenia.xiabanyue.fragment.KeyValueDialogFragment;
import com.calrenia.xiabanyue.fragment.RegionDialogFragment;
import com.calrenia.xiabanyue.impl.OnDialogButtonClickListener;
import com.calrenia.xiabanyue.impl.OnRegionDialogButtonClickListener;
import com.calrenia.xiabanyue.model.CityModel;
import com.calrenia.xiabanyue.model.FactoryObject;
import com.calrenia.xiabanyue.model.IndustryModel;
import com.calrenia.xiabanyue.model.KeyValueModel;
import com.calrenia.xiabanyue.model.UserObject;
import com.calrenia.xiabanyue.photo.PhotoBucketActivity;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.utils.KeyValueUtils;
import com.calrenia.xiabanyue.utils.MethodUtil;
import com.calrenia.xiabanyue.utils.TimeUtils;
import com.calrenia.xiabanyue.utils.ToastUtil;
import com.calrenia.xiabanyue.view.TextViewIndicate;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改用户资料
 * 
 */
public class UserInfoEditActivity extends BaseActivity {
	/**
	 * These request codes let onActivityResult tell apart the three child activities started from
	 * this screen; each must stay distinct.
	 */
	private static final int EDIT_NAME_REQUEST_CODE = 0;
	private static final int EDIT_AVATAR_REQUEST_CODE = 1;
	private static final int EDIT_FACTORY_REQUEST_CODE = 2;

	@ViewInject(R.id.actionbar)
	private ActionBar actionbar;
	@ViewInject(R.id.avatar)
	private ImageView avatarImageView;
	@ViewInject(R.id.tvi_factory)
	private TextViewIndicate tviFactory;
	@ViewInject(R.id.tvi_nickname)
	private TextViewIndicate tviNickName;
	@ViewInject(R.id.tvi_shape)
	private TextViewIndicate tviShape;
	@ViewInject(R.id.tvi_height)
	private TextViewIndicate tviHeight;
	@ViewInject(R.id.tvi_birthday)
	private TextViewIndicate tviBirthday;
	@ViewInject(R.id.tvi_now_live)
	private TextViewIndicate tviNowLive;
	@ViewInject(R.id.tvi_home_live)
	private TextViewIndicate tviHomeLive;
	@ViewInject(R.id.tvi_industry)
	private TextViewIndicate tviIndustry;
	@ViewInject(R.id.tvi_income)
	private TextViewIndicate tviIncome;
	/**
	 * Login user read in initView; after a save only its token is reused, copied onto the user
	 * object the server returns.
	 */
	private UserObject userObject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getCotentView() {
		return R.layout.edit_usr_info;
	}

	/**
	 * Reads the login user before wiring the action bar, since loadDataToUi dereferences it; the
	 * home action goes back without saving and the text action calls submit.
	 */
	@Override
	protected void initView() {
		userObject = WorkApp.getLoginUserObject();

		actionbar.setLabel(R.string.title_edit_info);
		actionbar.setHomeAction(new ActionItem(R.drawable.actionbar_back_selector, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}));
		actionbar.addAction(new ActionItem(Action.ActionMode.Text, R.string.btn_save, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		}));

		loadDataToUi(userObject);
	}

	/**
	 * 加载数据到界面各个控件上
	 * 
	 * @param userObject
	 */
	private void loadDataToUi(UserObject userObject) {
		WorkApp.finalBitmap.displayAvatar(avatarImageView, userObject.getHeadUrl());

		// The shape tag is set only when the stored key matches a known entry; otherwise it stays
		// null and getParams_2 sends "" for bodilyForm.
		KeyValueModel kvm = KeyValueUtils.findShapeByKey(userObject.getBodilyForm());// 体型
		if (kvm != null) {
			tviShape.setContent(kvm.getValue());
			tviShape.setTag(kvm.getKey());
		}

		// 身高
		if (userObject.getHeight() != 0) {
			tviHeight.setContent(userObject.getHeight() + "cm");
			tviHeight.setTag(userObject.getHeight());
		}

		tviNickName.setContent(userObject.getName());// 昵称
		tviBirthday.setContent(userObject.getBirtaday());// 生日

		// 省份 市
		tviNowLive.setContent(new StringBuilder(String.valueOf(userObject.getNowProvinceName())).append(userObject.getNowtownName()).toString());
		tviNowLive.setTag(userObject.getNowtown());
		// 省份 市
		tviHomeLive.setContent(new StringBuilder(String.valueOf(userObject.getHomeProvinceName())).append(userObject.getHometownName()).toString());
		tviHomeLive.setTag(userObject.getHometown());

		// Industry and enterprise tags take the stored codes directly, so unlike shape and income
		// they are never checked against a list.
		tviIndustry.setContent(userObject.getJob());// 行业
		tviIndustry.setTag(userObject.getJobCode());
		tviFactory.setContent(userObject.getEnterpriseName());// 企业
		tviFactory.setTag(userObject.getEnterpriseCode());

		kvm = KeyValueUtils.findIncomeByKey(userObject.getSalary());// 收入
		if (kvm != null) {
			tviIncome.setContent(kvm.getValue());
			tviIncome.setTag(kvm.getKey());
		}
	}

	@OnClick({ R.id.avatar_ll, R.id.tvi_nickname, R.id.tvi_height, R.id.tvi_shape, R.id.tvi_birthday, R.id.tvi_now_live, R.id.tvi_home_live, R.id.tvi_industry,
			R.id.tvi_income, R.id.tvi_factory })
	private void onClick(View v) {
		// Routes each injected click to its editor; picker results only change the UI, and nothing
		// reaches the server until submit.
		switch (v.getId()) {
		case R.id.avatar_ll:
			setAvatar();
			break;
		case R.id.tvi_nickname:
			setNickName();// 昵称
			break;
		case R.id.tvi_height:
			setHeight();// 身高
			break;
		case R.id.tvi_shape:
			setShape();// 体形
			break;
		case R.id.tvi_birthday:
			setBirthday();// 生日
			break;
		case R.id.tvi_now_live:
			setNowtown();// 现居住地
			break;
		case R.id.tvi_home_live:
			setHometown();// 家庭所在地
			break;
		case R.id.tvi_industry:
			setIndustry();// 行业
			break;
		case R.id.tvi_income:
			setIncome();// 收入范围
			break;
		case R.id.tvi_factory:
			setFactory();// 所在企业
			break;
		default:
			break;
		}
	}

	/**
	 * 选择头像
	 */
	private void setAvatar() {
		Intent intent = new Intent(this, PhotoBucketActivity.class);
		// The result comes back under EDIT_AVATAR_REQUEST_CODE, where onActivityResult expects a
		// Bitmap in the "data" extra.
		intent.setAction("intent.action.photo.avatar");
		startActivityForResult(intent, EDIT_AVATAR_REQUEST_CODE);
	}

	/**
	 * 设置所在工厂
	 */
	private void setFactory() {
		Intent intent = new Intent(this, SelectFactoryActivity.class);
		startActivityForResult(intent, EDIT_FACTORY_REQUEST_CODE);
	}

	/**
	 * 设置收入范围
	 */
	private void setIncome() {
		ArrayList<KeyValueModel> list = KeyValueUtils.getInComeList();
		KeyValueDialogFragment dialogFragment = KeyValueDialogFragment.newInstance("收入", list);
		dialogFragment.show(getSupportFragmentManager(), "dialog");
		// show() only schedules the fragment transaction, so setting the listener right after it
		// still happens before the user can pick.
		dialogFragment.setOnDialogButtonClickListener(new OnDialogButtonClickListener() {

			@Override
			public void onClickSure(Object o) {
				KeyValueModel kvm = (KeyValueModel) o;
				// The chosen entry's key becomes the tag that getParams_2 sends as salary, and its
				// value is shown.
				tviIncome.setContent(kvm.getValue());
				tviIncome.setTag(kvm.getKey());
			}
		});
	}

	/**
	 * 设置身材
	 */
	private void setShape() {
		ArrayList<KeyValueModel> list = KeyValueUtils.getShapeList();
		KeyValueDialogFragment dialogFragment = KeyValueDialogFragment.newInstance("体型", list);
		dialogFragment.show(getSupportFragmentManager(), "dialog");
		dialogFragment.setOnDialogButtonClickListener(new OnDialogButtonClickListener() {

			@Override
			public void onClickSure(Object o) {
				KeyValueModel kvm = (KeyValueModel) o;
				// Same key/value handling as income: key is sent as bodilyForm, value is
				// displayed.
				tviShape.setContent(kvm.getValue());
				tviShape.setTag(kvm.getKey());
			}
		});
	}

	/**
	 * 设置身高
	 */
	private void setHeight() {
		ArrayList<KeyValueModel> list = KeyValueUtils.getHeightList();
		KeyValueDialogFragment dialogFragment = KeyValueDialogFragment.newInstance("身高", list);
		dialogFragment.show(getSupportFragmentManager(), "dialog");
		dialogFragment.setOnDialogButtonClickListener(new OnDialogButtonClickListener() {

			@Override
			public void onClickSure(Object o) {
				KeyValueModel kvm = (KeyValueModel) o;
				// Here the dialog's value text replaces the "170cm" form set by loadDataToUi, and
				// the key becomes the height tag.
				tviHeight.setContent(kvm.getValue());
				tviHeight.setTag(kvm.getKey());
			}
		});
	}

	/**
	 * 设置生日
	 */
	private void setBirthday() {
		String text = tviBirthday.getContent();
		// The picker opens on the date currently shown in the field, not on the stored user's
		// birthday.
		Date date = TimeUtils.parseToDate(text);
		int oldYear = TimeUtils.getYear(date);
		int oldMonth = TimeUtils.getMonth(date);
		int oldDay = TimeUtils.getDay(date);

		DatePickerFragment datePickerFragment = DatePickerFragment.newInstance("生日", oldYear, oldMonth, oldDay);
		datePickerFragment.setOnDataChange(new DatePickerFragment.DataChange() {

			@Override
			public void onDataChange(int year, int month, int day) {
				// getInstance starts from the current moment, but only year, month and day are set
				// and the format drops the time. The month goes straight into Calendar.MONTH,
				// which counts from 0.
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, month);
				calendar.set(Calendar.DAY_OF_MONTH, day);

				// Written as yyyy-MM-dd text only; birthday has no tag, and getParams_2 sends this
				// content as-is.
				tviBirthday.setContent(TimeUtil.toStrDateFromCalendarByFormat(calendar, "yyyy-MM-dd"));
			}
		});
		datePickerFragment.show(getSupportFragmentManager(), "dialog");
	}

	private void submit() {
		// Both the success and the error listener dismiss this dialog before handling the outcome.
		showLoadingDialog("正在保存用户资料...");

		String url = RequestUrl.URL_BASE;
		JSONObject data = getParams_2();

		// Every call goes to URL_BASE; the path "/user/updateUserInfo" is passed to buildParams
		// together with the field data.
		JSONObject jsonRequest = RequestParams.buildParams(this, "/user/updateUserInfo", data);

		DLog.d("DEBUG", "jsonRequest = " + jsonRequest.toString());

		Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				dismissLoadingDialog();

				DLog.d("DEBUG", "response = " + response.toString());

				// ParentType supplies the generic type, so Gson yields ResponseObject<UserObject>
				// with data already parsed as a UserObject.
				ParentType type = new ParentType(ResponseObject.class, UserObject.class);
				ResponseObject<UserObject> resp = new Gson().fromJson(response.toString(), type.getType());
				// Only 10000 counts as success. Any other code wraps resultDesc in a plain
				// VolleyError, which handleError's last branch shows as-is.
				if (resp.result == 10000) {
					handleData(resp);
				} else {
					VolleyError error = new VolleyError(resp.resultDesc);
					handleError(error);
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissLoadingDialog();

				handleError(error);
			}
		};

		JsonRequest<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, jsonRequest, responseListener, errorListener);
		RequestManager.addRequest(request, this);
	}

	/**
	 * 保存成功操作
	 * 
	 * @param resp
	 */
	private void handleData(ResponseObject<UserObject> resp) {
		ToastUtil.showToast(this, "保存成功");

		// Token is carried over from the old user before the reply replaces the login user, so
		// later requests still have it.
		resp.data.setToken(userObject.getToken());
		DLog.d("debug", "headUrl" + resp.data.getHeadUrl());
		WorkApp.setLoginUserObject(resp.data);

		// Broadcast first, then RESULT_OK for the caller, then close; this screen is not reused
		// after a save.
		sendBroadcast(new Intent("intent.action.update_userinfo"));
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * 保存失败操作
	 * 
	 * @param error
	 */
	public void handleError(VolleyError error) {
		String msg;

		// Known Volley subclasses map to string resources. Anything else, including a server-side
		// failure from submit, shows the error's own message.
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

	/**
	 * Builds the update body from the UI, not from userObject. A null tag becomes "", and height,
	 * shape and salary tags are trimmed.
	 */
	private JSONObject getParams_2() {
		String nowCityCode = tviNowLive.getTag() == null ? "" : tviNowLive.getTag().toString();
		String homeCityCode = tviHomeLive.getTag() == null ? "" : tviHomeLive.getTag().toString();
		String industryCode = tviIndustry.getTag() == null ? "" : tviIndustry.getTag().toString();
		String nikename = tviNickName.getContent();
		String birtaday = tviBirthday.getContent();
		String height = tviHeight.getTag() == null ? "" : tviHeight.getTag().toString().trim();
		String bodilyForm = tviShape.getTag() == null ? "" : tviShape.getTag().toString().trim();
		String salary = tviIncome.getTag() == null ? "" : tviIncome.getTag().toString().trim();

		// Enterprise code comes from the tag set by loadDataToUi or by the factory picker result.
		String factoryCode = tviFactory.getTag() == null ? "" : tviFactory.getTag().toString();
		JSONObject params = null;
		// If a put throws, the partly filled object is still returned, because params is created
		// before the first put.
		try {
			params = new JSONObject();
			params.put("nikename", nikename);
			params.put("nowCityCode", nowCityCode);
			params.put("homeCityCode", homeCityCode);
			params.put("birtaday", birtaday);
			params.put("height", height);
			params.put("bodilyForm", bodilyForm);
			params.put("salary", salary);
			params.put("jobCode", industryCode);
			params.put("enterpriseCode", factoryCode);

			// headImg is sent only when a new avatar was picked on this screen. It encodes the
			// uncropped bitmap; the circle version is just for display.
			if (avatarImageView.getTag() != null) {
				params.put("headImg", MethodUtil.bitmaptoString((Bitmap) avatarImageView.getTag()));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	private void setNickName() {
		Intent intent = new Intent();
		intent.putExtra("hint", "填写昵称");
		intent.putExtra("text", tviNickName.getContent());
		// TextInputActivity gets the hint, the current name, a 9-character limit and a flag
		// forbidding empty input; the edit comes back in the "text" extra.
		intent.putExtra("maxLength", 9);
		intent.putExtra("couldBeNull", false);
		intent.setClass(this, TextInputActivity.class);
		startActivityForResult(intent, EDIT_NAME_REQUEST_CODE);
	}

	/**
	 * 设置行业
	 */
	private void setIndustry() {
		IndustryDialogFragment dialogFragment = IndustryDialogFragment.newInstance();
		dialogFragment.show(getSupportFragmentManager(), "dialog");
		dialogFragment.setOnDialogButtonClickListener(new OnDialogButtonClickListener() {

			@Override
			public void onClickSure(Object object) {
				IndustryModel industryModel = (IndustryModel) object;
				tviIndustry.setContent(industryModel.getValue());
				// The industry key is read straight from the model's field and becomes the jobCode
				// tag.
				tviIndustry.setTag(industryModel.key);

			}
		});
	}

	/**
	 * 设置家乡
	 */
	private void setHometown() {
		RegionDialogFragment dialogFragment = RegionDialogFragment.newInstance();
		dialogFragment.show(getSupportFragmentManager(), "dialog");
		dialogFragment.setOnRegionDialogButtonClickListener(new OnRegionDialogButtonClickListener() {

			@Override
			public void onClickSure(CityModel provinceCityModel, CityModel cityCityModel) {
				// Shows province plus city name, but only the city key is kept, as homeCityCode.
				tviHomeLive.setContent(new StringBuilder(String.valueOf(provinceCityModel.value)).append(cityCityModel.value).toString());
				tviHomeLive.setTag(cityCityModel.key);
			}
		});
	}

	/**
	 * 设置现居住地
	 */
	private void setNowtown() {
		RegionDialogFragment dialogFragment = RegionDialogFragment.newInstance();
		dialogFragment.show(getSupportFragmentManager(), "dialog");
		dialogFragment.setOnRegionDialogButtonClickListener(new OnRegionDialogButtonClickListener() {

			@Override
			public void onClickSure(CityModel provinceCityModel, CityModel cityCityModel) {
				// Same as setHometown, but the city key becomes the nowCityCode tag.
				tviNowLive.setContent(new StringBuilder(String.valueOf(provinceCityModel.value)).append(cityCityModel.value).toString());
				tviNowLive.setTag(cityCityModel.key);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; a cancelled child activity leaves its field
		// unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case EDIT_NAME_REQUEST_CODE:
				tviNickName.setContent(data.getStringExtra("text"));
				break;
			case EDIT_AVATAR_REQUEST_CODE:
				if (data != null) {
					// The circle-cropped copy is displayed while the original bitmap is kept in
					// the tag for upload by getParams_2.
					Bitmap bitmap = data.getExtras().getParcelable("data");
					avatarImageView.setImageBitmap(CircleBitmap.getcircleBitmap(bitmap));
					avatarImageView.setTag(bitmap);
				}
				break;

			case EDIT_FACTORY_REQUEST_CODE:
				if (data != null) {
					// SelectFactoryActivity returns a FactoryObject under "Intent_Factory_Model";
					// its key becomes enterpriseCode.
					FactoryObject factoryObject = (FactoryObject) data.getSerializableExtra("Intent_Factory_Model");
					tviFactory.setContent(factoryObject.getValue());
					tviFactory.setTag(factoryObject.getKey());
				}
				break;
			default:
				break;
			}
		}
	}
}
