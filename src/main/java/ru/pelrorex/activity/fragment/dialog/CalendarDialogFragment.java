/*
 * Builds a date picker dialog from a date passed in as fragment arguments and hands the picked day
 * back through OnDoneListener as a DateWrapper. newInstance stores the wrapper's three numbers in
 * the arguments. onCreateDialog reads them back to open the picker, and the listener set with
 * setListener is called when the user confirms a day. DateWrapper carries the zero-based month
 * through unchanged, so values from Calendar and from the picker need no conversion.
 */
package ru.pelrorex.activity.fragment.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker opened on the given date; the listener receives the chosen one.
 */
public class CalendarDialogFragment extends DialogFragment {

    private static final String ARG_DATE = "arg_date";

    public interface OnDoneListener {
        void apply(@NonNull DateWrapper dateWrapper);
    }

    private OnDoneListener mListener;

    public static CalendarDialogFragment newInstance(DateWrapper dateWrapper) {
        Bundle args = new Bundle();
        // Stored as [year, month, day]; onCreateDialog reads indices 0, 1 and 2 in this same
        // order, so both sides must change together.
        args.putIntArray(ARG_DATE, new int[]{dateWrapper.getYear(), dateWrapper.getMonth(), dateWrapper.getDay()});

        CalendarDialogFragment fragment = new CalendarDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(OnDoneListener listener) {
        mListener = listener;
    }

    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), "calendar_dialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The picker takes the month counting from 0, the same as DateWrapper holds it, so no
        // shift is applied in either direction.
        int[] date = getArguments().getIntArray(ARG_DATE);
        return new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // With no listener set, the picked date is dropped.
                if (mListener != null) {
                    mListener.apply(new DateWrapper(year, month, day));
                }
            }
        }, date[0], date[1], date[2]);
    }

    /**
     * A day; the month counts from 0 like Calendar's. toString gives the yyyyMMdd form the
     * matches-by-date request takes.
     */
    public static class DateWrapper {
        private final int year;
        private final int month;
        private final int day;

        public DateWrapper(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        /**
         * Today.
         */
        public static DateWrapper newInstance() {
            Calendar calendar = Calendar.getInstance();
            return new DateWrapper(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
        }

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof DateWrapper)) {
                return false;
            }
            DateWrapper other = (DateWrapper) o;
            return year == other.year && month == other.month && day == other.day;
        }

        @Override
        public int hashCode() {
            // Built from the same three fields that equals compares, so equal days hash alike; for
            // example year 1, month 2, day 3 gives (12 + 2) * 31 + 3 = 437.
            return (year * 12 + month) * 31 + day;
        }

        @Override
        public String toString() {
            // The month is shifted by one only here, so month 0 prints as 01 and month 11 as 12;
            // the year is padded to four digits and the day to two, and Locale.US keeps the digits
            // plain ASCII.
            return String.format(Locale.US, "%04d%02d%02d", year, month + 1, day);
        }
    }
}
