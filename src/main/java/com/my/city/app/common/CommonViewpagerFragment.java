/*
 * Builds a ViewPager of menu section pages from the local database. The data depends on the static
 * Constants.menuType: HTML tabs for "HTMLTABBED", notice categories for "noticebulletin", and
 * otherwise the categories whose menu_type equals menuType. Constants.parent_name is passed to the
 * adapter as the section's name. Both statics must be set before this view is created, and
 * menuType must not be null because equalsIgnoreCase is called on it.
 */
package com.my.city.app.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.my.city.app.BaseFragment;
import com.my.city.app.R;
import com.my.city.app.database.DBParser;
import com.my.city.app.pageradapter.CommonViewpagerFragmentAdapter;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.UILApplication;

/**
 * The pages of the open menu section (Constants.menuType and parent_name) under a strip of their
 * titles, from the section's data in the local database.
 */
public class CommonViewpagerFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_viewpager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The queries run on the main thread, against a readable database from the application's
        // DBHelper.
        DBParser parser = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase());
        CommonViewpagerFragmentAdapter adapter;
        // The checks ignore case here, but the fallback branch passes menuType to an exact,
        // case-sensitive SQL match.
        if (Constants.menuType.equalsIgnoreCase("HTMLTABBED")) {
            adapter = new CommonViewpagerFragmentAdapter(getChildFragmentManager(), Constants.parent_name, parser.getHtmlTabs());
        } else if (Constants.menuType.equalsIgnoreCase("noticebulletin")) {
            adapter = new CommonViewpagerFragmentAdapter(getChildFragmentManager(), Constants.parent_name, parser.getNoticeCategories());
        } else {
            // The category constructor takes the list before the parent name, unlike the other two
            // branches.
            adapter = new CommonViewpagerFragmentAdapter(getChildFragmentManager(), parser.getCategories(Constants.menuType),
                    Constants.parent_name);
        }
        ((ViewPager) view.findViewById(R.id.view_pager)).setAdapter(adapter);
    }
}
