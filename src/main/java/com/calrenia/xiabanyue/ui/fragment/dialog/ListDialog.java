/*
 * Shows a string list from the arguments in a titleless dialog and forwards item clicks to the
 * listener from setItemClickListener. That listener is read only in onActivityCreated, so it has
 * to be set before then. The dialog does not dismiss itself on a click.
 */
package com.calrenia.xiabanyue.ui.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calrenia.xiabanyue.R;

public class ListDialog extends DialogFragment {

    private AdapterView.OnItemClickListener itemClickListener;

    public ListDialog() {
        super();
    }

    public static ListDialog newInstance(String[] items) {
        ListDialog dialog = new ListDialog();
        Bundle args = new Bundle();
        args.putStringArray("items", items);
        dialog.setArguments(args);
        return dialog;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_list, container, false);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The items live in the arguments, so they survive recreation, unlike the click listener
        // held in a field.
        String[] items = getArguments().getStringArray("items");

        // Each array element becomes one row in the platform's select_dialog_item layout, in
        // order, so the clicked position equals the array index.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.select_dialog_item, items);
        ListView list = (ListView) getView().findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(itemClickListener);
    }

}
