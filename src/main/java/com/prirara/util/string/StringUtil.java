package com.prirara.util.string;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * String helpers used throughout the app.
 */
public class StringUtil {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    private static final Pattern EMAIL = Pattern
            .compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /**
     * True for null, "" and text made only of blanks.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * Replaces every match of the regular expression regex with replacement, so "\\*" stands for a
     * literal star. A null source comes back as null.
     */
    public static String replaceString(String src, String regex, String replacement) {
        if (src == null) {
            return null;
        }
        return src.replaceAll(regex, replacement);
    }

    /**
     * Pads str on the left with pad until it is at least length characters long: ("7", "0", 2)
     * gives "07", and "12" stays "12". A null str counts as "".
     */
    public static String getLeftPadding(String str, String pad, int length) {
        StringBuilder sb = new StringBuilder(str == null ? "" : str);
        if (pad == null || pad.length() == 0) {
            return sb.toString();
        }
        while (sb.length() < length) {
            sb.insert(0, pad);
        }
        return sb.toString();
    }

    /**
     * Groups the integer part of an amount by thousands and keeps up to two decimals:
     * "123456789" gives "123,456,789" and "1234.5" gives "1,234.5". Text that is not a number
     * comes back unchanged ("" for null).
     */
    public static String formatMoney(String money) {
        if (isEmpty(money)) {
            return money == null ? "" : money;
        }
        try {
            BigDecimal value = new BigDecimal(money.trim());
            return new DecimalFormat("#,##0.##").format(value);
        } catch (NumberFormatException e) {
            return money;
        }
    }

    /**
     * A mainland mobile number: 11 digits starting with 1 and a second digit from 3 to 9.
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }
}
