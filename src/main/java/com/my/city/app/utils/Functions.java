/*
 * Static helpers for toasts, null-safe trimming, input checks, keyboard hiding, US currency text
 * and opening PDFs. Both validators go through trim, so null or padded input is checked as trimmed
 * text.
 */
package com.my.city.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.my.city.app.Print;

import java.text.NumberFormat;
import java.util.Locale;

public class Functions {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Null gives "". */
    public static String trim(String text) {
        return text == null ? "" : text.trim();
    }

    public static boolean validateEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(trim(email)).matches();
    }

    /** A US number of ten digits as UsPhoneNumberFormatter writes it: (555) 123-4567. */
    public static boolean chkPhoneNumber(String phone) {
        return trim(phone).matches("\\(\\d{3}\\) \\d{3}-\\d{4}");
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding needs a focused view's window token, so the call does nothing when no view
            // has focus.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String formatAsCurrency(double amount) {
        // For example, 1234.5 gives $1,234.50 whatever the device locale.
        return NumberFormat.getCurrencyInstance(Locale.US).format(amount);
    }

    /** Opens the URL in whatever app shows PDFs. */
    public static void openDefaultPDFApplicationFromUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "application/pdf");
        // NEW_TASK lets the call work from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }
}
