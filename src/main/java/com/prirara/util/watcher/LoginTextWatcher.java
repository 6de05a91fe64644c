package com.prirara.util.watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Shows a field's clear button while the field holds text and has focus, and hides it otherwise.
 * What the button does is left to the screen.
 */
public class LoginTextWatcher implements TextWatcher {

    private final View clearView;

    private final EditText editText;

    public LoginTextWatcher(View clearView, EditText editText) {
        this.clearView = clearView;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean show = s.length() > 0 && editText.hasFocus();
        clearView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
