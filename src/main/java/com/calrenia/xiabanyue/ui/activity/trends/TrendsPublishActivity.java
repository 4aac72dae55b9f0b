/*
 * Lets the user compose and publish a trend in one of three modes taken from the intent's "mode"
 * extra: text only, text with images, or text with one video. Images live in the shared
 * SelectedImages list and are mirrored in the grid adapter; the image dialog, camera, topic list
 * and video album all return through onActivityResult. sendTrends checks the draft, gathers files
 * and the saved location, and calls MomentApi.sendMoment, whose reply in handleMessage either
 * finishes the screen or re-enables sending. Draft text is saved on destroy and reloaded on the
 * next start unless a topic is passed in.
 */
package com.calrenia.xiabanyue.ui.activity.trends;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenia.xiabanyue.PrefKeys;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.MomentApi;
import com.calrenia.xiabanyue.model.EmojiModel;
import com.calrenia.xiabanyue.model.VideoModel;
import com.calrenia.xiabanyue.photo.ImagePreviewActivity;
import com.calrenia.xiabanyue.photo.SelectedImages;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.activity.VideoAlbumActivity;
import com.calrenia.xiabanyue.ui.activity.VideoPlayerActivity;
import com.calrenia.xiabanyue.ui.activity.im.EmojiSelectListener;
import com.calrenia.xiabanyue.ui.activity.im.LocationInfo;
import com.calrenia.xiabanyue.ui.activity.im.face.ChatFaceFragment;
import com.calrenia.xiabanyue.ui.activity.im.face.EmojiManager;
import com.calrenia.xiabanyue.ui.adapter2.ImageGridAdapter;
import com.calrenia.xiabanyue.ui.fragment.dialog.ListDialog;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionItem;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.ui.view.trends.TrendsEditText;
import com.calrenia.xiabanyue.ui.view.trends.TrendsGridView;
import com.calrenia.xiabanyue.util.EmojiUtils;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.bus.setting.PrefStore;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.TextUtils;

/**
 * 动态发表
 * 
 */
