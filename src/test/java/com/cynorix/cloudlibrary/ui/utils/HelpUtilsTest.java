/*
 * Pins the behaviour of HelpUtils' date helpers, due-date checks, ID card number check and digit
 * check with fixed inputs. The due-date cases are built from today's date, so they hold on any day
 * the suite runs.
 */
package com.cynorix.cloudlibrary.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HelpUtilsTest {

    @Test
    public void getDateAfter2_addsDaysAcrossMonthYearAndLeapDay() {
        // 2016 is a leap year, so 29 days from 31 January reach 29 February and the 30th lands on
        // 1 March. A date not written as yyyy-MM-dd gives an empty string.
        assertEquals("2016-03-01", HelpUtils.getDateAfter2("2016-01-31", 30));
        assertEquals("2017-01-04", HelpUtils.getDateAfter2("2016-12-05", 30));
        assertEquals("2016-02-29", HelpUtils.getDateAfter2("2016-02-28", 1));
        assertEquals("2015-03-01", HelpUtils.getDateAfter2("2015-02-28", 1));
        assertEquals("2016-05-10", HelpUtils.getDateAfter2("2016-05-10", 0));
        assertEquals("", HelpUtils.getDateAfter2("10/05/2016", 3));
    }

    @Test
    public void dueDates_countDaysFromTodayAndAreOverdueOnlyAfterTheDueDay() throws Exception {
        // Keeps only the yyyy-MM-dd part of the date-time so it can be fed back into the date
        // helpers.
        String today = HelpUtils.getTodayDateTime().substring(0, 10);
        assertEquals(0, HelpUtils.compareAfterTimeAboutToday(today));
        assertEquals(3, HelpUtils.compareAfterTimeAboutToday(HelpUtils.getDateAfter2(today, 3)));
        // A due day of today is not yet overdue; only a due day of yesterday is.
        assertFalse(HelpUtils.isWithinTimeLimit(today));
        assertTrue(HelpUtils.isWithinTimeLimit(HelpUtils.getDateAfter2(today, -1)));
    }

    @Test
    public void verifyIdCardNumber_checksLengthDigitsBirthDateAndCheckCode() {
        assertTrue(HelpUtils.verifyIdCardNumber("510703199001011237"));
        // A trailing check code of X is accepted in either case.
        assertTrue(HelpUtils.verifyIdCardNumber("11010519491231002X"));
        assertTrue(HelpUtils.verifyIdCardNumber("11010519491231002x"));
        // This number matches the first valid one except for its last character, so only the check
        // code fails here.
        assertFalse(HelpUtils.verifyIdCardNumber("510703199001011238"));   // wrong check code
        assertFalse(HelpUtils.verifyIdCardNumber("510703199002301234"));   // no 30 February
        assertFalse(HelpUtils.verifyIdCardNumber("51070319900101123"));    // 17 characters
        assertFalse(HelpUtils.verifyIdCardNumber("5107031990010112377"));  // 19 characters
        assertFalse(HelpUtils.verifyIdCardNumber("51070319900101X237"));   // X not at the end
        assertFalse(HelpUtils.verifyIdCardNumber(""));
        assertFalse(HelpUtils.verifyIdCardNumber(null));
    }

    @Test
    public void isNumeric_acceptsOnlyDigits() {
        assertTrue(HelpUtils.isNumeric("0"));
        assertTrue(HelpUtils.isNumeric("20160510"));
        assertFalse(HelpUtils.isNumeric(""));
        assertFalse(HelpUtils.isNumeric(null));
        assertFalse(HelpUtils.isNumeric("-1"));
        assertFalse(HelpUtils.isNumeric("1.5"));
        assertFalse(HelpUtils.isNumeric("12a"));
    }
}
