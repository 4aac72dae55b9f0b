/*
 * Opens the detail screen for a tapped search result.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calrenia.xiabanyue.volley.response.coterie.SearchCoterieResp;

class CoterieSearchItemClickListener implements AdapterView.OnItemClickListener {

    final CoterieSearchActivity activity;

    CoterieSearchItemClickListener(CoterieSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Search rows are the response objects themselves, so the cast requires the adapter to
        // hold SearchCoterieResp items.
        SearchCoterieResp itemModel = (SearchCoterieResp) parent.getItemAtPosition(position);
        Intent intent = new Intent(activity, CoterieDetailActivity.class);
        // The key "coterie_id" matches the one used by the list and menu handlers.
        intent.putExtra("coterie_id", itemModel.getCoterieId());
        activity.startActivity(intent);
    }
}
