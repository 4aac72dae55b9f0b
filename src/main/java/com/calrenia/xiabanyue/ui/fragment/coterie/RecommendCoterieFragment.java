/*
 * One page of the coterie home that lists the recommended coteries. initView builds an
 * ItemListAdapter over an empty list and fires a single request, and handleMessage replaces the
 * list when the handler gets message 11001. Each row shows the name, the introduction and a
 * picture, with a fixed drawable used when there is no path. A tap sends only the coterie id to
 * CoterieDetailActivity.
 */
package com.calrenia.xiabanyue.ui.fragment.coterie;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.CoterieApi;
import com.calrenia.xiabanyue.model.coterie.CoterieListItemModel;
import com.calrenia.xiabanyue.ui.BaseFragment2;
import com.calrenia.xiabanyue.ui.activity.coterie.CoterieDetailActivity;
import com.calrenia.xiabanyue.ui.adapter.ItemListAdapter;
import com.calrenia.xiabanyue.ui.adapter.ViewHolder;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * Page of the coterie home listing the recommended coteries; a tap opens the coterie.
 */
public class RecommendCoterieFragment extends BaseFragment2 implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.coterie_list)
    private ListView listView;

    private ItemListAdapter<CoterieListItemModel> adapter;

    /**
     * The title is stored in the arguments under "title"; nothing in this class reads it back.
     */
    public static RecommendCoterieFragment newInstance(String title) {
        RecommendCoterieFragment fragment = new RecommendCoterieFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_coterie_list;
    }

    @Override
    protected void initView() {
        adapter = new ItemListAdapter<CoterieListItemModel>(getActivity(), new ArrayList<CoterieListItemModel>(),
                R.layout.coterie_item_explore) {
            @Override
            public void setViewContent(ViewHolder holder, CoterieListItemModel item) {
                holder.setText2(R.id.coterie_explore_name, item.getName());
                holder.setText2(R.id.coterie_explore_intro, item.getIntroduction());
                SimpleDraweeView pic = (SimpleDraweeView) holder.findView(R.id.coterie_explore_pic);
                // With no picture path the row shows the default drawable. Setting it on every
                // bind also replaces the image a recycled row still held.
                if (TextUtils.isEmpty(item.getPic_path())) {
                    pic.setImageResource(R.drawable.coterie_list_default);
                } else {
                    pic.setImageURI(Uri.parse(item.getPic_path()));
                }
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // A single request with arguments 1 and 20, which come in a different order than in the
        // post list call. The response arrives through mHandler.
        CoterieApi.getInstance().getCoterieList(1, 20, mHandler);
    }

    @Override
    public void handleMessage(Message msg) {
        // The base class handles the message first; only 11001 fills the list here.
        super.handleMessage(msg);
        if (msg.what == 11001) {
            // setItems replaces the rows rather than appending them.
            adapter.setItems(((ResponseList<CoterieListItemModel>) msg.obj).data);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the id leaves this page; the detail screen gets nothing else about the coterie.
        CoterieListItemModel item = (CoterieListItemModel) parent.getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), CoterieDetailActivity.class);
        intent.putExtra("coterie_id", item.getCoterie_id());
        startActivity(intent);
    }
}
