package com.my.city.app;

import com.my.city.app.beans.Category;
import com.my.city.app.beans.SubCategory;

/**
 * The city halls of a category or sub-category, shown as a plain page of its name.
 */
public class CityHallPageFragment extends BaseFragment {

    public static CityHallPageFragment newInstance(int position, Category category, String parentName) {
        return withData(new CityHallPageFragment(), category);
    }

    public static CityHallPageFragment newInstance(int position, SubCategory subCategory, String parentName) {
        return withData(new CityHallPageFragment(), subCategory);
    }
}
