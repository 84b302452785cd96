/*
 * Receives a picked date as decimal strings, with the month counted from one.
 */
package dialogs;

public interface CalendarEvent {

    abstract void onGetResult(String strYear, String strMonth, String strDayOfMonth);
}
