package veldetra.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;

import org.junit.Test;

import veldetra.common.SCCalendar;

/**
 * Dates from ISO year and week
 */
public class CalendarTest {

	// ISO week 1 of 2021 starts on Monday 4 January; week 1 of 2020 on Monday 30 December 2019;
	// 1 January 2021 is the Friday of week 53 of 2020
	@Test
	public void isoWeekDates() {
		assertEquals("04.01.2021", SCCalendar.getDateLongFromYearCW("2021", "1", Calendar.MONDAY));
		assertEquals("04.01.21", SCCalendar.getDateShortFromYearCW("2021", "1", Calendar.MONDAY));
		assertEquals("30.12.2019", SCCalendar.getDateLongFromYearCW("2020", "1", Calendar.MONDAY));
		assertEquals("01.01.2021", calendarRoutines.getDateLongFromYearCW("2020", "53", Calendar.FRIDAY));
		assertEquals("04.01.21", calendarRoutines.getDateShortFromYearCW("2021", "1", Calendar.MONDAY));
		assertNull(SCCalendar.getDateLongFromYearCW("20x1", "1", Calendar.MONDAY));
	}

	@Test
	public void fillAndDuration() {
		assertEquals("04.01.2021", SCCalendar.getDateFilledWithZero("4", "1", "2021", "."));
		assertEquals("62:05", SCCalendar.getMillisInMinSec(3725000));
	}
}
