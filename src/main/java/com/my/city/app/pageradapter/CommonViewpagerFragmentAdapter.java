/*
 * Supplies the pages of a tabbed section, choosing each page's fragment from the global
 * Constants.menuType together with whichever list the chosen constructor filled (subcategories,
 * categories, HTML tabs or notice categories). getItem, getCount and getPageTitle each check
 * subCategories first, and the menu type or the lists after that, so the page count and the
 * fragments built stay in step. Some cases read the local database to decide whether a category
 * opens straight into a single city hall or place. Built fragments are cached by position in a
 * weak map, and each newly built page also sets the main activity's action-bar title and colour.
 */
package com.my.city.app.pageradapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.my.city.app.CalendarFragment;
import com.my.city.app.CityHallDetailFragment;
import com.my.city.app.CityHallPageFragment;
import com.my.city.app.MainActivity;
import com.my.city.app.PlaceDetailFragment;
import com.my.city.app.RAI.LogIntoIssue;
import com.my.city.app.RAI.RaiListing;
import com.my.city.app.beans.Category;
import com.my.city.app.beans.CityHall;
import com.my.city.app.beans.HtmlTab;
import com.my.city.app.beans.NoticeCategory;
import com.my.city.app.beans.Places;
import com.my.city.app.beans.SubCategory;
import com.my.city.app.common.CommonPageFragment;
import com.my.city.app.common.placehotspot.PlaceHotSpotFragment;
import com.my.city.app.database.DBParser;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.Functions;
import com.my.city.app.utils.UILApplication;

import java.util.List;
import java.util.WeakHashMap;

public class CommonViewpagerFragmentAdapter extends FragmentStatePagerAdapter {

    private List<Category> categories;
    private List<SubCategory> subCategories;
    private String mParentName = "";
    /**
     * Entries may be cleared by the garbage collector once their Integer key is no longer strongly
     * reachable, and a later getItem then rebuilds the page for that position.
     */
    private WeakHashMap<Integer, Fragment> fragmentHashMap = new WeakHashMap<>();
    private List<HtmlTab> htmlTabs;
    private List<NoticeCategory> noticeCategories;

    public CommonViewpagerFragmentAdapter(FragmentManager fm, String parentName, Object data) {
        super(fm);
        mParentName = parentName;
        // The list's type is read from its first element. An empty list, or one whose elements are
        // of another type, leaves both fields null, so getCount gives zero pages for the tabbed
        // and notice menus.
        if (data != null && data instanceof List) {
            if (((List<?>) data).size() > 0) {
                if (((List<?>) data).get(0) instanceof HtmlTab) {
                    htmlTabs = (List<HtmlTab>) data;
                }
                else if(((List<?>) data).get(0) instanceof NoticeCategory){
                    noticeCategories = (List<NoticeCategory>)data;
                }
            }
        }
    }

    public CommonViewpagerFragmentAdapter(FragmentManager fm, List<Category> categories, String parentName) {
        super(fm);
        this.categories = categories;
        this.mParentName = parentName;
    }

    public CommonViewpagerFragmentAdapter(FragmentManager fm, List<Category> categories,
                                          List<SubCategory> subCategories, String parentName) {
        super(fm);
        this.categories = categories;
        this.subCategories = subCategories;
        this.mParentName = parentName;
    }

