/*
 * Collects a new user's profile (avatar, gender, nickname, birthday, factory, identity type and
 * signature), saves it through UserApi and then opens HomeActivity. Album and camera photos both
 * go through cropImage. The cropped bitmap comes back to onImageBitmap and is kept as the avatar
 * view's tag, and the chosen factory key is kept as the factory view's tag. submitProfile reads
 * those tags together with the selected state of the gender views. Replies arrive on the handler
 * as what 1001 or 1002.
 */
package com.calrenia.xiabanyue.ui.activity.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.android.volley.ServerError;
import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.UserApi;
import com.calrenia.xiabanyue.model.FactoryModel;
import com.calrenia.xiabanyue.photo.SelectedImages;
import com.calrenia.xiabanyue.ui.activity.AvatarActivity;
import com.calrenia.xiabanyue.ui.activity.HomeActivity;
import com.calrenia.xiabanyue.ui.activity.SelectFactoryActivity;
import com.calrenia.xiabanyue.ui.fragment.dialog.ConfirmDialog;
import com.calrenia.xiabanyue.ui.fragment.dialog.DatePickerDialog;
import com.calrenia.xiabanyue.ui.fragment.dialog.MessageDialog;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionItem;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.util.DateUtils;
import com.calrenia.xiabanyue.util.EmojiUtils;
import com.calrenia.xiabanyue.util.ImageUtils;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.util.bitmap.BitmapScaler;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Date;

public class FillInfoActivity extends AvatarActivity implements OnCheckedChangeListener{

    @ViewInject(R.id.actionBar)
    private ActionBar actionBar;
    
    @ViewInject(R.id.avatarImage)
    private ImageView avatarImage;

    @ViewInject(R.id.maleView)
    private TextView maleView;
    @ViewInject(R.id.femaleView)
    private TextView femaleView;
    
    @ViewInject(R.id.nicknameInput)
    private EditText nicknameInput;

    /**
     * Package-visible, unlike its neighbours; clickBirthday reads its text as the picker's
     * starting date, and submitProfile reads it as the birthday to send.
     */
    @ViewInject(R.id.birthdayText)
    TextView birthdayText;

    @ViewInject(R.id.factoryText)
    private TextView factoryText;
    
    @ViewInject(R.id.signatureInput)
    private EditText signatureInput;

    @ViewInject(R.id.genderGroup)
    private RadioGroup genderGroup;

    /** 性别提示Dialog是否已显示过 */
    private boolean genderLocked = false;
    