public class TrendsPublishActivity extends BaseActivity implements
		TextWatcher, ImageGridAdapter.ImageActionListener, EmojiSelectListener,
		TrendsEditText.OnTextPasteListener {

	/**
	 * Request codes shared with PublishImageSourceListener (102 and 103) and the launches below;
	 * onActivityResult dispatches on them.
	 */
	private static final int REQUEST_PHOTO = 103;

	public static final int REQUEST_TOPIC = 100;

	private static final int REQUEST_IMAGE = 102;

	private static final int REQUEST_VIDEO = 101;

	/**
	 * Compared with content.length() in sendTrends and onTextChanged, so it counts chars of the
	 * field's text rather than visible glyphs.
	 */
	private static final int MAX_LENGTH = 200; //200 is the maxium text length

	@ViewInject(R.id.actionbar)
	private ActionBar actionBar;

	@ViewInject(R.id.content_text)
	private TrendsEditText contentEditText;

	@ViewInject(R.id.emoji_button)
	private ImageView emojiButton;

	@ViewInject(R.id.emoji_panel)
	private View emojiPanel;

	@ViewInject(R.id.content_length_text)
	private TextView counterText;

	@ViewInject(R.id.image_grid)
	private TrendsGridView imageGridView;

	@ViewInject(R.id.video_container)
	private View videoContainer;

	@ViewInject(R.id.video_picker_button)
	private ImageView videoPickerButton;

	@ViewInject(R.id.video_thumbnail)
	private SimpleDraweeView videoThumbnail;

	@ViewInject(R.id.video_play_button)
	private ImageView videoPlayButton;

	@ViewInject(R.id.video_del_button)
	private ImageView videoDeleteButton;

	private ImageGridAdapter imageAdapter;

	private VideoModel videoModel;

	/**
	 * Counter colors are read once in initData: green up to MAX_LENGTH, red beyond it.
	 */
	private int normalColor;

	private int overLimitColor;

	/**
	 * Layout mode from the intent, 0 text, 1 images, 2 video; it is saved and restored across
	 * recreation.
	 */
	private int mode;

	/**
	 * Target file of the latest camera capture; set by PublishImageSourceListener before launch
	 * and read when the result returns.
	 */
	String photoPath;

	/**
	 * Guard against double submission: cleared on entry to sendTrends, set again on each failed
	 * check and on an error reply, and first set true at the end of initData.
	 */
	private boolean sendable;
	
	/**
	 * Files for the current upload, rebuilt on every send; stays null for text-only posts.
	 */
	private File[] files = null;

	/**
	 * Returns the first #...# span including both hash marks, or null; the text between may not
	 * contain '#', '|' or '.'. For "go #Run Club# now" it returns "#Run Club#"; for "#a.b#" it
	 * returns null.
	 */
	private String extractTopic(String content) {
		String topicRegex = "\\#([^\\#|.]+)\\#";
		Pattern p = Pattern.compile(topicRegex, Pattern.CASE_INSENSITIVE);
		Matcher matcher = p.matcher(content);
		if (matcher.find()) {
			String topic = matcher.group();
			return topic;
		}
		return null;
	}

	/**
	 * Null leaves the video area as it is; otherwise the thumbnail, play and delete buttons
	 * replace the picker.
	 */
	private void showVideo(VideoModel videoModel) {
		if (videoModel != null) {
			videoThumbnail
					.setImageURI(Uri.parse("file://"
							+ videoModel.getThumbnailPath()));
			videoContainer.setVisibility(View.VISIBLE);
			videoThumbnail.setVisibility(View.VISIBLE);
			videoPickerButton.setVisibility(View.GONE);
			videoPlayButton.setVisibility(View.VISIBLE);
			videoDeleteButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * isCreate builds a fresh adapter, which later calls need; onActivityResult passes false to
	 * reuse it. The last photoPath is added to the shared list once, then the grid is rebuilt from
	 * that list; an empty list leaves the adapter untouched.
	 */
	private void showImages(boolean isCreate) {
		if (isCreate) {
			imageAdapter = new ImageGridAdapter(this);
			imageAdapter.setListener(TrendsPublishActivity.this);
			imageGridView.setAdapter(imageAdapter);
			imageGridView.setVisibility(View.VISIBLE);
		}

		if (photoPath != null
				&& !SelectedImages.getInstance().getSelectedPaths().contains(photoPath)) {
			SelectedImages.getInstance().getSelectedPaths().add(photoPath);
		}

		if (SelectedImages.getInstance().getSelectedPaths().size() > 0) {
			LinkedList<String> selectedPaths = SelectedImages.getInstance()
					.getSelectedPaths();
			imageAdapter.clearImages();
			imageAdapter.addImages(selectedPaths);
			imageAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Swaps the emoji button to a keyboard icon while the panel is open; hideEmojiPanel reverses
	 * both steps and gives the field focus back.
	 */
	private void showEmojiPanel() {
		contentEditText.clearFocus();
		emojiPanel.setVisibility(View.VISIBLE);
		emojiButton.setImageResource(R.drawable.btn_keyboard_w);
	}

	final void hideEmojiPanel() {
		contentEditText.requestFocus();
		emojiPanel.setVisibility(View.GONE);
		emojiButton.setImageResource(R.drawable.btn_face_w);
	}

	/**
	 * Checks run in order: emoji characters, empty text in text mode, length over 200, then
	 * missing media for image or video sends. Each rejection shows a toast and re-enables sending;
	 * only a draft that passes all of them shows the loading dialog and calls sendMoment.
	 */
	final void sendTrends() {
		if (sendable) {
			sendable = false;
			String content = contentEditText.getText().toString();
			if (EmojiUtils.containsEmoji(content)) {
				ToastUtils.show(this, "禁止输入表情");
				sendable = true;
			} else {
				eventBus.post("event_hide_soft_input");
				LogUtils.d("content:" + content);
				if (mode == 0 && TextUtils.isEmpty(content)) {
					ToastUtils
							.show(this, R.string.trends_publish_empty_text_tips);
					sendable = true;
				} else if (content.length() > MAX_LENGTH) {
					ToastUtils.show(this, R.string.trends_publish_over_length);
					sendable = true;
				} else {

					int sendType = getIntent().getIntExtra("mode", 0);
					LogUtils.d("sendType:" + sendType);
					files = null;
					// Image sends turn every adapter path into a File; a null path array leaves
					// files null and leads to the missing-image toast below.
					if (sendType == 1) {
						String[] imagePaths = imageAdapter.getImagePaths();
						if (imagePaths != null) {
							files = new File[imagePaths.length];
							for (int i = 0; i < imagePaths.length; i++) {
								files[i] = new File(imagePaths[i]);
								LogUtils.d("file:" + imagePaths[i]);
							}
						}
					} else if (sendType == 2 && videoModel != null) {
						// Video sends upload the single video file; without a videoModel, files
						// stays null.
						files = new File[]{new File(videoModel.getVideoPath())};
					}

					if (sendType != 0 && files == null) {
						ToastUtils
								.show(this,
										(sendType == 1) ? R.string.trends_publish_missing_image
												: R.string.trends_publish_missing_video);
						sendable = true;
					} else {

						String topicContent = extractTopic(content);
						LogUtils.d("topicContent:" + topicContent);

						// get location.
						double latitude = 0.00, longitude = 0.00;
						LocationInfo info = PrefStore.loadObject(
								WorkApp.getInstance(),
								PrefKeys.LOCATION_MODEL, LocationInfo.class);
						if (info != null) {
							latitude = info.getLatitude();
							longitude = info.getLongitude();
						}
						LogUtils.d("latitude:" + latitude + ", longitude:"
								+ longitude);

						showLoadingDialog(getString(R.string.trends_publishing));
						// Replies reach handleMessage through handler, where 10002 ends the screen
						// and 1002 re-enables sending.
						MomentApi.getInstance().sendMoment(files,
								sendType,
								content,
								topicContent, longitude, latitude,handler);
					}
				}
			}
		}
	}

	/**
	 * The media scan broadcast asks the system to index the new photo; the path is then added to
	 * both SelectedImages and the grid unless already listed, so a repeated result adds no
	 * duplicate.
	 */
	private void handlePhotoCaptured() {
		LogUtils.e("mPhotoPath:" + photoPath);
		if (!TextUtils.isEmpty(photoPath)) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.parse("file://" + photoPath));
			sendBroadcast(intent);

			if (!SelectedImages.getInstance().getSelectedPaths().contains(photoPath)) {
				SelectedImages.getInstance().getSelectedPaths().add(photoPath);
				imageAdapter.addImage(photoPath);
				imageAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Toggles between panel and keyboard, posting the hide-soft-input event first either way.
	 */
	@OnClick(R.id.emoji_button)
	private void onEmojiClicked(View view) {
		eventBus.post("event_hide_soft_input");
		if (emojiPanel.getVisibility() == View.VISIBLE) {
			hideEmojiPanel();
		} else {
			showEmojiPanel();
		}
	}

	/**
	 * The chosen topic returns under REQUEST_TOPIC and is inserted at the cursor.
	 */
	@OnClick(R.id.topic_button)
	private void onTopicClicked(View view) {
		eventBus.post("event_hide_soft_input");
		Intent intent = new Intent(this, TopicListActivity.class);
		startActivityForResult(intent, REQUEST_TOPIC);
	}

	/**
	 * Only hides the video views and drops videoModel; a video send then gets the missing-video
	 * toast until a new video is picked.
	 */
	@OnClick(R.id.video_del_button)
	private void onVideoDelClicked(View view) {
		eventBus.post("event_hide_soft_input");
		hideEmojiPanel();
		videoThumbnail.setVisibility(View.GONE);
		videoPickerButton.setVisibility(View.VISIBLE);
		videoPlayButton.setVisibility(View.GONE);
		videoDeleteButton.setVisibility(View.GONE);
		//当删除了视频，视频路径要置为空，表示没有视频了
		videoModel = null;
	}

	/**
	 * The album's pick returns under REQUEST_VIDEO as a "video_model" extra.
	 */
	@OnClick(R.id.video_picker_button)
	private void onVideoPickerClicked(View view) {
		eventBus.post("event_hide_soft_input");
		hideEmojiPanel();
		Intent intent = new Intent(this, VideoAlbumActivity.class);
		intent.setAction("android.intent.action.chat");
		startActivityForResult(intent, REQUEST_VIDEO);
	}

	@OnClick({ R.id.video_play_button, R.id.video_thumbnail })
	private void onVideoPlayClicked(View view) {
		eventBus.post("event_hide_soft_input");
		hideEmojiPanel();
		if (videoModel != null) {
			Intent intent = new Intent(this, VideoPlayerActivity.class);
			intent.putExtra("video", videoModel.getVideoPath());
			startActivity(intent);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_trends_publish;
	}

	/**
	 * Adapter order and SelectedImages order must match, since the same position is removed from
	 * both.
	 */
	@Override
	public void onRemove(int position) {
		imageAdapter.removeImage(position);
		imageAdapter.notifyDataSetChanged();
		SelectedImages.getInstance().getSelectedPaths().remove(position);
	}

	/**
	 * The delete key removes a whole bracketed code when the char before the cursor is ']': with
	 * "hi[smile]" and the cursor at 9, lastIndexOf finds '[' at 2 and deletes 2 to 9, leaving
	 * "hi". Otherwise one char is removed, and at position 0 nothing happens. Any other emoji is
	 * parsed into a span and inserted at the cursor.
	 */
	@Override
	public void onEmojiSelected(EmojiModel emojiBean) {
		if (emojiBean.getId() == R.drawable.btn_emotion_delete_up) {
			int selectionStart = contentEditText.getSelectionStart();
			String word = contentEditText.getText().toString();
			if (selectionStart > 0) {
				String imgStr = word.substring(selectionStart - 1, selectionStart);
				int start = word.lastIndexOf("[", selectionStart - 1);
				if ("]".equals(imgStr) && start >= 0) {
					int end = selectionStart;
					contentEditText.getText().delete(start, end);
				} else {
					contentEditText.getText()
							.delete(selectionStart - 1, selectionStart);
				}
			}

		} else {
			SpannableString span = EmojiManager.getInstance().parseExpression(
					this, emojiBean.getCharacter());
			int insertPos = contentEditText.getSelectionStart();
			contentEditText.getText().insert(insertPos, span);
		}

	}

	/**
	 * Pasted text is parsed by EmojiManager into a span and inserted at the cursor.
	 */
	@Override
	public void onPaste(CharSequence source) {
		SpannableString span = EmojiManager.getInstance().parseText(this,
				source.toString());
		int insertPos = contentEditText.getSelectionStart();
		contentEditText.getText().insert(insertPos, span);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * The mode picks the title label and shows the image grid or the video; both action bar items
	 * are installed and the counter starts at 0 in green. A mode other than 0, 1 or 2 leaves the
	 * label empty.
	 */
	@Override
	protected void initData() {
		LogUtils.e("initView");

		mode = getIntent().getIntExtra("mode", 0);
		String type = "";
		if (mode == 0) {
			type = "文字";
		} else if (mode == 1) {
			type = "图文";
			showImages(true);
		} else if (mode == 2) {
			videoModel = (VideoModel) getIntent().getSerializableExtra(
					"video_model");
			showVideo(videoModel);
			type = "视频";
		}

		String title = String.format(
				getString(R.string.trends_publish_title_tpl), type);
		actionBar.setActionbarTitle(title);

		actionBar
				.setHomeAction(new SimpleActionItem(R.drawable.btn_back_blue, new PublishCloseListener(this)));
		actionBar
				.addAction(new SimpleActionItem(ActionItem.ActionType.Text,
				R.string.button_label_publish_trends, new PublishSubmitListener(this)));

		normalColor = getResources().getColor(R.color.green);
		overLimitColor = getResources().getColor(R.color.red);
		String counterText = String.format(
				getString(R.string.trends_publish_text_length), 0);
		this.counterText.setText(counterText);
		this.counterText.setTextColor(normalColor);

		contentEditText.setOnTextContextMenuListener(this);
		contentEditText.addTextChangedListener(this);
		contentEditText
				.setOnTouchListener(new PublishTouchListener(this));

		// a topic passed in takes precedence over the saved draft
		String insertContent = getIntent().getStringExtra("topic_key");
		if ((insertContent != null)) {
			SpannableString span = EmojiManager.getInstance().parseText(this,
					insertContent);
			int insertPos = contentEditText.getSelectionStart();
			contentEditText.getText().insert(insertPos, span);
		} else {
			String preContent = PrefStore.getString(this,
					"trends_content", "");
			// The draft saved in onDestroy is restored only when it is non-empty.
			if (!TextUtils.isEmpty(preContent)) {
				SpannableString span = EmojiManager.getInstance().parseText(
						this, preContent);
				int insertPos = contentEditText.getSelectionStart();
				contentEditText.getText().insert(insertPos, span);
			}
		}
		ChatFaceFragment faceFragment = (ChatFaceFragment) getSupportFragmentManager()
				.findFragmentById(R.id.emoji_panel_fragment);
		// The emoji fragment reports its picks to onEmojiSelected.
		faceFragment.setListener(this);
		sendable = true;
	}

	/**
	 * The "+" tile opens a two-choice dialog handled by PublishImageSourceListener; any other tile
	 * opens the preview at that position with all image URIs.
	 */
	@Override
	public void onPreview(int position) {
		String selectedImagePath = imageAdapter.getImage(position);
		if (selectedImagePath.equals("+")) {
			final String[] laber = { "选择图片", "拍摄照片" };
			final ListDialog dialog = ListDialog.newInstance(laber);
			dialog.setItemClickListener(new PublishImageSourceListener(this, dialog));
			dialog.show(getSupportFragmentManager(), "dialog");
		} else {
			Intent intent = new Intent(this, ImagePreviewActivity.class);
			intent.putExtra("position", position);
			intent.putExtra("urls", imageAdapter.getImageUris());
			startActivity(intent);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void handleMessage(Message msg) {
		LogUtils.d("message==================================="+msg);
		// super runs before the switch, so BaseActivity sees each message first.
		super.handleMessage(msg);
		switch (msg.what) {
		case 1002:
			sendable = true;
			dismissLoadingDialog();
			handleError((com.android.volley.VolleyError) msg.obj);
			break;
		case 10002:
			eventBus.post("event_trends_publish");
			dismissLoadingDialog();
			// The field is cleared before finish so that onDestroy saves an empty draft.
			contentEditText.setText("");
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.e("requestCode:" + requestCode + ", resultCode:" + resultCode);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_TOPIC) {
				String topic = data.getStringExtra("topic_key");
				SpannableString span = EmojiManager.getInstance().parseText(
						this, topic);
				int insertPos = contentEditText.getSelectionStart();
				contentEditText.getText().insert(insertPos, span);
			} else if (requestCode == REQUEST_VIDEO) {
				videoModel = (VideoModel) data.getSerializableExtra("video_model");
				showVideo(videoModel);
			} else if (requestCode == REQUEST_IMAGE) {
				// Passing false reuses the adapter, so this relies on the grid having been built,
				// as in mode 1.
				showImages(false);
			} else if (requestCode == REQUEST_PHOTO) {
				handlePhotoCaptured();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The shared selection is cleared so the next publish screen starts empty, and the current
		// text becomes the draft that initData reloads.
		SelectedImages.getInstance().getSelectedPaths().clear();
		PrefStore.saveString(this, "trends_content", contentEditText
				.getText().toString());
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		LogUtils.e("onRestoreInstanceState");
		super.onRestoreInstanceState(savedInstanceState);
		// Restores mode and photoPath saved below; mode 1 rebuilds the grid, re-adding photoPath
		// to the selection if it is missing.
		mode = savedInstanceState.getInt("mode");
		photoPath = savedInstanceState.getString("photo_path");
		if (mode == 1) {
			showImages(true);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		LogUtils.e("onSaveInstanceState");
		outState.putInt("mode", mode);
		outState.putString("photo_path", photoPath);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Updates the counter on each change: 200 chars stays green and 201 turns red, matching the
	 * length check in sendTrends.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String content = s.toString();
		String counterText = String.format(
				getString(R.string.trends_publish_text_length),
				content.length());
		this.counterText.setText(counterText);
		if (content.length() <= MAX_LENGTH) {
			this.counterText.setTextColor(normalColor);
		} else {
			this.counterText.setTextColor(overLimitColor);
		}
	}

}
