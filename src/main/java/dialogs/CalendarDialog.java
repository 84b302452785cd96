/*
 * Shows the platform date picker, preset to today or to a given date, and passes the picked date
 * to one registered CalendarEvent listener as year, month and day strings. The picker counts
 * months from zero, while callers of the three-argument showCalendar and the listener count from
 * one, so showCalendar subtracts one and dialogFinish adds one back. Without a prior
 * addSetDateEvent call, the picked date is dropped.
 */
package dialogs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public class CalendarDialog implements CalendarEvent {

	/**
	 * Single listener slot; each addSetDateEvent call replaces the previous one.
	 */
	public CalendarEvent mDialogEvent;
	
	public void addSetDateEvent(CalendarEvent event) {
		mDialogEvent = event;
	}

	@Override
	public void onGetResult(String strYear, String strMonth,
			String strDayOfMonth) {
		
	}

	public void showCalendar(Activity mActivity) {
	    // Calendar.MONTH is zero-based like the picker's month, so the current date is passed on
	    // without conversion.
	    Calendar calAct = Calendar.getInstance();
	    DatePickerDialog calDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
	        public void onDateSet(DatePicker view, int year, int monthOfYear,
	                              int dayOfMonth) {
	            dialogFinish(year, monthOfYear, dayOfMonth);
	        }
	    }, calAct.get(Calendar.YEAR), calAct.get(Calendar.MONTH),
	    calAct.get(Calendar.DAY_OF_MONTH));
	    
	    calDialog.show();
	}
	
	/**
	 * iMonth is one-based: for March pass 3, the picker gets 2, onDateSet returns 2, and
	 * dialogFinish reports "3".
	 */
	public void showCalendar(Activity mActivity, int iYear, int iMonth, int iDay) {
        DatePickerDialog calDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                dialogFinish(year, monthOfYear, dayOfMonth);
            }
        }, iYear, (iMonth - 1), iDay);
        
        calDialog.show();
	}

	public void dialogFinish(int year, int monthOfYear, int dayOfMonth) {
	    if (mDialogEvent != null) {
	    	// monthOfYear + 1 turns the picker's zero-based month back into 1 to 12.
	    	mDialogEvent.onGetResult(String.valueOf(year), String.valueOf((monthOfYear + 1)), String.valueOf(dayOfMonth));
	    }
	}
}