    /**
     * 单选组选中的类型 (0-3)
     */
    private int identityType = 0;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_fill_info;
    }
    
    @Override
    public void onImageBitmap(Bitmap bitmap) {
        // The view shows what BitmapScaler.scale returns, while the tag keeps the bitmap as
        // received; submitProfile encodes the tag, not the displayed image.
        avatarImage.setImageBitmap(BitmapScaler.scale(bitmap));
        avatarImage.setTag(bitmap);
    }
    
    @Override
    public void handleError(VolleyError e) {
        // Error types are tested in order: NetworkError, ServerError, AuthFailureError,
        // ParseError. Any other VolleyError, for example Volley's TimeoutError, shows its own
        // message.
        ToastUtils.showToast(FillInfoActivity.this, 
                e instanceof com.android.volley.NetworkError ? getResources().getString(R.string.result_network_error) : 
                    e instanceof ServerError ? getResources().getString(R.string.result_server_error) :
                        e instanceof AuthFailureError ? getResources().getString(R.string.result_auth_error) :
                            e instanceof ParseError ? getResources().getString(R.string.result_parse_error) : e.getMessage());
    }

    @Override
    public void onPhotosSelected(String[] paths) {
        // A null array means nothing was picked and is ignored. Only the first path is used, since
        // preparePhotoPick turns multi-select off.
        if(paths != null){
            LogUtils.d("onAlbumCallback ============" + paths.length);
            LogUtils.d("onAlbumCallback ============" + paths[0]);
            Uri avatarUri = (Uri.parse("file://" + paths[0]));
            cropImage(avatarUri);
        }
    }
    
    /**
     * 初始化view
     */
    @Override
    protected void initData() {
        super.initData();
        
        actionBar.setActionbarTitle(R.string.title_fill_info);
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.title_back_icon,
                new BackClickListener(this)));
        // The text action on the right of the action bar is the screen's "finish" entry, handled
        // by FillInfoNextListener.
        actionBar.addAction(new SimpleActionItem(ActionItem.ActionType.Text, R.string.finish_fill_profile
                , new FillInfoNextListener(this)));
        
        // The identity radio group reports to onCheckedChanged, which keeps identityType in step
        // with the checked button.
        genderGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onPhotoUri(Uri avatarPath) {
        String path = getPathFromUri(avatarPath);
        LogUtils.d("onCameraCallback ============" + path);
        Uri avatarUri = (Uri.parse("file://" + path));
        cropImage(avatarUri);
    }
    
    @OnClick(R.id.avatarImage)
    public void clickAvatar(View view){
        showPhotoPicker();
    }
    
    @OnClick(R.id.birthdayText)
    public void clickBirthday(View view){
        String dateMark = birthdayText.getText().toString().trim();
        // The current birthday text seeds the picker, so reopening it starts at the date already
        // chosen; how empty text is parsed is up to DateUtils.parseDate.
        Date birth = DateUtils.parseDate(dateMark);
        DatePickerDialog birthPicker = DatePickerDialog.newInstance("生日"
                , DateUtils.getYear(birth) , DateUtils.getMonth(birth), DateUtils.getDayOfMonth(birth));
        birthPicker.setDateSetListener(new BirthdayPickListener(this));
        birthPicker.show(getSupportFragmentManager(), "dialog");
    }
    
    @OnClick(R.id.factoryText)
    public void clickChooseFactory(View view){
        // Request code 1 is the one onActivityResult matches to read the chosen factory.
        startActivityForResult(new Intent(this, SelectFactoryActivity.class), 1);
    }
    
    @OnClick(R.id.femaleView)
    public void clickFemale(View view){
        // Gender is kept only as the selected state of these two views, one on and one off;
        // submitProfile reads it from them.
        femaleView.setSelected(true);
        maleView.setSelected(false);
        // Shared by both gender views, so the warning that gender cannot be changed appears once,
        // on whichever is tapped first.
        if(!genderLocked){
            genderLocked = true;
            MessageDialog.newInstance("注册成功后，性别不可修改").show(getSupportFragmentManager(), "dialog");
        }
    }
    
    @OnClick(R.id.maleView)
    public void clickMale(View view){
        femaleView.setSelected(false);
        maleView.setSelected(true);
        if(!genderLocked){
            genderLocked = true;
            MessageDialog.newInstance("注册成功后，性别不可修改").show(getSupportFragmentManager(), "dialog");
        }
    }
    
    
    @Override
    public void preparePhotoPick() {
        // Single selection keeps onPhotosSelected down to one path.
        SelectedImages.getInstance().setMultiSelect(false);
    }
    
    final void submitProfile(){
        String nickname = nicknameInput.getText().toString().trim();
        String birth = birthdayText.getText().toString().trim();
        String signature = signatureInput.getText().toString().trim();
        
        String factory = null;
        // The tag holds the factory key set in onActivityResult. With no factory chosen it becomes
        // "", so the isEmpty check below rejects it.
        if(factoryText.getTag() == null){
            factory = "";
        } else {
            factory = factoryText.getTag().toString();
        }
        
        // Checks run in this order: avatar, gender, nickname, birthday, factory, then nickname
        // characters. The first failure shows a toast and no request is sent.
        if(avatarImage.getTag() != null){
            Bitmap avatarBitmap = (Bitmap)avatarImage.getTag();
            // The avatar is Base64-encoded before the other checks run, so this work is done even
            // when a later check fails.
            String avatar  = ImageUtils.toBase64(avatarBitmap);
            // Sent as 1 for male and 2 for female; 0 is never sent, because having neither view
            // selected returns early.
            int gender = 0;
            
            if(maleView.isSelected()){
                gender = 1;
            } else {
                if(femaleView.isSelected()){
                    gender = 2;
                } else {
                    ToastUtils.showToast(FillInfoActivity.this, "请选择性别");
                    return;
                }
            }
            if(TextUtils.isEmpty(nickname)){
                ToastUtils.showToast(FillInfoActivity.this, "请输入昵称");
            } else if(TextUtils.isEmpty(birth)){
                ToastUtils.showToast(FillInfoActivity.this, "请输入生日");
            } else if(TextUtils.isEmpty(factory)){
                ToastUtils.showToast(FillInfoActivity.this, "请选择工厂");
            } else if(!EmojiUtils.isLegal(nickname)){
                ToastUtils.showToast(FillInfoActivity.this, "昵称包含非法的字符");
            } else {
                // identityType is whatever the radio group last reported, 0 if it was never
                // changed.
                saveUserInfo(nickname, birth, factory, avatar, gender, identityType, signature);
            }
        } else {
            ToastUtils.showToast(FillInfoActivity.this, "请选择头像");
        }
    }
    
    /**
     * 保存用户基本资料
     * @param nickname 昵称
     * @param birth 生日
     * @param factory 所属工厂
     * @param avatar 头像
     * @param gender 性别
     * @param type 类型
     * @param signature 签名
     */
    private void saveUserInfo(String nickname, String birth, String factory, String avatar, int gender, int type, String signature){
        // The loading dialog is dismissed in handleMessage on both 1001 and 1002.
        showLoadingDialog("正在保存用户资料...");
        UserApi.getInstance().updateUserInfo(nickname, birth, factory, avatar, gender, type, signature, handler);
    }
    
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        
        LogUtils.d("what:" + msg.what);
        
        switch(msg.what){
            case 1001:
                dismissLoadingDialog();
                // finish after starting HomeActivity takes this screen off the back stack, so back
                // from home does not return here.
                startActivity(new Intent(FillInfoActivity.this, HomeActivity.class));
                finish();
                break;
            case 1002:
                dismissLoadingDialog();
                handleError((VolleyError)msg.obj);
                break;
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Only request 1 with result data is handled; a picker closed without data leaves the
        // previous factory in place.
        if(requestCode == 1 && data != null){
            FactoryModel factory = (FactoryModel)data.getSerializableExtra("Intent_Factory_Model");
            // The text shows the factory's value, while the tag stores its key, which is what
            // submitProfile sends.
            factoryText.setText(factory.getValue());
            factoryText.setTag(factory.getKey());
        }
    }
    
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back alone never leaves the screen; leaving is
        // left to the dialog's positive listener.
        ConfirmDialog tip = ConfirmDialog.newInstance("您还没有完善个人信息，是否退出？");
        tip.setPositiveListener(new DialogCancelFinishListener(this, tip));
        tip.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(group == genderGroup){
            // Maps the four radio ids to 0 to 3; for example, checking genderArtificer sets 2. An
            // unknown id leaves the previous value.
            switch (checkedId) {
            case R.id.genderDefault:
                identityType = 0;
                break;
            case R.id.genderAdministrative:
                identityType = 1;
                break;
            case R.id.genderArtificer:
                identityType = 2;
                break;
            case R.id.genderFactory:
                identityType = 3;
                break;

            default:
                break;
            }
        }
    }
    
}