    @Override
    public Fragment getItem(int position) {

        // A cached fragment is returned as it is, without setting the action-bar title again.
        Fragment returnFragment = fragmentHashMap.get(position);
        if (returnFragment != null)
            return returnFragment;
        // Subcategories take priority over every menu type. The only choice left is between the
        // city hall page and the common page.
        if (subCategories != null) {

            if (Functions.trim(Constants.menuType).equalsIgnoreCase("cityhall")) {
                returnFragment = CityHallPageFragment.newInstance(position, subCategories.get(position), mParentName);
            } else {

                returnFragment = CommonPageFragment.newInstance(position, subCategories.get(position), mParentName);
            }
        } else if ((categories != null && categories.size() > position)
                || Functions.trim(Constants.menuType.toLowerCase()).
                equalsIgnoreCase("HTMLTABBED")
                || Functions.trim(Constants.menuType.toLowerCase()).
                equalsIgnoreCase("noticebulletin")) {
            // The tabbed and notice menus reach this branch even when categories is null, because
            // their pages come from htmlTabs or noticeCategories instead.
            if (Functions.trim(Constants.menuType).toLowerCase().
                    contains("cityhall")) {
                // Loads at most 50 city hall records for this category.
                List<CityHall> cityHall = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase()).getCityHall(String.format(DBParser.getCityHall_Some, categories.get(position).getCategory_id()), 0, 50);
                // Opens the detail screen directly when there is exactly one record or the
                // category's display type is "6". The first record supplies the ids.
                if (cityHall != null && (cityHall.size() == 1 || categories.get(position).getCategory_display_type().equalsIgnoreCase("6"))) {
                    returnFragment = new CityHallDetailFragment();
                    Bundle data = new Bundle();
                    data.putString("city_hall_id", cityHall.get(0).getCityhall_id());
                    data.putString("cityhall_parent_id", cityHall.get(0).getCityhall_parent_id());
                    data.putString("display_type", categories.get(position).getCategory_display_type());
                    returnFragment.setArguments(data);
                } else
                    returnFragment = CityHallPageFragment.newInstance(position, categories.get(position), mParentName);
            } else if (Functions.trim(Constants.menuType).equalsIgnoreCase("calendar")) {
                returnFragment = new CalendarFragment();
            } else if (Functions.trim(Constants.menuType).equalsIgnoreCase("businesses")) {
                returnFragment = CommonPageFragment.newInstance(categories, mParentName);
            } else if (Functions.trim(Constants.menuType).equalsIgnoreCase("REPORTISSUE")) {
                // Removes any pending hideDialog callback from MainActivity's handler before the
                // report screen is built.
                MainActivity.handler.removeCallbacks(MainActivity.hideDialog);
                if (Constants.enable_all_issues)
                    returnFragment = new RaiListing();
                else
                    returnFragment = new LogIntoIssue();
            } else if (Functions.trim(Constants.menuType).equalsIgnoreCase("HTMLTABBED")
                    && htmlTabs.size() > position) {
                returnFragment = CommonPageFragment.newInstance(position, htmlTabs.get(position), mParentName);
            }
            else if (Functions.trim(Constants.menuType).equalsIgnoreCase("noticebulletin")
                    && noticeCategories != null && noticeCategories.size() > position) {
                // With show_in_segment set, a single page receives the whole notice list, matching
                // the single page that getCount reports.
                if(Constants.show_in_segment)
                    returnFragment = CommonPageFragment.newInstance(position, noticeCategories, mParentName);
                else
                    returnFragment = CommonPageFragment.newInstance(position, noticeCategories.get(position), mParentName);
            } else {
                try {
                    // Loads at most 50 places for the category. Exactly one place opens straight
                    // into that place, and any other result opens the category page.
                    List<Places> places = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase()).
                            getPlaces(String.format(DBParser.getPlaces_Some, categories.get(position).getCategory_id()), 0, 50);
                    if (places != null && places.size() == 1) {
                        Bundle data = new Bundle();
                        data.putString("place_id", places.get(0).getPlace_id());
                        data.putString("place_parent_id", places.get(0).getPlace_category_id());
                        data.putString("place_name", places.get(0).getPlace_title());
                        // The hotspot screen needs both a map for the place and permission to open
                        // it directly. Otherwise the plain detail screen is used.
                        if (new DBParser(UILApplication.application.getDbHelper().getReadableDatabase()).hasPlaceMap(places.get(0).getPlace_id())
                                && new DBParser(UILApplication.application.getDbHelper().getReadableDatabase()).canOpenDirectly(places.get(0).getPlace_id())) {
                            returnFragment = new PlaceHotSpotFragment();
                            returnFragment.setArguments(data);
                        } else {
                            returnFragment = new PlaceDetailFragment();
                            returnFragment.setArguments(data);
                        }
                    } else
                        returnFragment = CommonPageFragment.newInstance(position, categories.get(position), mParentName);
                } catch (IndexOutOfBoundsException e) {
                    // no category for this position; the page stays empty
                }
            }
        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase("calendar")) {
            // When categories is null, or too short for this position, the calendar and report
            // menus are still handled here.
            returnFragment = new CalendarFragment();
        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase("REPORTISSUE")) {
            MainActivity.handler.removeCallbacks(MainActivity.hideDialog);
            if (Constants.enable_all_issues)
                returnFragment = new RaiListing();
            else
                returnFragment = new LogIntoIssue();
        }

        // The title is set only when a page is built, so it shows the parent name of the adapter
        // that built a page most recently.
        MainActivity.actionbar_tv_title.setText(mParentName.toString());
        MainActivity.actionbar_tv_title.setTextColor(Constants.font_color);

        // If no branch matched, null is cached and returned for this position.
        fragmentHashMap.put(position, returnFragment);

        return returnFragment;
    }

    @Override
    public int getCount() {
        // The checks run in the same order as in getItem. Calendar and report always show exactly
        // one page, businesses one page when it has categories.
        if (subCategories != null) {
            return subCategories.size();
        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase("calendar")
                || Functions.trim(Constants.menuType).equalsIgnoreCase("REPORTISSUE")
                || (Functions.trim(Constants.menuType).equalsIgnoreCase("businesses") && categories != null && categories.size() > 0))
            return 1;
        else if (Functions.trim(Constants.menuType.toLowerCase()).
                equalsIgnoreCase("HTMLTABBED")) {
            // No tabs give no pages, since getItem has no page to build without one.
            if (htmlTabs != null && htmlTabs.size() > 0)
                return htmlTabs.size();
            else
                return 0;
        } else if (Functions.trim(Constants.menuType.toLowerCase()).
                equalsIgnoreCase("noticebulletin")) {

            // A non-null notice list gives one page here even if it is empty.
            if (Constants.show_in_segment && noticeCategories != null)
                return 1;
            else {
                // An empty or missing notice list gives no pages at all.
                if (noticeCategories != null && noticeCategories.size() > 0)
                    return noticeCategories.size();
                else
                    return 0;
            }
        } else if (categories != null) {
            // An empty category list gives no pages, as getItem builds none without a category.
            if (categories.size() > 0)
                return categories.size();
            else
                return 0;
        } else {
            return 0;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // The order differs from getItem: categories are checked before HTML tabs and notice
        // categories, so a category list long enough for this position decides the title.
        if (subCategories != null)
            return subCategories.get(position).getSubCategory_name();
        else if (categories != null && categories.size() > position)
            return categories.get(position).getCategory_name();
        else if (htmlTabs != null)
            return htmlTabs.get(position).getTitle();
        else if (noticeCategories != null) {
            // In segment mode the single page takes the global parent name as its title.
            if (Constants.show_in_segment)
                return Constants.parent_name.toString();
            else
                return noticeCategories.get(position).getName().toString();
        } else
            return "";
    }

}
