package com.prirara.util.format;

/**
 * Formatting of draw results.
 */
public class PrizeUtil {

    /**
     * A playing card's rank as printed on the card: 1 is "A", 11 "J", 12 "Q", 13 "K", others the
     * number itself ("2" to "10").
     */
    public static String getPkResult(int value) {
        switch (value) {
            case 1:
                return "A";
            case 11:
                return "J";
            case 12:
                return "Q";
            case 13:
                return "K";
            default:
                return String.valueOf(value);
        }
    }

    /**
     * Puts a comma between every three digits of the whole part: "123456789" gives "123,456,789",
     * "-1234.56" gives "-1,234.56". Text that is not a plain number comes back unchanged.
     */
    public static String addComma3(String number) {
        if (number == null) {
            return "";
        }
        String str = number.trim();
        if (!str.matches("^[-+]?\\d+(\\.\\d+)?$")) {
            return number;
        }
        String sign = "";
        if (str.startsWith("-") || str.startsWith("+")) {
            sign = str.substring(0, 1);
            str = str.substring(1);
        }
        String fraction = "";
        int dot = str.indexOf('.');
        if (dot >= 0) {
            fraction = str.substring(dot);
            str = str.substring(0, dot);
        }
        StringBuilder sb = new StringBuilder();
        int len = str.length();
        for (int i = 0; i < len; i++) {
            if (i > 0 && (len - i) % 3 == 0) {
                sb.append(',');
            }
            sb.append(str.charAt(i));
        }
        return sign + sb + fraction;
    }
}
