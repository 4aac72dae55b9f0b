/*
 * One page of the coterie home that lists the posts of the user's coteries. initView builds an
 * ItemListAdapter over an empty list and fires a single request, and handleMessage replaces the
 * whole list when the handler gets message 11007. The rows come from R.layout.list_item_post with
 * the picture always hidden. A tap passes the whole model to PostDetailActivity.
 */
package com.calrenia.xiabanyue.ui.fragment.coterie;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.CoterieApi;
import com.calrenia.xiabanyue.model.coterie.CoteriePostModel;
import com.calrenia.xiabanyue.ui.BaseFragment2;
import com.calrenia.xiabanyue.ui.activity.coterie.PostDetailActivity;
import com.calrenia.xiabanyue.ui.adapter.ItemListAdapter;
import com.calrenia.xiabanyue.ui.adapter.ViewHolder;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * Page of the coterie home listing the posts of the coteries the user joined; a tap opens the post.
 */
public class CoteriePostFragment extends BaseFragment2 implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.coterie_list)
    private ListView listView;

    private ItemListAdapter<CoteriePostModel> adapter;

    /**
     * The title is stored in the arguments under "title"; nothing in this class reads it back.
     */
    public static CoteriePostFragment newInstance(String title) {
        CoteriePostFragment fragment = new CoteriePostFragment();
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
        // The adapter starts empty and is filled only when the response arrives in handleMessage.
        adapter = new ItemListAdapter<CoteriePostModel>(getActivity(), new ArrayList<CoteriePostModel>(),
                R.layout.list_item_post) {
            @Override
            public void setViewContent(ViewHolder holder, CoteriePostModel item) {
                holder.setText2(R.id.list_item_post_textView_coterie_name, item.getCoterie_name());
                holder.setFaceText(R.id.list_item_post_textView_title, item.getTitle());
                holder.setFaceText(R.id.list_item_post_textView_content, item.getContent());
                holder.setText2(R.id.list_item_post_textView_username, item.getUser_name());
                // The counts are joined with an empty string to make them text.
                holder.setText2(R.id.list_item_post_textView_zan, "" + item.getLike_num());
                holder.setText2(R.id.list_item_post_textView_storey, "" + item.getComment_num());
                // The post picture view is hidden on every row.
                holder.findView(R.id.list_item_post_simpleDraweeView).setVisibility(View.GONE);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // A single request with arguments 1 and 20; the result comes back through mHandler.
        // Nothing in this class asks for more.
        CoterieApi.getInstance().getUserCoteriePostList(mHandler, 1, 20);
    }

    @Override
    public void handleMessage(Message msg) {
        // The base class handles the message first; only 11007 is handled here.
        super.handleMessage(msg);
        if (msg.what == 11007) {
            // setItems replaces what the adapter held, so a repeated response does not double the
            // rows.
            adapter.setItems(((ResponseList<CoteriePostModel>) msg.obj).data);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), PostDetailActivity.class);
        // getItemAtPosition reads the item from the list's adapter, and the model is put into the
        // intent as a whole under "post_bean".
        intent.putExtra("post_bean", (CoteriePostModel) parent.getItemAtPosition(position));
        startActivity(intent);
    }
}
