package com.prirara.util.string;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits on a literal separator (not a regular expression), so "|" and "$" need no escaping.
 */
public class SplitUtil {

    /**
     * Every piece is kept, empty ones included, so "a,,b," gives "a", "", "b", "". A text without
     * the separator gives one piece, "" gives one empty piece, and null gives no pieces.
     */
    public static String[] split(String str, String separator) {
        if (str == null) {
            return new String[0];
        }
        if (separator == null || separator.length() == 0) {
            return new String[]{str};
        }
        List<String> parts = new ArrayList<String>();
        int start = 0;
        int index;
        while ((index = str.indexOf(separator, start)) != -1) {
            parts.add(str.substring(start, index));
            start = index + separator.length();
        }
        parts.add(str.substring(start));
        return parts.toArray(new String[parts.size()]);
    }
}
