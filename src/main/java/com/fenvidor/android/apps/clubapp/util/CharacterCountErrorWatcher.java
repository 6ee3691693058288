/*
 * Checks a TextInputLayout's text length after each edit. It sets an error when the length is
 * outside the inclusive range min..max and clears it otherwise; only afterTextChanged acts.
 */
package com.fenvidor.android.apps.clubapp.util;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;

import com.fenvidor.android.apps.clubapp.R;

/**
 * Shows an error on the layout while its text is shorter than min or longer than max characters.
 */
public class CharacterCountErrorWatcher implements TextWatcher {

    private final TextInputLayout layout;
    private final int min;
    private final int max;

    public CharacterCountErrorWatcher(TextInputLayout layout, int min, int max) {
        this.layout = layout;
        this.min = min;
        this.max = max;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both bounds are inclusive. With min 3 and max 10, lengths 2 and 11 show the error, while
        // 3 and 10 clear it.
        if (s.length() < min || s.length() > max) {
            layout.setError(layout.getContext().getString(R.string.character_count_error, s.length(), max));
        } else {
            layout.setError(null);
        }
    }
}
