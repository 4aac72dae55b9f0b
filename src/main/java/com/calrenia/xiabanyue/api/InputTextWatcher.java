/*
 * TextWatcher whose three callbacks are empty, so attaching it to an input changes nothing; it
 * keeps the RongImManager it was built with.
 */
package com.calrenia.xiabanyue.api;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the chat input; nothing reacts to the typed text.
 */
class InputTextWatcher implements TextWatcher {
    /**
     * Stored at construction; none of the callbacks read it.
     */
    final RongImManager manager;

    InputTextWatcher(RongImManager manager) {
        this.manager = manager;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
