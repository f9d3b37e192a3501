package com.my.city.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.my.city.app.apicontroller.APIController;
import com.my.city.app.apicontroller.WebControllerCallback;
import com.my.city.app.utils.Functions;
import com.my.city.app.utils.UILApplication;

import java.io.Serializable;
import java.util.TreeSet;

/**
 * The app's fragments. A page that builds no view of its own shows, in one text view, the values it
 * was handed, one a line in the order of their keys.
 */
public class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getContext());
        textView.setPadding(32, 32, 32, 32);
        StringBuilder text = new StringBuilder();
        Bundle arguments = getArguments();
        if (arguments != null) {
            for (String key : new TreeSet<>(arguments.keySet())) {
                text.append(arguments.get(key)).append('\n');
            }
        }
        textView.setText(text.toString().trim());
        return textView;
    }

    /** Hands the fragment the value it shows under "data". */
    protected static <T extends Fragment> T withData(T fragment, Serializable data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void showProgressDialog() {
        MainActivity.instance.showProgressDialog();
    }

    public void dismissProgressDialog() {
        MainActivity.hideDialog.run();
    }

    public void showToast(String message) {
        Functions.showToast(UILApplication.application, message);
    }

    /** A call's callback that shows the progress dialog while the call runs and a toast if it fails. */
    protected abstract class PageCallback<T> implements WebControllerCallback<T> {
        @Override
        public void pre() {
            showProgressDialog();
        }

        @Override
        public void postFail(APIController apiController, String message) {
            dismissProgressDialog();
            showToast(message);
        }

        @Override
        public void onNetworkError() {
            dismissProgressDialog();
            showToast(getString(R.string.no_internet));
        }

        @Override
        public void onTokenExp() {
            dismissProgressDialog();
            showToast(getString(R.string.something_wrong_try_again_later));
        }
    }
}
