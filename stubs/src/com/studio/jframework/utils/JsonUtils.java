/*
 * Stand-in for com.studio.jframework.utils.JsonUtils of the studio "jframework" library, which no
 * registry serves.
 */
package com.studio.jframework.utils;

/**
 * Formats JSON text for reading.
 */
public class JsonUtils {

    private static final String INDENT = "    ";

    private JsonUtils() {
    }

    /**
     * Indents JSON text: one member or element per line, nested levels indented by four spaces.
     * Text inside strings is left as it is.
     */
    public static String format(String json) {
        if (json == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        int level = 0;
        boolean inString = false;
        boolean escaped = false;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                out.append(c);
                if (escaped) {
                    escaped = false;
                } else if (c == '\\') {
                    escaped = true;
                } else if (c == '"') {
                    inString = false;
                }
                continue;
            }
            switch (c) {
                case '"':
                    inString = true;
                    out.append(c);
                    break;
                case '{':
                case '[':
                    out.append(c);
                    level++;
                    newLine(out, level);
                    break;
                case '}':
                case ']':
                    level = Math.max(0, level - 1);
                    newLine(out, level);
                    out.append(c);
                    break;
                case ',':
                    out.append(c);
                    newLine(out, level);
                    break;
                case ':':
                    out.append(": ");
                    break;
                default:
                    if (!Character.isWhitespace(c)) {
                        out.append(c);
                    }
                    break;
            }
        }
        return out.toString();
    }

    private static void newLine(StringBuilder out, int level) {
        out.append('\n');
        for (int i = 0; i < level; i++) {
            out.append(INDENT);
        }
    }
}
