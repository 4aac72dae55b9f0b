/*
 * A search field with an icon, a button and a divider line, inflated from search_box and injected
 * by xUtils. The constructor reads the hint and button text attributes, then attaches three
 * helpers that each hold a reference back to this box. SearchEditorActionListener and
 * SearchClickListener both call submitSearch, and SearchTextWatcher restyles the icon, button and
 * divider as the text changes. submitSearch hides the keyboard and passes a non-empty key to the
 * registered SearchListener.
 */
package com.calrenia.xiabanyue.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.apache.http.util.TextUtils;

public class SearchBox extends LinearLayout {
    /**
     * Divider colors read by SearchTextWatcher; they are package-visible, like the injected views,
     * so that watcher can reach them.
     */
    int activeColor;
    int inactiveColor;
    private TextWatcher textWatcher = new SearchTextWatcher(this);
    private SearchListener searchListener;

    @ViewInject(R.id.content)
    private EditText searchInput;

    @ViewInject(R.id.clear_icon)
    TextView clearButton;

    @ViewInject(R.id.icon)
    ImageView searchIcon;

    @ViewInject(R.id.divide_view)
    View divider;

    public SearchBox(Context context) {
        this(context, null);
    }

    public SearchBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchBox, defStyleAttr, 0);
        String hint = typedArray.getString(0);
        String clearText = typedArray.getString(1);
        typedArray.recycle();

        activeColor = getResources().getColor(R.color.per_blue);
        inactiveColor = getResources().getColor(R.color.per_line_gray);

        // Injection must come before the lines below, because searchInput and clearButton are null
        // until it runs.
        ViewUtils.inject(LayoutInflater.from(context).inflate(R.layout.search_box, this, true));
        if (!TextUtils.isEmpty(hint)) {
            searchInput.setHint(hint);
        }

        if (!TextUtils.isEmpty(clearText)) {
            clearButton.setText(clearText);
        }

        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchInput.addTextChangedListener(textWatcher);
        clearButton.setOnClickListener(new SearchClickListener(this));
    }

    /**
     * Hides the keyboard even when no listener is set or the key is empty. Only a non-empty key
     * reaches onSearch, and it is passed untrimmed, so a key made only of spaces is still sent.
     */
    final void submitSearch() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).
                hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        if (searchListener != null) {
            String key = searchInput.getText().toString();
            LogUtils.d("key:" + key);
            if (!TextUtils.isEmpty(key)) {
                this.searchListener.onSearch(key);
            }
        }
    }

    public String getSearchKey() {
        return searchInput.getText().toString();
    }

    /**
     * Replaces any earlier listener; passing null stops searches from being delivered.
     */
    public void setOnSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public interface SearchListener {
        void onSearch(String key);
    }
}
