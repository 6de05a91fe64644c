/*
 * Stand-in for org.json.XML of the JSON-java library (org.json:json). Android's org.json has no
 * XML class, and org.json:json would bring a second org.json.JSONObject that clashes with
 * Android's, so this small converter builds Android's JSONObject itself. Only what the app calls.
 */
package org.json;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Converts XML text to a JSONObject the way JSON-java does: each element becomes a member named
 * after its tag; attributes become members of the element's object; an element holding only text
 * becomes that text, and text beside attributes or child elements becomes the member "content";
 * an empty element becomes ""; repeated names become a JSONArray in document order. Values that
 * read back unchanged as a number or as true/false/null become that value; everything else
 * (e.g. "05" or "1.50") stays a string.
 */
public class XML {

    private XML() {
    }

    public static JSONObject toJSONObject(String string) throws JSONException {
        JSONObject root = new JSONObject();
        if (string == null) {
            return root;
        }
        Deque<JSONObject> stack = new ArrayDeque<>();
        stack.push(root);
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(new StringReader(string));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG: {
                        JSONObject element = new JSONObject();
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            element.accumulate(parser.getAttributeName(i), stringToValue(parser.getAttributeValue(i)));
                        }
                        stack.push(element);
                        break;
                    }
                    case XmlPullParser.TEXT: {
                        String text = parser.getText();
                        if (text != null) {
                            text = text.trim();
                            if (text.length() > 0) {
                                stack.peek().accumulate("content", stringToValue(text));
                            }
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        JSONObject element = stack.pop();
                        JSONObject parent = stack.peek();
                        String name = parser.getName();
                        if (element.length() == 0) {
                            parent.accumulate(name, "");
                        } else if (element.length() == 1 && element.has("content")) {
                            parent.accumulate(name, element.get("content"));
                        } else {
                            parent.accumulate(name, element);
                        }
                        break;
                    }
                    default:
                        break;
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            throw new JSONException("Malformed XML: " + e.getMessage());
        }
        if (stack.size() != 1) {
            throw new JSONException("Unclosed XML element");
        }
        return root;
    }

    /**
     * true, false and null (any case) become those values; a number whose text reads back the
     * same becomes a Long (or a Double); anything else stays the string.
     */
    public static Object stringToValue(String string) {
        if (string.length() == 0) {
            return string;
        }
        if (string.equalsIgnoreCase("true")) {
            return Boolean.TRUE;
        }
        if (string.equalsIgnoreCase("false")) {
            return Boolean.FALSE;
        }
        if (string.equalsIgnoreCase("null")) {
            return JSONObject.NULL;
        }
        char initial = string.charAt(0);
        if (initial == '-' || (initial >= '0' && initial <= '9')) {
            try {
                Long value = Long.valueOf(string);
                if (value.toString().equals(string)) {
                    return value;
                }
            } catch (NumberFormatException notLong) {
                try {
                    Double value = Double.valueOf(string);
                    if (!value.isInfinite() && !value.isNaN() && value.toString().equals(string)) {
                        return value;
                    }
                } catch (NumberFormatException notDouble) {
                    // stays a string
                }
            }
        }
        return string;
    }
}
