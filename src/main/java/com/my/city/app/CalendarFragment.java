/*
 * Hosts a ViewPager of month pages built by CalendarViewPagerAdapter and acts as their
 * CalendarListener. When a page reports onEventsLoaded, its month name is stored under its pager
 * position in loadedMonths. Both that report and a swipe call showMonthOnScreen, which sets the
 * header only if the current position has a stored name. A day tap overwrites the header with that
 * day's date until the next swipe or load.
 */
package com.my.city.app;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.my.city.app.calendar.CalendarViewFragment;
import com.my.city.app.calendar.CalendarViewPagerAdapter;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Date;
import java.util.Locale;

/**
 * The month calendar, a page a month, opening on this month. The header shows the month of the page
 * on screen once that page has loaded, and the date of a tapped day.
 */
public class CalendarFragment extends BaseFragment implements CalendarViewFragment.CalendarListener {
    private TextView header;
    private ViewPager pager;
    private CalendarViewPagerAdapter adapter;
    /** The header of each page that has reported its month loaded, by position. */
    private final SparseArray<String> loadedMonths = new SparseArray<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calendar, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        header = view.findViewById(R.id.tv_calendarHeader);
        pager = view.findViewById(R.id.calendar_pager);
        adapter = new CalendarViewPagerAdapter(getChildFragmentManager());
        adapter.setCalendarListener(this);
        pager.setAdapter(adapter);
        // The page listener is added after this jump, so opening on the current month never
        // reaches onPageSelected, and the header stays empty until that page reports its events
        // loaded.
        pager.setCurrentItem(adapter.getCurrentMonthYearPosition());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showMonthOnScreen();
            }
        });
    }

    private void showMonthOnScreen() {
        // A position whose page has not reported yet gives null, and the header keeps what it
        // showed, such as the previous month or a tapped date.
        String month = loadedMonths.get(pager.getCurrentItem());
        if (month != null) {
            header.setText(month);
        }
    }

    @Override
    public void onCalendarDayClick(View dayCellView) {
        // The day cell's tag must hold a Date, which is written in the US long style of month
        // name, day and year.
        header.setText(DateFormat.getDateInstance(DateFormat.LONG, Locale.US).format((Date) dayCellView.getTag()));
    }

    @Override
    public void onEventsLoaded(int month, int year) {
        // Here month is 1-based, while getMonths() starts at index 0, so month 3 of year Y picks
        // index 2 and stores "March Y".
        loadedMonths.put(adapter.getPositionFromMonthYear(month, year),
                new DateFormatSymbols(Locale.US).getMonths()[month - 1] + " " + year);
        showMonthOnScreen();
    }
}
