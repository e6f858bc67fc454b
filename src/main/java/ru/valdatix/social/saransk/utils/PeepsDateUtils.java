package ru.valdatix.social.saransk.utils;

import java.util.Calendar;

public class PeepsDateUtils {

    /**
     * The current hour, 0 to 23, in the device time zone.
     */
    public static int getHourOfDay() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }
}
