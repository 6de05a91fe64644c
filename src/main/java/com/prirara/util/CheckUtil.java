package com.prirara.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Checks for what users type when they register or bind their identity.
 */
public class CheckUtil {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** Letters, digits, underscore and Chinese characters. */
    private static final Pattern ACCOUNT_CHARS = Pattern.compile("^[A-Za-z0-9_\\u4e00-\\u9fa5]+$");

    /** Two to fifteen Chinese characters, with a middle dot allowed inside. */
    private static final Pattern NAME = Pattern
            .compile("^[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*$");

    private static final int[] CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CARD_CHECKS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 4 to 16 in length, where a Chinese character counts 2: "ab12" and "张三丰" pass, "abc" and
     * "张" do not.
     */
    public static boolean checkAccountLength(String account) {
        if (account == null) {
            return false;
        }
        int len = 0;
        for (int i = 0; i < account.length(); i++) {
            char c = account.charAt(i);
            len += (c >= '\u4e00' && c <= '\u9fa5') ? 2 : 1;
        }
        return len >= 4 && len <= 16;
    }

    /**
     * False when the account is made of digits only.
     */
    public static boolean checkAccountNum(String account) {
        return account != null && !account.matches("^\\d+$");
    }

    /**
     * False when the account holds anything besides letters, digits, "_" and Chinese characters.
     */
    public static boolean checkAccountMark(String account) {
        return account != null && ACCOUNT_CHARS.matcher(account).matches();
    }

    /**
     * 6 to 16 characters.
     */
    public static boolean checkPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 16;
    }

    /**
     * A mainland mobile number: 11 digits, 1 first and 3 to 9 second.
     */
    public static boolean checkPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    /**
     * A real name: 2 to 15 Chinese characters, an inner "·" allowed.
     */
    public static boolean isValidName(String name) {
        if (name == null) {
            return false;
        }
        String n = name.trim();
        return n.length() >= 2 && n.length() <= 15 && NAME.matcher(n).matches();
    }

    /**
     * A resident identity card number: 15 digits, or 17 digits and a check character (digit or X)
     * that matches the weighted sum, with a real birth date in either form.
     */
    public static boolean isValidCard(String card) {
        if (card == null) {
            return false;
        }
        String id = card.trim().toUpperCase(Locale.US);
        if (id.matches("^\\d{15}$")) {
            return isDate("19" + id.substring(6, 12));
        }
        if (!id.matches("^\\d{17}[\\dX]$")) {
            return false;
        }
        if (!isDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * CARD_WEIGHTS[i];
        }
        return CARD_CHECKS[sum % 11] == id.charAt(17);
    }

    /**
     * True when the text holds a letter anywhere but as the last character, where an identity
     * number may end in X.
     */
    public static boolean isAcronym(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        return str.substring(0, str.length() - 1).matches(".*[A-Za-z].*");
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
