package veldetra.calendar;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The Class calendarRoutines.
 */
public class calendarRoutines {

	/**
	 * Gets the date short.
	 *
	 * @param strYear the str year
	 * @param strCW the str cw
	 * @param iDay the i day
	 * @return the date short
	 */
	public static String getDateShortFromYearCW( String strYear , String strCW , int iDay ) {
		
		// The German locale makes weeks start on Monday and counts week 1 as the first week with
		// at least four days in the new year, so strCW follows ISO 8601 week numbering.
		Calendar mCalendar = Calendar.getInstance( TimeZone.getDefault() , Locale.GERMANY );
		String strDate = null;
				
		try {
			
			// A null or non-numeric year or week raises NumberFormatException, and the method
			// then returns null.
			mCalendar.set( Calendar.YEAR , Integer.valueOf( strYear ) );
			mCalendar.set( Calendar.WEEK_OF_YEAR , Integer.valueOf( strCW ) );
			
		}
		catch ( NumberFormatException e ) {
			
			return strDate;
			
		}
		
		// iDay takes the Calendar.SUNDAY to Calendar.SATURDAY constants. Year, week and weekday
		// are set last, so they decide the date when the calendar resolves, not the current day of
		// month. Out-of-range values roll over leniently.
		mCalendar.set( Calendar.DAY_OF_WEEK , iDay );
		
		String strTempDay = String.valueOf( mCalendar.get( Calendar.DAY_OF_MONTH) );
		String strTempMonth = String.valueOf( mCalendar.get( Calendar.MONTH ) + 1 );
		// The year is read back rather than taken from strYear, because the Monday of week 1 can
		// fall in December of the previous year.
		String strTempYear = String.valueOf( mCalendar.get( Calendar.YEAR) );
		
		if ( strTempDay.length() < 2 ) {
			strTempDay = "0" + strTempDay;
		}
		
		if ( strTempMonth.length() < 2 ) {
			strTempMonth = "0" + strTempMonth;
		}
		
		// Keeps everything after the first two characters, so a four-digit year such as 1999
		// becomes "99".
		strTempYear = strTempYear.substring( 2 );
		
		strDate = strTempDay+"."+strTempMonth+"."+strTempYear;
		
		return strDate;
		
	}

	
	/**
	 * Gets the date long.
	 *
	 * @param strYear the str year
	 * @param strCW the str cw
	 * @param iDay the i day
	 * @return the date long
	 */
	public static String getDateLongFromYearCW( String strYear , String strCW , int iDay ) {
		
		Calendar mCalendar = Calendar.getInstance( TimeZone.getDefault() , Locale.GERMANY );
		String strDate = null;
				
		try {
			
			// Same parsing rule as the short variant: null or non-numeric input returns null.
			mCalendar.set( Calendar.YEAR , Integer.valueOf( strYear ) );
			mCalendar.set( Calendar.WEEK_OF_YEAR , Integer.valueOf( strCW ) );
			
		}
		catch ( NumberFormatException e ) {
			
			return strDate;
			
		}
		
		mCalendar.set( Calendar.DAY_OF_WEEK , iDay );
		
		String strTempDay = String.valueOf( mCalendar.get( Calendar.DAY_OF_MONTH) );
		String strTempMonth = String.valueOf( mCalendar.get( Calendar.MONTH ) + 1 );
		String strTempYear = String.valueOf( mCalendar.get( Calendar.YEAR) );
		
		if ( strTempDay.length() < 2 ) {
			strTempDay = "0" + strTempDay;
		}
		
		if ( strTempMonth.length() < 2 ) {
			strTempMonth = "0" + strTempMonth;
		}
		
		// Day and month are padded to two digits, and the year is left at full length.
		strDate = strTempDay+"."+strTempMonth+"."+strTempYear;
		
		return strDate;
		
	}

	
	/**
	 * Gets the date today long.
	 *
	 * @return the date today long
	 */
	public static String getDateTodayLong() {
		
		// Current time in the default time zone. The locale does not change day, month or year.
		Calendar mCalendar = Calendar.getInstance( TimeZone.getDefault(), Locale.GERMANY );
		
		String strTempDay = String.valueOf( mCalendar.get( Calendar.DAY_OF_MONTH) );
		String strTempMonth = String.valueOf( mCalendar.get( Calendar.MONTH ) + 1 );
		String strTempYear = String.valueOf( mCalendar.get( Calendar.YEAR) );
		
		if ( strTempDay.length() < 2 ) {
			strTempDay = "0" + strTempDay;
		}
		
		if ( strTempMonth.length() < 2 ) {
			strTempMonth = "0" + strTempMonth;
		}
		
		String strDate = strTempDay+"."+strTempMonth+"."+strTempYear;
		
		return strDate;
		
	}
	
	
	/**
	 * Gets the date today short.
	 *
	 * @return the date today short
	 */
	public static String getDateTodayShort() {
		
		Calendar mCalendar = Calendar.getInstance( TimeZone.getDefault(), Locale.GERMANY );
		
		String strTempDay = String.valueOf( mCalendar.get( Calendar.DAY_OF_MONTH) );
		String strTempMonth = String.valueOf( mCalendar.get( Calendar.MONTH ) + 1 );
		String strTempYear = String.valueOf( mCalendar.get( Calendar.YEAR) );
		
		if ( strTempDay.length() < 2 ) {
			strTempDay = "0" + strTempDay;
		}
		
		if ( strTempMonth.length() < 2 ) {
			strTempMonth = "0" + strTempMonth;
		}
		
		strTempYear = strTempYear.substring( 2 );
		
		String strDate = strTempDay+"."+strTempMonth+"."+strTempYear;
		
		return strDate;
		
	}
	
	
	/**
	 * Gets the date short.
	 *
	 * @param mCalendar the m calendar
	 * @return the date short
	 */
	public static String getDateShort( Calendar mCalendar ) {
		
		// Reads the caller's calendar as it is. A null calendar throws NullPointerException.
		String strTempDay = String.valueOf( mCalendar.get( Calendar.DAY_OF_MONTH) );
		String strTempMonth = String.valueOf( mCalendar.get( Calendar.MONTH ) + 1 );
		String strTempYear = String.valueOf( mCalendar.get( Calendar.YEAR) );
		
		if ( strTempDay.length() < 2 ) {
			strTempDay = "0" + strTempDay;
		}
		
		if ( strTempMonth.length() < 2 ) {
			strTempMonth = "0" + strTempMonth;
		}
		
		strTempYear = strTempYear.substring( 2 );
		
		String strDate = strTempDay+"."+strTempMonth+"."+strTempYear;
		
		return strDate;
		
	}	
	
	
	/**
	 * Gets the date long.
	 *
	 * @param mCalendar the m calendar
	 * @return the date long
	 */
	public static String getDateLong( Calendar mCalendar ) {
		
		String strTempDay = String.valueOf( mCalendar.get( Calendar.DAY_OF_MONTH) );
		String strTempMonth = String.valueOf( mCalendar.get( Calendar.MONTH ) + 1 );
		String strTempYear = String.valueOf( mCalendar.get( Calendar.YEAR) );
		
		if ( strTempDay.length() < 2 ) {
			strTempDay = "0" + strTempDay;
		}
		
		if ( strTempMonth.length() < 2 ) {
			strTempMonth = "0" + strTempMonth;
		}
				
		String strDate = strTempDay+"."+strTempMonth+"."+strTempYear;
		
		return strDate;
		
	}	
	
	
	/**
	 * Gets the day time.
	 *
	 * @return the day time
	 */
	public static String[] getDayTime() {
		
		// Uses the default locale and time zone, unlike the date methods above. The array order is
		// year, month (1-based), day, hour (0-23), minute, second.
		Calendar calNow = Calendar.getInstance();
		
		String[] strDate = new String[ ] {
											String.valueOf( calNow.get( Calendar.YEAR ) ) ,
											String.valueOf( calNow.get( Calendar.MONTH )+1 ) ,
											String.valueOf( calNow.get( Calendar.DAY_OF_MONTH ) ) ,
											String.valueOf( calNow.get( Calendar.HOUR_OF_DAY ) ) ,
											String.valueOf( calNow.get( Calendar.MINUTE ) ) ,
											String.valueOf( calNow.get( Calendar.SECOND ) )											
									  	 };
		
		// Starts at 1 so the year stays unpadded. Every other entry becomes two digits, so minute
		// 5 becomes "05".
		for ( int index = 1 ; index < strDate.length ; index++ ) {
			if ( strDate[ index ].length() == 1 ) {
				strDate[ index ] = "0" + strDate[ index ];
			}
		}		
		
		return strDate;
		
	}
	
}
