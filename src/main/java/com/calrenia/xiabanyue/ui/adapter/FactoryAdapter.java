/*
 * Lists factory entries, each row showing a name, a member count with a unit suffix, and an
 * address. addFactories appends and clear empties, and neither notifies the view. Rows are
 * inflated against the parent without attaching. The xUtils ViewUtils.inject call then fills the
 * holder's annotated fields from the row by id, and the holder is kept in the tag for reuse.
 */
package com.calrenia.xiabanyue.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.FactoryModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class FactoryAdapter extends BaseAdapter {
    private Context context;
    private List<FactoryModel> factories = new ArrayList<>();

    public FactoryAdapter(Context context) {
        this.context = context;
    }

    public void clear() {
        factories.clear();
    }

    public void addFactories(List<FactoryModel> factoryModels) {
        if (factoryModels != null)
            factories.addAll(factoryModels);
    }

    @Override
    public int getCount() {
        return factories.size();
    }

    @Override
    public Object getItem(int position) {
        return factories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FactoryHolder holder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the layout's own root parameters
            // without adding the row. The list adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_factory, parent, false);
            holder = new FactoryHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (FactoryHolder) convertView.getTag();
        }

        FactoryModel factory = factories.get(position);
        holder.name.setText(factory.getValue());
        // The count is concatenated with a unit character, so a count of 12 yields "12" followed
        // by that character.
        holder.count.setText(factory.getCount() + "人");
        holder.address.setText(factory.getAddress());
        return convertView;
    }

    /**
     * When ViewUtils.inject runs, each public field receives the view found under the id in its
     * annotation.
     */
    public static class FactoryHolder {
        @ViewInject(R.id.txt_factory_name)
        public TextView name;
        @ViewInject(R.id.txt_factory_count)
        public TextView count;
        @ViewInject(R.id.txt_factory_address)
        public TextView address;
    }
}
