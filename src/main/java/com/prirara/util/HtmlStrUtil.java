/*
 * Builds HTML snippets that color a piece of text, and for some colors turns them into styled
 * Spanned text. Each named-color helper calls getColorString with a fixed hex or named color, and
 * each Spanned variant passes that string through Html.fromHtml.
 */
package com.prirara.util;

import android.text.Html;
import android.text.Spanned;

public class HtmlStrUtil {

    public static Spanned getColorSpanned(String src, String color) {
        return Html.fromHtml(getColorString(src, color));
    }

    /**
     * Wraps src in one font tag, so getColorString("5", "red") yields <font color='red'>5</font>.
     * Neither argument is escaped, so any tags or entities in src are parsed along with it.
     */
    public static String getColorString(String src, String color) {
        StringBuffer sb = new StringBuffer();
        sb.append("<font color='" + color + "'>");
        sb.append(src);
        sb.append("</font>");
        return sb.toString();
    }
    
    public static String getWhiteString(String src) {
        return getColorString(src, "#FFFFFF");
    }
    
    public static String getGreyString(String src){
    	return getColorString(src, "#606060");
    }
    
    public static String getLightGreyString(String src){
    	return getColorString(src, "#b0b0b0");
    }
    
    public static String getDeepGreyString(String src){
    	return getColorString(src, "#4A4A4A");
    }
    
    /**
     * Red, green, black and blue are passed as color names rather than hex codes, and the HTML
     * parser resolves them.
     */
    public static String getRedString(String src) {
        return getColorString(src, "red");
    }
    
    public static String getDeepRedString(String src) {
		return getColorString(src, "#D93C4C");
    }
    
    public static String getGreenString(String src) {
        return getColorString(src, "green");
    }
    public static String getLightGreenString(String src) {
        return getColorString(src, "#A0EAC0");
    }
    
	public static String getDeepGreenString(String src) {
		return getColorString(src, "#18855D");
	}
    
    public static String getBlackString(String src) {
        return getColorString(src, "black");
    }

    public static String getBlueString(String src) {
        return getColorString(src, "blue");
    }
    public static String getDeepBlueString(String src) {
        return getColorString(src, "#0C3C8D");
    }
    public static String getCyanString(String src) {
        return getColorString(src, "#5FA4D7");
    }
    
    public static String getOrangeString(String src) {
    	return getColorString(src,"#F6851F");
    }

    /**
     * The Spanned helpers cover only red, green, black and blue; any other color needs
     * getColorSpanned.
     */
    public static Spanned getRedSpanned(String src) {
        return Html.fromHtml(getRedString(src));
    }

    public static Spanned getGreenSpanned(String src) {
        return Html.fromHtml(getGreenString(src));
    }

    public static Spanned getBlackSpanned(String src) {
        return Html.fromHtml(getBlackString(src));
    }

    public static Spanned getBlueSpanned(String src) {
        return Html.fromHtml(getBlueString(src));
    }
}
