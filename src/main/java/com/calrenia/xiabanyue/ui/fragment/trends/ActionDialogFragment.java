/*
 * Shows a dialog without a title that has four action buttons and a cancel button, and passes
 * their clicks back to the host through an ActionListener. Callers build it with newInstance,
 * attach a listener with setListener, then show it. onCreateView inflates the layout, and
 * onActivityCreated gives each button a small listener class that holds this fragment. Each action
 * class reads the listener field directly, dismisses the dialog, and then calls its callback only
 * if a listener is set.
 */
package com.calrenia.xiabanyue.ui.fragment.trends;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrenia.xiabanyue.R;

public class ActionDialogFragment extends DialogFragment {
    /**
     * This field is package-visible so the button listener classes can read it. It may stay null,
     * and then a click only dismisses the dialog.
     */
    ActionListener listener;

    public ActionDialogFragment() {
    }

    public static ActionDialogFragment newInstance() {
        ActionDialogFragment fragment = new ActionDialogFragment();
        fragment.setArguments(new Bundle());

        return fragment;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getView().findViewById(R.id.btn_first).setOnClickListener(
                new ActionOneClickListener(this));

        getView().findViewById(R.id.btn_second).setOnClickListener(
                new ActionTwoClickListener(this));

        getView().findViewById(R.id.btn_third).setOnClickListener(
                new ActionThreeClickListener(this));

        getView().findViewById(R.id.btn_forth).setOnClickListener(
                new ActionFourClickListener(this));

        getView().findViewById(R.id.btn_cancel).setOnClickListener(
                new ActionCancelClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because the style must be in place before the dialog and its view are
        // created.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_action_dialog, container, false);
    }

    public interface ActionListener {
        void onFirstAction();

        void onSecondAction();

        void onThirdAction();

        void onFourthAction();
    }
}
