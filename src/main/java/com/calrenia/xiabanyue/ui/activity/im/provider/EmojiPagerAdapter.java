/*
 * Splits the Unicode Emoticons block, U+1F600 to U+1F64F, into pages. Each page view is a fresh
 * 7-column GridView whose inner adapter starts at the page index times 20. Every grid reports taps
 * to the single listener given to the constructor, and that listener tells emoji, delete and blank
 * cells apart by the view tag.
 */
package com.calrenia.xiabanyue.ui.activity.im.provider;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import io.rong.imkit.model.Emoji;

/**
 * Pages of Unicode emoji for the chat input, each page a grid of 20 emoji and a delete key. A cell
 * is tagged with its Emoji, -1 for the delete key or 0 for a blank.
 */
public class EmojiPagerAdapter extends BaseAdapter {
    private static final int FIRST_CODE = 0x1F600;
    private static final int LAST_CODE = 0x1F64F;
    private static final int PAGE_SIZE = 20;

    public interface OnEmojiClickListener extends AdapterView.OnItemClickListener {
    }

    private Context context;
    private OnEmojiClickListener listener;

    public EmojiPagerAdapter(Context context, OnEmojiClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        int total = LAST_CODE - FIRST_CODE + 1;
        // Ceiling division: 80 code points give (80 + 19) / 20 = 4 pages.
        return (total + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridView gridView = new GridView(context);
        gridView.setNumColumns(7);
        // For example, page 2 starts at 0x1F600 + 40 = 0x1F628.
        gridView.setAdapter(new EmojiGridAdapter(FIRST_CODE + position * PAGE_SIZE));
        gridView.setOnItemClickListener(listener);
        return gridView;
    }

    class EmojiGridAdapter extends BaseAdapter {
        final int start;

        EmojiGridAdapter(int start) {
            this.start = start;
        }

        @Override
        public int getCount() {
            // Twenty emoji slots plus the delete key make 21 cells, which is three full rows of 7.
            return PAGE_SIZE + 1;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells may be recycled, so text and tag are set again on every call below.
            TextView cell = convertView != null ? (TextView) convertView : new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(24);
            int code = start + position;
            if (position == PAGE_SIZE) {
                cell.setText("\u232B");
                cell.setTag(-1);
            } else if (code > LAST_CODE) {
                cell.setText("");
                cell.setTag(0);
            } else {
                // toChars yields the surrogate pair that these supplementary code points need in a
                // Java String.
                cell.setText(new String(Character.toChars(code)));
                cell.setTag(new Emoji(code));
            }
            return cell;
        }
    }
}
