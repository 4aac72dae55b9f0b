/*
 * Shows the current user's membership card: name, a numeric id, VIP level icon, expiry text, and
 * an action button whose label and listener depend on the level. onCreate requests user info for
 * the stored user code, and message 7005 delivers a UserModel to showUserInfo, which finishes by
 * calling showVipButton. onActivityResult handles results from screens started elsewhere: request
 * 0 opens VipApplyActivity, and requests 1 and 2 show a success dialog and reload the user info.
 */
package com.calrenia.xiabanyue.ui.activity.recharge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.api.UserApi;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.activity.im.DrawblePreviewActivity;
import com.calrenia.xiabanyue.ui.fragment.dialog.MessageDialog;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionItem;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MembersCenterActivity extends BaseActivity {

	@ViewInject(R.id.action_bar)
	private ActionBar actionBar;

	@ViewInject(R.id.icon)
	private SimpleDraweeView avatarView;
	@ViewInject(R.id.real_name)
	private TextView nameText;
	@ViewInject(R.id.user_code)
	private TextView idText;
	@ViewInject(R.id.level_row)
	private View levelRow;
	@ViewInject(R.id.level_icon)
	private ImageView levelIcon;
	@ViewInject(R.id.level_desc)
	private TextView levelDesc;
	@ViewInject(R.id.gold_card)
	private View goldCard;
	@ViewInject(R.id.silver_card)
	private View silverCard;
	@ViewInject(R.id.upgrade)
	private TextView upgradeButton;
	/**
	 * Kept so onActivityResult can request the user info again with the same code.
	 */
	private String userCode;

	private void showUserInfo(UserModel user) {
		if (user != null) {
			nameText.setText(user.getRealName());

			// The user code is parsed as hexadecimal and shown in decimal, e.g. "1a" is shown as
			// "26". A code that is not valid hex or exceeds the int range makes Integer.parseInt
			// throw NumberFormatException.
			String userid = String.valueOf(Integer.parseInt(user.getUserCode(),
					16));
			idText.setText(userid);

			// A vertical gradient from #ece1ec to black across the first 90 pixels, clamped beyond
			// that. The same shader is used for both the name text and the id text.
			Shader mShader = new LinearGradient(0, 0, 0, 90, Color.parseColor("#ece1ec"),
					Color.parseColor("#000000"), Shader.TileMode.CLAMP);
			nameText.getPaint().setShader(mShader);
			idText.getPaint().setShader(mShader);

			// vip_level_desc is formatted with the level name and the expiry date. An empty or
			// null expiry is replaced with "" so String.format does not insert "null".
			String hint = getString(R.string.vip_level_desc);
			String expDate = user.getVipExpDate();
			int strResId = 0;
			if (TextUtils.isEmpty(expDate)) {
				expDate = "";
			}
			// Level 1 is silver and level 2 is gold. Any other level hides the name, id and level
			// row, shows the common mini card, and leaves hint unformatted.
			if (user.getVipLvl() == 1) {
				levelIcon.setImageResource(R.drawable.silver_card_icon);
				strResId= R.drawable.silver_mini_card;
				hint = String.format(hint, "银卡", expDate);

				goldCard.setVisibility(View.GONE);
				silverCard.setVisibility(View.VISIBLE);
			} else if (user.getVipLvl() == 2) {
				levelIcon.setImageResource(R.drawable.gold_card_icon);
				strResId= R.drawable.gold_mini_card;
				hint = String.format(hint, "金卡", expDate);
				goldCard.setVisibility(View.VISIBLE);
				silverCard.setVisibility(View.GONE);
			} else {
				strResId= R.drawable.common_mini_card;
				nameText.setVisibility(View.GONE);
				idText.setVisibility(View.GONE);
				levelRow.setVisibility(View.GONE);
			}

			// Builds a local-resource URI whose path is the drawable id, so the drawee view loads
			// the chosen card image.
			Uri uri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
					.path(String.valueOf(strResId)).build();

			avatarView.setImageURI(uri);
			levelDesc.setText(hint);
		}
		// Runs even when user is null, and in that case showVipButton changes nothing.
		showVipButton(user);
	}

	/**
	 * Level 1 gets an upgrade action, level 2 gets a disabled button, and any other level gets an
	 * apply action. A click listener is set only in the two enabled cases.
	 */
	private void showVipButton(UserModel user) {
		if (user != null) {
			upgradeButton.setVisibility(View.VISIBLE);
			if (user.getVipLvl() == 1) {
				upgradeButton.setEnabled(true);
				upgradeButton.setText("升级会员");
				upgradeButton.setBackgroundResource(R.drawable.selector_comment_btn_bg);
				upgradeButton.setOnClickListener(new UpgradeClickListener(this));
			} else if (user.getVipLvl() == 2) {
				upgradeButton.setEnabled(false);
				upgradeButton.setText("您已经是金卡会员");
				upgradeButton.setBackgroundResource(R.drawable.members_btn_bg);
			} else {
				upgradeButton.setEnabled(true);
				upgradeButton.setText("申请会员");
				upgradeButton.setBackgroundResource(R.drawable.selector_comment_btn_bg);
				upgradeButton.setOnClickListener(new ApplyClickListener(this, user));
			}
		}
	}

	@OnClick(R.id.scode)
	private void onScodeClick(View v) {
		// Opens the preview screen with the drawable id of the code image as the "resId" extra.
		Intent intent = new Intent(this, DrawblePreviewActivity.class);
		intent.putExtra("resId", R.drawable.scode_icon);
		startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_members_center;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Message 7005 carries a ResponseObject whose getData() is cast to UserModel.
		case 7005:
			ResponseObject result2 = (ResponseObject) msg.obj;
			UserModel userModel = (UserModel) result2.getData();
			showUserInfo(userModel);
			break;
		case 1002:
			com.android.volley.VolleyError error = (com.android.volley.VolleyError) msg.obj;
			handleError(error);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled. Any other result, or a request code other than 0, 1
		// or 2, is ignored.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 0) {
				startActivity(new Intent(this, VipApplyActivity.class));
			} else if (requestCode == 1 || requestCode == 2) {
				MessageDialog.newInstance("恭喜您支付成功")
						.show(getSupportFragmentManager(), "dialog");
				UserApi.getInstance().getUserInfo(userCode, handler);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userCode = WorkApp.getUserCode();
		actionBar.setActionbarTitle(R.string.members_center_title);
		actionBar.setHomeAction(new SimpleActionItem(R.drawable.top_back, new MembersBackClickListener(this)));
		actionBar.addAction(new SimpleActionItem(ActionItem.ActionType.Image, R.drawable.actionbar_common_question_bg, new MembersHelpClickListener(this)));
		UserApi.getInstance().getUserInfo(userCode, handler);
	}

}
