/*
 * Unit-tests the string helpers without Android: the age taken from an 18-character ID card, the
 * mobile-number check and the letter-or-digit check.
 */
package com.norteza.mylibrary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class GameStringToolTest {

    /**
     * Builds an 18-character card from six fixed digits, the birth date as yyyyMMdd and a fixed
     * four-character tail.
     */
    private static String idcardBorn(Calendar birth) {
        return "110105" + new SimpleDateFormat("yyyyMMdd").format(birth.getTime()) + "0012";
    }

    @Test
    public void ageTurnsOnTheBirthdayAndBadCardsCountAsZero() {
        Calendar eighteenToday = Calendar.getInstance();
        eighteenToday.add(Calendar.YEAR, -18);
        // Born exactly 18 years ago today gives 18. One day later the birthday has not yet come,
        // so the age is 17.
        assertEquals(18, GameStringTool.calcuAge(idcardBorn(eighteenToday)));
        Calendar eighteenTomorrow = (Calendar) eighteenToday.clone();
        eighteenTomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(17, GameStringTool.calcuAge(idcardBorn(eighteenTomorrow)));
        // An 11-character string is too short to hold a birth date and gives 0.
        assertEquals(0, GameStringTool.calcuAge("11010520001"));
    }

    @Test
    public void phoneNumbersAreElevenDigitMobiles() {
        assertTrue(GameStringTool.isPhonenum("13812345678"));
        assertFalse(GameStringTool.isPhonenum("1381234567"));
        // Eleven digits that start with 12 are refused, as is an underscore in the letter-or-digit
        // check.
        assertFalse(GameStringTool.isPhonenum("12812345678"));
        assertFalse(GameStringTool.isLetterOrNumer("abc_123"));
    }
}
