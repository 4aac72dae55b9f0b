/*
 * Opens the detail screen for a tapped coterie in the list.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calrenia.xiabanyue.model.coterie.CoterieListItemModel;

class CoterieListItemClickListener implements AdapterView.OnItemClickListener {

    final CoterieListActivity activity;

    CoterieListItemClickListener(CoterieListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter must hold CoterieListItemModel objects, or this cast throws.
        CoterieListItemModel itemModel = (CoterieListItemModel) parent.getItemAtPosition(position);
        Intent intent = new Intent(activity, CoterieDetailActivity.class);
        // The detail screen reads the coterie under the extra key "coterie_id".
        intent.putExtra("coterie_id", itemModel.getCoterie_id());
        activity.startActivity(intent);
    }
}
