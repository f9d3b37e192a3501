package com.my.city.app.common;

import com.my.city.app.BaseFragment;
import com.my.city.app.beans.Category;
import com.my.city.app.beans.HtmlTab;
import com.my.city.app.beans.NoticeCategory;
import com.my.city.app.beans.SubCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a menu section: a category, a sub-category, an HTML tab, a notice category or a list of
 * them, shown as a plain page of its name or names.
 */
public class CommonPageFragment extends BaseFragment {

    public static CommonPageFragment newInstance(int position, Category category, String parentName) {
        return withData(new CommonPageFragment(), category);
    }

    public static CommonPageFragment newInstance(int position, SubCategory subCategory, String parentName) {
        return withData(new CommonPageFragment(), subCategory);
    }

    public static CommonPageFragment newInstance(List<Category> categories, String parentName) {
        return withData(new CommonPageFragment(), new ArrayList<>(categories));
    }

    public static CommonPageFragment newInstance(int position, HtmlTab htmlTab, String parentName) {
        return withData(new CommonPageFragment(), htmlTab);
    }

    public static CommonPageFragment newInstance(int position, NoticeCategory noticeCategory, String parentName) {
        return withData(new CommonPageFragment(), noticeCategory);
    }

    public static CommonPageFragment newInstance(int position, List<NoticeCategory> noticeCategories, String parentName) {
        return withData(new CommonPageFragment(), new ArrayList<>(noticeCategories));
    }
}
