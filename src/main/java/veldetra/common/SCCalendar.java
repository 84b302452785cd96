package veldetra.common;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The Class SCCalendar.
 */
public class SCCalendar {

	/**
	 * Gets the date short.
	 *
	 * @param strYear the str year
	 * @param strCW the str cw
	 * @param iDay the i day
	 * @return the date short
	 */
	public static String getDateShortFromYearCW( String strYear , String strCW , int iDay ) {
		
		// The German locale starts weeks on Monday and makes week 1 the first week with at least
		// four days of the new year, matching ISO 8601 week numbering.
		Calendar mCalendar = Calendar.getInstance( TimeZone.getDefault() , Locale.GERMANY );
		String strDate = null;
				
		try {
			
			// A null or non-numeric year or week throws NumberFormatException, which is caught
			// here so the method returns null.
			mCalendar.set( Calendar.YEAR , Integer.valueOf( strYear ) );
			mCalendar.set( Calendar.WEEK_OF_YEAR , Integer.valueOf( strCW ) );
			
		}
		catch ( NumberFormatException e ) {
			
			return strDate;
			
		}
		
		// iDay uses Calendar.SUNDAY to Calendar.SATURDAY. As the last fields set, year, week and
		// weekday decide the date on resolution, and out-of-range values roll over leniently.
		mCalendar.set( Calendar.DAY_OF_WEEK , iDay );
		
		String strTempDay = String.valueOf( mCalendar.get( Calendar.DAY_OF_MONTH) );
		String strTempMonth = String.valueOf( mCalendar.get( Calendar.MONTH ) + 1 );
		// The year comes from the calendar, not from strYear, since week 1 may begin in December
		// of the previous year.
		String strTempYear = String.valueOf( mCalendar.get( Calendar.YEAR) );
		
		if ( strTempDay.length() < 2 ) {
			strTempDay = "0" + strTempDay;
		}
		
		if ( strTempMonth.length() < 2 ) {
			strTempMonth = "0" + strTempMonth;
		}
		
		// Drops the first two characters, so a four-digit year keeps its last two digits.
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
			
			// Same rule as the short variant: unparsable input returns null before any date is
			// computed.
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
		
		strDate = strTempDay+"."+strTempMonth+"."+strTempYear;
		
		return strDate;
		
	}

	
	/**
	 * Gets the date today long.
	 *
	 * @return the date today long
	 */
	public static String getDateTodayLong() {
		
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
		
		// Default locale and time zone. The order is year, 1-based month, day, hour 0-23, minute,
		// second.
		Calendar calNow = Calendar.getInstance();
		
		String[] strDate = new String[ ] {
											String.valueOf( calNow.get( Calendar.YEAR ) ) ,
											String.valueOf( calNow.get( Calendar.MONTH )+1 ) ,
											String.valueOf( calNow.get( Calendar.DAY_OF_MONTH ) ) ,
											String.valueOf( calNow.get( Calendar.HOUR_OF_DAY ) ) ,
											String.valueOf( calNow.get( Calendar.MINUTE ) ) ,
											String.valueOf( calNow.get( Calendar.SECOND ) )											
									  	 };
		
		// Index 0, the year, is skipped. All other entries are padded to two digits.
		for ( int index = 1 ; index < strDate.length ; index++ ) {
			if ( strDate[ index ].length() == 1 ) {
				strDate[ index ] = "0" + strDate[ index ];
			}
		}		
		
		return strDate;
		
	}
	
	
	/**
	 * Gets the day time to string.
	 *
	 * @return the day time to string
	 */
	public static String getDayTimeToString() {
		
		String strDate[] = getDayTime();
												
		// Produces "yyyy-MM-dd HH:mm:ss" style text, which sorts correctly as a string while years
		// have four digits.
		String strNow = strDate[ 0 ] + "-" + strDate[ 1 ] + "-" + strDate[ 2 ] + " " + strDate[ 3 ] + ":" + strDate[ 4 ] + ":" + strDate[ 5 ];										
		
		return strNow;
		
	}			
	

	/**
	 * Gets the date filled with zero.
	 *
	 * @param strDay the str day
	 * @param strMonth the str month
	 * @param strYear the str year
	 * @param strSeperator the str seperator
	 * @return the date filled with zero
	 */
	public static String getDateFilledWithZero( String strDay , String strMonth , String strYear , String strSeperator ) {
		
		// Only single-character parts get a leading zero. Longer or empty strings pass unchanged,
		// and the year is never touched. A null part throws NullPointerException.
		String strDayFilled = ( strDay.length() == 1 ) ? "0" + strDay : strDay;
		String strMonthFilled = ( strMonth.length() == 1 ) ? "0" + strMonth : strMonth;
		
		return 	strDayFilled + strSeperator + strMonthFilled + strSeperator + strYear;
		
	}


	/**
	 * Gets the millis in min sec.
	 *
	 * @param lMillis the l millis
	 * @return the millis in min sec
	 */
	public static String getMillisInMinSec( long lMillis ) {
		
		// Integer division drops fractional seconds, and minutes are not folded into hours:
		// 3,725,000 ms is 3725 s, giving "62:05".
		long lSec = lMillis / 1000;
		long lMin = lSec / 60;
		lSec = lSec % 60;
		
		String strMin = String.valueOf( lMin );
		
		// Minutes above 99 simply grow to three or more digits.
		if ( strMin.length() < 2 ) {
			strMin = "0" + strMin;
		}
		
		String strSec = String.valueOf( lSec );
		
		if ( strSec.length() < 2 ) {
			strSec = "0" + strSec;
		}
			
		return strMin + ":" + strSec;		
		
	}	
	
}
