/*
 * After each edit, strips everything but digits, keeps the first ten and rebuilds the punctuation.
 * Functions.chkPhoneNumber therefore accepts the result only when all ten digits are present.
 */
package com.my.city.app.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.WeakReference;

/**
 * Rewrites the digits typed into its field in the US form (555) 123-4567, ten digits at most.
 */
public class UsPhoneNumberFormatter implements TextWatcher {
    private final WeakReference<EditText> field;
    private boolean formatting;

    public UsPhoneNumberFormatter(WeakReference<EditText> field) {
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        EditText editText = field.get();
        // The flag skips the change caused by this watcher's own setText, which would otherwise
        // re-enter here.
        if (formatting || editText == null) {
            return;
        }
        String digits = s.toString().replaceAll("\\D", "");
        if (digits.length() > 10) {
            digits = digits.substring(0, 10);
        }
        StringBuilder formatted = new StringBuilder(digits);
        // Inserts go right to left so earlier positions stay valid. 5551234567 becomes
        // 555123-4567, then 555) 123-4567, then (555) 123-4567; 55512 becomes (555) 12.
        if (digits.length() > 6) formatted.insert(6, '-');
        if (digits.length() > 3) formatted.insert(3, ") ");
        if (digits.length() > 0) formatted.insert(0, '(');
        // Text that is already formatted is left alone, so the cursor is not moved.
        if (!formatted.toString().equals(s.toString())) {
            formatting = true;
            editText.setText(formatted);
            editText.setSelection(formatted.length());
            formatting = false;
        }
    }
}
