/*
 * Checks which pages each menu section builds from rows in the local database and from the static
 * switches in Constants, and how the calendar pages by month. Every test launches against the
 * local stub, signed in without user data, and first waits for the account list. pages reads a
 * section's adapter and writes each page as its title, class and argument values, so a whole
 * section compares as one string.
 */
package com.my.city.app;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.my.city.app.calendar.CalendarViewPagerAdapter;
import com.my.city.app.utils.Constants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu sections' pages, by menu type, from the local database, and the calendar. */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {
    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        AppRun.startStub();
        AppRun.signIn("demo-session", null);
        activity = AppRun.launch();
        AppRun.waitFor(() -> AppRun.screen(activity).contains("1002"));
    }

    @After
    public void resetSwitches() {
        Constants.enable_all_issues = false;
        Constants.show_in_segment = false;
    }

    /** Each page of the section: its title, its class and what it is handed. */
    private String pages(String menu) {
        AppRun.openMenu(activity, menu);
        FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter();
        StringBuilder pages = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // getItem builds a new page with its arguments instead of returning the one on screen,
            // which is enough to read its class and arguments.
            Fragment page = adapter.getItem(i);
            pages.append(adapter.getPageTitle(i)).append('=').append(page.getClass().getSimpleName());
            // Argument values are listed in key order, so the line does not depend on bundle
            // order. A page without arguments gets only its title and class.
            for (String key : page.getArguments() == null ? new TreeSet<String>() : new TreeSet<>(page.getArguments().keySet())) {
                pages.append(' ').append(page.getArguments().get(key));
            }
            pages.append('\n');
        }
        return pages.toString();
    }

    @Test
    public void eachMenuTypeGetsItsPages() {
        // With no rows, each of these sections builds no pages, segmented Notices included.
        assertEquals("", pages("Places"));
        assertEquals("", pages("Businesses"));
        assertEquals("", pages("Information"));
        Constants.show_in_segment = true;
        assertEquals("", pages("Notices"));
        Constants.show_in_segment = false;
        AppRun.insert("category", "p1", "Parks", "1", "places");
        AppRun.insert("category", "p2", "Museums", "1", "places");
        AppRun.insert("category", "p3", "Pools", "1", "places");
        AppRun.insert("places", "10", "p1", "Central Park", 1, 1);
        AppRun.insert("places", "20", "p2", "Art Museum", 1, 0);
        AppRun.insert("places", "30", "p3", "North Pool", 0, 0);
        AppRun.insert("places", "31", "p3", "South Pool", 0, 0);
        // A category with a single place opens that place directly: PlaceHotSpotFragment when the
        // place's last value is 1, PlaceDetailFragment when it is 0. Pools, with two places, gets
        // a list page named after the category.
        assertEquals("Parks=PlaceHotSpotFragment 10 Central Park p1\nMuseums=PlaceDetailFragment 20 Art Museum p2\n"
                + "Pools=CommonPageFragment Pools\n", pages("Places"));

        AppRun.insert("category", "c1", "Offices", "1", "cityhall");
        AppRun.insert("category", "c2", "Council", "6", "cityhall");
        AppRun.insert("category", "c3", "Departments", "1", "cityhall");
        AppRun.insert("cityhall", "h1", "c1");
        AppRun.insert("cityhall", "h2", "c2");
        AppRun.insert("cityhall", "h3", "c2");
        AppRun.insert("cityhall", "h4", "c3");
        AppRun.insert("cityhall", "h5", "c3");
        // Offices has one entry and opens it. Council has two, but its third value of 6 still
        // opens its first entry. Departments, with two entries and a value of 1, gets a list page.
        assertEquals("Offices=CityHallDetailFragment h1 c1 1\nCouncil=CityHallDetailFragment h2 c2 6\n"
                + "Departments=CityHallPageFragment Departments\n", pages("City Hall"));
        assertEquals("City Hall", MainActivity.actionbar_tv_title.getText().toString());

        AppRun.insert("category", "b1", "Shops", "1", "businesses");
        AppRun.insert("category", "b2", "Food", "1", "businesses");
        // All business categories share one page, titled with the first category and handed every
        // name.
        assertEquals("Shops=CommonPageFragment [Shops, Food]\n", pages("Businesses"));

        AppRun.insert("notice_category", "Alerts");
        AppRun.insert("notice_category", "Events");
        // Notices get one page per category, or a single page for all of them when show_in_segment
        // is set.
        assertEquals("Alerts=CommonPageFragment Alerts\nEvents=CommonPageFragment Events\n", pages("Notices"));
        Constants.show_in_segment = true;
        assertEquals("Notices=CommonPageFragment [Alerts, Events]\n", pages("Notices"));

        AppRun.insert("html_tab", "About");
        AppRun.insert("html_tab", "Contact");
        assertEquals("About=CommonPageFragment About\nContact=CommonPageFragment Contact\n", pages("Information"));

        // Report an Issue and Calendar each have one untitled page, and enable_all_issues changes
        // which page Report an Issue shows.
        assertEquals("=LogIntoIssue\n", pages("Report an Issue"));
        Constants.enable_all_issues = true;
        assertEquals("=RaiListing\n", pages("Report an Issue"));
        assertEquals("=CalendarFragment\n", pages("Calendar"));
    }

    @Test
    public void theCalendarOpensOnThisMonthMovesByMonthAndShowsATappedDay() {
        AppRun.openMenu(activity, "Calendar");
        ViewPager months = activity.findViewById(R.id.calendar_pager);
        TextView header = activity.findViewById(R.id.tv_calendarHeader);
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy", Locale.US);
        Calendar month = Calendar.getInstance();
        // Pages count months from January 1900, so March 2024 sits at 124 * 12 + 2 = 1490;
        // Calendar.MONTH is zero-based.
        assertEquals((month.get(Calendar.YEAR) - 1900) * 12 + month.get(Calendar.MONTH), months.getCurrentItem());
        assertEquals(monthFormat.format(month.getTime()), header.getText().toString());

        months.setCurrentItem(months.getCurrentItem() + 1);
        AppRun.idle();
        // Calendar.add carries December over into January of the next year, matching the pager's
        // next page.
        month.add(Calendar.MONTH, 1);
        assertEquals(monthFormat.format(month.getTime()), header.getText().toString());

        // instantiateItem returns the page already made for that position, which gives its grid of
        // day cells.
        ViewGroup days = (ViewGroup) ((Fragment) months.getAdapter().instantiateItem(months, months.getCurrentItem())).getView();
        for (int i = 0; i < days.getChildCount(); i++) {
            if (((TextView) days.getChildAt(i)).getText().toString().equals("15")) {
                days.getChildAt(i).performClick();
            }
        }
        // Tapping a day switches the header from month and year to the full date.
        month.set(Calendar.DAY_OF_MONTH, 15);
        assertEquals(new SimpleDateFormat("MMMM d, yyyy", Locale.US).format(month.getTime()), header.getText().toString());
    }

    @Test
    public void monthsRunFrom1900To2100() {
        CalendarViewPagerAdapter adapter = new CalendarViewPagerAdapter(activity.getSupportFragmentManager());
        // 201 years of 12 months, 1900 through 2100.
        assertEquals(2412, adapter.getCount());
        assertEquals(0, adapter.getPositionFromMonthYear(1, 1900));
        // The position is (year - 1900) * 12 + month - 1. February 1901 gives 12 + 1 = 13 and
        // December 2100 gives 2400 + 11 = 2411. A month or year out of range gives -1.
        assertEquals(13, adapter.getPositionFromMonthYear(2, 1901));
        assertEquals(2411, adapter.getPositionFromMonthYear(12, 2100));
        assertEquals(-1, adapter.getPositionFromMonthYear(13, 2000));
        assertEquals(-1, adapter.getPositionFromMonthYear(1, 2101));
    }
}
