package com.belrania.develop.design.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateTimeHelper {
    /**
     * The date of {@code source} in {@code from}, written in {@code to}; "" when it doesn't parse.
     */
    public static String dateStringFrom(String source, String from, String to) {
        if (Helper.isEmpty(source)) {
            return "";
        }
        try {
            return new SimpleDateFormat(to, Locale.CHINA).format(new SimpleDateFormat(from, Locale.CHINA).parse(source));
        } catch (ParseException e) {
            return "";
        }
    }
}
