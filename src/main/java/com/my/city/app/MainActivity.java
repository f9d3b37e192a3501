/*
 * Sets up the single activity in onCreate: it stores the shared top-bar views in static fields,
 * fills the drawer list from the menu_names and menu_types arrays, warms the city-info cache and,
 * on a fresh start, opens the first entry. openMenu turns a menu type into the fragment shown in
 * content_frame and records the choice in Constants. Fragments reach the activity through the
 * static instance and hideDialog. Both stay null until onCreate has run and are replaced by each
 * later onCreate.
 */
package com.my.city.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.my.city.app.account.AccountFragment;
import com.my.city.app.apicontroller.APIController;
import com.my.city.app.apicontroller.GetCityInfoAPIController;
import com.my.city.app.apicontroller.WebControllerCallback;
import com.my.city.app.beans.CityInfo;
import com.my.city.app.common.CommonViewpagerFragment;
import com.my.city.app.utilitybilling.UtilityBillingMainFragment;
import com.my.city.app.utils.Callback;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.UILApplication;

/**
 * The app's one activity: a top bar, the drawer menu of sections, and the open section in
 * content_frame. The top bar's views are static so that every screen can set them.
 */
public class MainActivity extends FragmentActivity {
    public static MainActivity instance;
    public static RelativeLayout topbar_rl_bg;
    public static TextView imgViewLeftSlider;
    public static TextView actionbar_left_back;
    public static TextView actionbar_tv_title;
    public static TextView actionbar_left_phone;
    public static Handler handler;
    public static Runnable hideDialog;

    private DrawerLayout drawerLayout;
    private View actionBarShadow;
    private ProgressDialog progressDialog;
    private String[] menuNames;
    private String[] menuTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        progressDialog = new ProgressDialog(this);
        // The method reference is bound to this activity's dialog, so
        // BaseFragment.dismissProgressDialog can close it without holding the activity.
        hideDialog = progressDialog::dismiss;

        topbar_rl_bg = findViewById(R.id.topbar_rl_bg);
        imgViewLeftSlider = findViewById(R.id.imgViewLeftSlider);
        actionbar_left_back = findViewById(R.id.actionbar_left_back);
        actionbar_tv_title = findViewById(R.id.actionbar_tv_title);
        actionbar_left_phone = findViewById(R.id.actionbar_left_phone);
        actionBarShadow = findViewById(R.id.actionbar_shadow);
        drawerLayout = findViewById(R.id.drawer_layout);
        imgViewLeftSlider.setOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));

        // The two arrays are read in parallel: list position i picks both a name and a type, so
        // they must keep the same order, and menu_types must be at least as long as menu_names.
        menuNames = getResources().getStringArray(R.array.menu_names);
        menuTypes = getResources().getStringArray(R.array.menu_types);
        ListView menuList = findViewById(R.id.menu_list);
        menuList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, menuNames));
        menuList.setOnItemClickListener((parent, view, position, id) -> openMenu(position));

        // The result is ignored here. The call only fills UILApplication's cache so that later
        // callers are answered at once.
        fetchCityInfoDetail(this, cityInfo -> {
        });
        // After a restore, the fragment manager already holds the previous section, so it is not
        // replaced.
        if (savedInstanceState == null) {
            openMenu(0);
        }
    }

    /** Opens the section of a menu entry in content_frame. */
    private void openMenu(int position) {
        // These values are set before the fragment is built and committed, so the new section
        // reads the new choice.
        Constants.menuType = menuTypes[position];
        Constants.parent_name = menuNames[position];
        actionbar_tv_title.setText(menuNames[position]);
        Fragment fragment;
        // UB and WA both open AccountFragment and are told apart by the account_type argument. Any
        // type not named here falls back to CommonViewpagerFragment.
        if (menuTypes[position].equals("UB") || menuTypes[position].equals("WA")) {
            fragment = new AccountFragment();
            Bundle bundle = new Bundle();
            bundle.putString("account_type", menuTypes[position]);
            fragment.setArguments(bundle);
        } else if (menuTypes[position].equals("utilitybilling")) {
            fragment = new UtilityBillingMainFragment();
        } else {
            fragment = new CommonViewpagerFragment();
        }
        // No back stack entry is added, so Back does not return to the previous section.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        drawerLayout.closeDrawers();
    }

    public void showActionBarShadow() {
        actionBarShadow.setVisibility(View.VISIBLE);
    }

    public void unlockSlidingDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void showProgressDialog() {
        // Skipping the call while the dialog is showing keeps calls from stacking, and skipping it
        // while finishing avoids showing a dialog on a closing window.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * Replies with the city info: the one the server sent before, else a new fetch's, else null when
     * that fetch fails.
     */
    public static void fetchCityInfoDetail(Activity activity, final Callback<CityInfo> callback) {
        // Only a successful fetch fills the cache, so after a failure the next call goes to the
        // network again.
        if (UILApplication.application.cityInfo != null) {
            callback.reply(UILApplication.application.cityInfo);
            return;
        }
        GetCityInfoAPIController controller = GetCityInfoAPIController.newInstance(activity);
        controller.postData();
        // The empty pre shows no progress dialog for this background fetch, and replies arrive on
        // the main thread.
        controller.startWebService(new WebControllerCallback<CityInfo>() {
            @Override
            public void pre() {
            }

            @Override
            public void postSuccess(CityInfo cityInfo) {
                UILApplication.application.cityInfo = cityInfo;
                callback.reply(cityInfo);
            }

            @Override
            public void postFail(APIController apiController, String message) {
                // Every failure path replies null, so callers must handle a null CityInfo.
                callback.reply(null);
            }

            @Override
            public void onNetworkError() {
                callback.reply(null);
            }

            @Override
            public void onTokenExp() {
                callback.reply(null);
            }
        });
    }
}
