/*
 * Photo picker grid that shows one folder's images at a time and gathers picks into the shared
 * SelectedImages list. initData loads the folders from PictureApi, opens the first, and builds a
 * PhotoPickerPopup whose choice rebuilds the grid in onPhotoSelected. In multi-select mode
 * checkbox taps toggle paths up to nine and a cell tap opens ImageBrowserActivity over the current
 * folder; in single-select mode a cell tap adds that path and finishes with RESULT_OK. The confirm
 * button follows the selection size, refreshed after local toggles and on SelectionChangedEvent.
 */
package com.calrenia.xiabanyue.photo;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.PictureApi;
import com.calrenia.xiabanyue.event.SelectionChangedEvent;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.ui.view.popup.PhotoPickerPopup;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class ImageWallActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        ImageGridAdapter.OnItemSelectListener, PhotoPickerPopup.OnPhotoSelectedListener {

    @ViewInject(R.id.action_bar)
    private ActionBar actionBar;

    @ViewInject(R.id.ok)
    private Button okButton;

    @ViewInject(R.id.preview_bar)
    private RelativeLayout previewBar;

    @ViewInject(R.id.title_name)
    private TextView countText;

    @ViewInject(R.id.gridView)
    private GridView gridView;

    private ImageGridAdapter gridAdapter;
    private List<ImageFolder> folders;
    /**
     * Folder the grid shows; its path decides in onItemClick which path list the browser receives.
     */
    private ImageFolder currentFolder;
    /**
     * Created in initData; clickPreview and onPhotoSelected use it without a null check, so they
     * rely on initData having run.
     */
    private PhotoPickerPopup folderPopup = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_wall;
    }

    @Override
    public void onPhotoSelected(ImageFolder folder) {
        currentFolder = folder;

        // A new adapter is needed because ImageGridAdapter loads its paths only in its
        // constructor.
        gridAdapter = new ImageGridAdapter(this, currentFolder);
        gridAdapter.setOnItemSelectListener(this);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);

        folderPopup.dismiss();
        showFolderTitle(folder);
    }

    @Override
    public void onItemSelected(ImageGridAdapter.GridViewHolder holder, String path) {
        // Same toggle and nine-item cap as ImageBrowserActivity.clickCheckBox, applied to the
        // tapped cell's checkbox.
        if(SelectedImages.getInstance().isPathSelected(path)) {
            SelectedImages.getInstance().getSelectedPaths().remove(path);
            holder.checkBox.setSelected(false);
        } else {
            if(SelectedImages.getInstance().getSelectedPaths().size() < 9) {
                SelectedImages.getInstance().getSelectedPaths().add(path);
                holder.checkBox.setSelected(true);
            } else {
                ToastUtils.show(this, "最多可以选择9张照片");
            }
        }
        updateConfirmButton();
    }

    @Override
    protected void initData() {
        // Multi-select shows the bar with the folder button; single-select hides the confirm
        // button, since a cell tap finishes the screen at once.
        if (SelectedImages.getInstance().isMultiSelect()) {
            previewBar.setVisibility(View.VISIBLE);
        } else {
            okButton.setVisibility(View.GONE);
        }

        actionBar.setActionbarTitle(R.string.action_bar_image_wall);
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.ic_back, new ImageWallBackListener(this)));

        // The shared list is cleared unless the launcher set from_new_post_activity or
        // from_trends_activity to true, so those callers keep their earlier picks while others
        // start empty.
        if(!getIntent().getBooleanExtra("from_new_post_activity", false)
                && !getIntent().getBooleanExtra("from_trends_activity", false)) {
            SelectedImages.getInstance().getSelectedPaths().clear();
        }

        folders = PictureApi.getInstance().getAllPhotoFolders();
        // Requires at least one folder from PictureApi; the first one is opened initially and
        // marked current in the popup.
        currentFolder = folders.get(0);
        gridAdapter = new ImageGridAdapter(this, currentFolder);
        gridAdapter.setOnItemSelectListener(this);
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);

        folderPopup = new PhotoPickerPopup(this, folders, currentFolder);
        folderPopup.setListener(this);

        showFolderTitle(currentFolder);
        refreshConfirmButton();
    }

    @OnClick(R.id.ok)
    public void clickOk(View v) {
        setResult(RESULT_OK);
        finish();
    }

    @OnClick(R.id.preview)
    public void clickPreview(View v) {
        folderPopup.showAsDropDown(previewBar);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the ImageBrowserActivity started in onItemClick; when the user
        // confirms there, this screen passes RESULT_OK on and closes too.
        if(resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back in the new-post flow counts as a confirm and returns RESULT_OK with the current
        // picks; other launchers get the default back handling.
        if(getIntent().getBooleanExtra("from_new_post_activity", false)) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Receives the SelectionChangedEvent that ImageBrowserActivity posts after each toggle, so the
     * count is current on return from the browser.
     */
    public void onEventMainThread(SelectionChangedEvent type) {
        refreshConfirmButton();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's item is the image path string for that cell.
        String path = (String)parent.getItemAtPosition(position);
        if (SelectedImages.getInstance().isMultiSelect()) {
            String[] paths;
            // For the all-images pseudo-folder the list is copied into an array because the intent
            // extra takes a String[]; the grid position is passed as the browser's start index, so
            // this array must list images in the grid's order.
            if (TextUtils.equals("/所有图片", currentFolder.getPath())) {
                List<String> pathList = PictureApi.getInstance().getAllImagePaths();
                paths = new String[pathList.size()];
                for(int i=0; i<pathList.size(); i++) {
                    paths[i] = pathList.get(i);
                }
            } else {
                paths = PictureApi.getInstance().listImagePaths(currentFolder.getPath());
            }

            Intent intent = new Intent(this, ImageBrowserActivity.class);
            // Forwards this screen's intent action to the browser.
            intent.setAction(getIntent().getAction());
            intent.putExtra("position", position);
            intent.putExtra("paths", paths);
            startActivityForResult(intent, 1);
        } else {
            // Single-select: the tapped path is appended and the result is returned at once.
            SelectedImages.getInstance().getSelectedPaths().add(path);
            setResult(RESULT_OK);
            finish();
        }
    }

    private void refreshConfirmButton() {
        updateConfirmButton();
    }

    private void updateConfirmButton() {
        List<String> paths = SelectedImages.getInstance().getSelectedPaths();
        if(paths.isEmpty()) {
            okButton.setText("确定");
            okButton.setEnabled(false);
            okButton.setBackgroundResource(R.drawable.button_shape_10dp_eee);
        } else {
            // Count shown out of nine, e.g. four picks give "确定(4/9)".
            okButton.setText("确定(" + paths.size() + "/9)");
            okButton.setEnabled(true);
            okButton.setBackgroundResource(R.drawable.button_shape_10dp);
        }
    }

    private void showFolderTitle(ImageFolder folder) {
        // Shows the name that ImageFolder derived from the folder's path.
        countText.setText(folder.getName());
    }
}
