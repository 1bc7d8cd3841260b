package com.melverel.hsh.newtimepickerlibrary.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Solar and lunar dates both ways, as the date pickers convert them.
 */
public class LunarCalendarTest {

    @Test
    public void convertsKnownDatesBothWays() {
        // Spring Festival 2024 and 2020, and the first day of the leap 2nd month of 2023.
        assertArrayEquals(new int[]{1, 1, 2024, 0}, LunarCalendar.solarToLunar(10, 2, 2024));
        assertArrayEquals(new int[]{1, 1, 2020, 0}, LunarCalendar.solarToLunar(25, 1, 2020));
        assertArrayEquals(new int[]{1, 2, 2023, 1}, LunarCalendar.solarToLunar(22, 3, 2023));
        assertArrayEquals(new int[]{22, 3, 2023}, LunarCalendar.lunarToSolar(1, 2, 2023, true));
        // The ordinary 2nd month of 2023 comes a month before its leap month.
        assertArrayEquals(new int[]{20, 2, 2023}, LunarCalendar.lunarToSolar(1, 2, 2023, false));
        assertArrayEquals(new int[]{10, 2, 2024}, LunarCalendar.lunarToSolar(1, 1, 2024, false));
    }

    @Test
    public void leapMonthThatTheYearLacksDoesNotExist() {
        assertNull(LunarCalendar.lunarToSolar(1, 2, 2024, true));
    }
}
