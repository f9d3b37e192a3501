/*
 * Draws one month into a seven-column GridLayout built in code. The first row is the US short
 * weekday names, followed by blank cells up to the weekday of the 1st, then one tappable cell per
 * day. newInstance stores a month counted from 1 and the year as arguments. onCreateView builds
 * the grid from them, and onViewCreated then reports the same month and year to the listener. The
 * listener must be set before the view is created to hear onEventsLoaded, while day taps look it
 * up at the moment of the tap.
 */
package com.my.city.app.calendar;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.my.city.app.BaseFragment;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * One month: its days in a grid under the weekday columns. A tapped day goes to the listener, with
 * its date as the view's tag; the listener hears onEventsLoaded once the month is drawn.
 */
public class CalendarViewFragment extends BaseFragment {
    private CalendarListener calendarListener;

    public static CalendarViewFragment newInstance(int month, int year) {
        CalendarViewFragment fragment = new CalendarViewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("month", month);
        bundle.putInt("year", year);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setCalendarListener(CalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(7);
        // getShortWeekdays is indexed by Calendar.SUNDAY through SATURDAY (1 to 7), and its index
        // 0 is empty, so the loop starts at SUNDAY.
        String[] weekdays = new DateFormatSymbols(Locale.US).getShortWeekdays();
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            grid.addView(cell(weekdays[day]));
        }
        // The month argument counts from 1, but GregorianCalendar counts from 0, hence the -1. For
        // example, month 3 becomes index 2, March. The time of day is midnight.
        Calendar calendar = new GregorianCalendar(getArguments().getInt("year"), getArguments().getInt("month") - 1, 1);
        // Adds one blank per weekday before the 1st. If the 1st is a Wednesday (DAY_OF_WEEK 4),
        // blanks for values 1 to 3 fill Sunday through Tuesday, and day 1 lands in the fourth
        // column.
        for (int blank = Calendar.SUNDAY; blank < calendar.get(Calendar.DAY_OF_WEEK); blank++) {
            grid.addView(cell(""));
        }
        // getActualMaximum gives the real length of the month, 28 to 31. The same calendar object
        // is moved day by day, so each cell's date must be read before the next set.
        for (int day = 1; day <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            calendar.set(Calendar.DAY_OF_MONTH, day);
            TextView dayCell = cell(String.valueOf(day));
            // getTime returns a new Date for that day at midnight in the default time zone. The
            // listener reads it back from the clicked view's tag.
            dayCell.setTag(calendar.getTime());
            dayCell.setOnClickListener(view -> {
                if (calendarListener != null) {
                    calendarListener.onCalendarDayClick(view);
                }
            });
            grid.addView(dayCell);
        }
        return grid;
    }

    private TextView cell(String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 24, 0, 24);
        // A column spec with weight 1 and a width of 0 makes the seven columns share the row width
        // equally, rather than sizing to their text.
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        cell.setLayoutParams(params);
        return cell;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires once per view creation, after the grid exists. A listener set later misses it.
        if (calendarListener != null) {
            calendarListener.onEventsLoaded(getArguments().getInt("month"), getArguments().getInt("year"));
        }
    }

    public interface CalendarListener {
        void onCalendarDayClick(View dayCellView);

        void onEventsLoaded(int month, int year);
    }
}
