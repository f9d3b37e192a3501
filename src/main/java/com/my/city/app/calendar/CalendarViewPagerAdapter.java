/*
 * Pages through every month from January 1900 to December 2100, one CalendarViewFragment per
 * (month, year) pair, and relays each page's day-click and events-loaded callbacks to a single
 * outside listener. The constructor fills the month list once, so a pager position is simply an
 * index into that list. getItem registers the adapter itself as each fragment's listener, and the
 * two callback methods pass events on only when an outer listener has been set.
 */
package com.my.city.app.calendar;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarViewPagerAdapter extends FragmentStatePagerAdapter implements CalendarViewFragment.CalendarListener {
    private List<Pair<Integer, Integer>> monthsList;
    private int currentMonthYearPosition;
    public static final int MIN_YEAR = 1900;
    public static final int MAX_YEAR = 2100;
    /**
     * Holds the fragments getItem has built, keyed by position; destroyItem removes an entry when
     * the pager releases that page.
     */
    private Map<Integer, Fragment> positionFragmentMap = new HashMap<>();
    private CalendarViewFragment.CalendarListener calendarListener;

    public CalendarViewPagerAdapter(FragmentManager fm) {
        super(fm);
        monthsList = new ArrayList<>();
        setUpMonthYearPairs();
    }

    @Override
    public Fragment getItem(int position) {
        Pair<Integer, Integer> monthYearPair = monthsList.get(position);
        CalendarViewFragment calendarViewFragment = CalendarViewFragment.newInstance(monthYearPair.first, monthYearPair.second);
        // Each page reports to the adapter rather than to the outer listener, so changing the
        // listener later affects pages that already exist.
        calendarViewFragment.setCalendarListener(this);
        positionFragmentMap.put(position, calendarViewFragment);
        return calendarViewFragment;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        positionFragmentMap.remove(position);
    }

    @Override
    public int getCount() {
        return monthsList.size();
    }

    private void setUpMonthYearPairs() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so adding one gives the 1–12 months stored in the
        // pairs.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentYear = calendar.get(Calendar.YEAR);

        for (int year = MIN_YEAR; year <= MAX_YEAR; year++) {
            for (int month = 1; month <= 12; month++) {
                monthsList.add(new Pair<>(month, year));
                if(month == currentMonth && year == currentYear) {
                    // For March 2024 this gives (2024 - 1900) * 12 + 3 - 1 = 1490, the index at
                    // which that pair was just added.
                    currentMonthYearPosition = (year - MIN_YEAR) * 12 + (month) - 1;
                }
            }
        }
    }

    public int getCurrentMonthYearPosition() {
        return currentMonthYearPosition;
    }

    public int getPositionFromMonthYear(int month, int year) {
        Pair<Integer, Integer> monthYearPair = new Pair<>(month, year);
        // indexOf depends on Pair.equals comparing both members, and returns -1 for a month
        // outside 1–12 or a year outside MIN_YEAR–MAX_YEAR.
        return monthsList.indexOf(monthYearPair);
    }


    public void setCalendarListener(CalendarViewFragment.CalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    @Override
    public void onCalendarDayClick(View dayCellView) {
        // With no listener set, the event is dropped.
        if(calendarListener != null) {
            calendarListener.onCalendarDayClick(dayCellView);
        }
    }

    @Override
    public void onEventsLoaded(int month, int year) {
        if(calendarListener != null) {
            calendarListener.onEventsLoaded(month, year);
        }
    }
}
