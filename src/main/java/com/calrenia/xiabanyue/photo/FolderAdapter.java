/*
 * Binds image folders to list rows showing a cover thumbnail, the folder name and its image count,
 * and checks the row whose name equals the current folder's name. The caller gives the current
 * folder at construction and can change it later with setSelectedFolder. Rows are reused through a
 * view holder kept in each row's tag.
 */
package com.calrenia.xiabanyue.photo;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends BaseAdapter {

    /**
     * Starts as an empty list, so a null argument to the constructor leaves getCount at 0 instead
     * of failing.
     */
    private List<ImageFolder> folders = new ArrayList<ImageFolder>();
    private LayoutInflater inflater;

    /**
     * Compared by name in getView, not by identity, so any folder with the same name as this one
     * shows as checked.
     */
    private ImageFolder selectedFolder;

    public FolderAdapter(Context context, List<ImageFolder> folders, ImageFolder currentFolder) {
        inflater = LayoutInflater.from(context);
        selectedFolder = currentFolder;

        if(folders != null) {
            this.folders = folders;
        }
    }

    /**
     * Only stores the folder; rows pick up the new check state the next time getView binds them.
     */
    public void setSelectedFolder(ImageFolder folder) {
        selectedFolder = folder;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder viewHolder = null;
        // A new row gets its four child views looked up once and cached in a holder stored as the
        // row's tag; a reused row reads that holder back and skips findViewById.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_folder, null);
            viewHolder = new FolderViewHolder();
            viewHolder.imageView = (SimpleDraweeView)convertView.findViewById(R.id.image);
            viewHolder.nameText = (TextView)convertView.findViewById(R.id.name);
            viewHolder.countText = (TextView)convertView.findViewById(R.id.count);
            viewHolder.checkBox = (ImageView)convertView.findViewById(R.id.checkbox);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FolderViewHolder)convertView.getTag();
        }

        ImageFolder folder = folders.get(position);
        viewHolder.nameText.setText(folder.getName());
        viewHolder.countText.setText(folder.getCount() + "张");

        if(!TextUtils.isEmpty(folder.getCoverPath())) {
            viewHolder.imageView.setImageURI(Uri.parse("file://"+folder.getCoverPath()));
        }

        // Both branches set the flag because rows are recycled; setting only the true case would
        // leave a reused row showing the previous folder's check.
        if(TextUtils.equals(folder.getName(), selectedFolder.getName())) {
            viewHolder.checkBox.setSelected(true);
        } else {
            viewHolder.checkBox.setSelected(false);
        }

        return convertView;
    }

    class FolderViewHolder {
        SimpleDraweeView imageView;
        TextView nameText;
        TextView countText;
        ImageView checkBox;
    }
}
