/*
 * Lists image folders in a full-width popup whose height is a fixed share of the screen. A
 * FolderAdapter backs the list. A row tap reports the folder to the listener and then marks it as
 * selected in the adapter, redrawing the list. The popup does not dismiss itself on selection.
 */
package com.calrenia.xiabanyue.ui.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.photo.FolderAdapter;
import com.calrenia.xiabanyue.photo.ImageFolder;

public class PhotoPickerPopup extends PopupWindow implements OnItemClickListener {

    public interface OnPhotoSelectedListener {
        public abstract void onPhotoSelected(ImageFolder folder);
    }

    private FolderAdapter adapter;
    private ListView listView;
    private OnPhotoSelectedListener listener;

    public PhotoPickerPopup(Context context, List<ImageFolder> datas, ImageFolder current) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.popup_photo_list, null);
        setContentView(v);
        // Height is three fifths of the screen height with integer division; 1920 px gives 1920 *
        // 3 / 5 = 1152.
        final int dh = context.getResources().getDisplayMetrics().heightPixels;
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(dh * 3 / 5);
        setFocusable(true);
        setOutsideTouchable(true);
        ColorDrawable cd = new ColorDrawable(0x0000);
        setBackgroundDrawable(cd);

        // The folder list and current folder are passed straight to the adapter, which supplies
        // the rows.
        adapter = new FolderAdapter(context, datas, current);
        listView = (ListView) v.findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public void setListener(OnPhotoSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter through the parent and is cast to ImageFolder. The
        // listener hears first, then the selection is stored and the list redrawn; the popup stays
        // open.
        final ImageFolder data = (ImageFolder) parent.getItemAtPosition(position);
        if (listener != null) {
            listener.onPhotoSelected(data);
        }
        adapter.setSelectedFolder(data);
        adapter.notifyDataSetChanged();
    }
}
