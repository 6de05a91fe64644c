/*
 * Replaces emoticon codes written in square brackets inside text with inline images.
 * parseStatusString finds every bracketed code through getStructure and asks the EmotionsParser
 * for a drawable resource for each phrase. It then lays an ImageSpan of a 25dp bitmap over that
 * code's exact characters, and codes the parser does not know stay as plain text.
 */
package com.prirara.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpannableStringTool {
    public static final String PHRASE = "phrase";
    public static final String START = "start";
    public static final String END = "end";
    /**
     * Matches a bracketed run of CJK ideographs, Latin letters or digits, including an empty []
     * pair; brackets that hold spaces or punctuation do not match.
     */
    public static final String EMOTION_PATTERN = "\\[[\\u4e00-\\u9fa5a-zA-Z0-9]*\\]";

    /**
     * Returns null for null or empty content, and an unspanned copy when the text has no [.
     */
    public static SpannableString parseStatusString(String content, Context context,
                                                    EmotionsParser parser) {
        SpannableString word = null;
        if (content != null && !"".equals(content)) {
            word = new SpannableString(content);

            // sample: [哈哈]
            if (content.contains("[")) {
                List<HashMap<String, String>> regions = getStructure(content, EMOTION_PATTERN);
                Bitmap bitmap;
                int resID;
                ImageSpan imageSpan;

                for (HashMap<String, String> region : regions) {
                    resID = parser.getDrawableID(region.get("phrase"));
                    // A resource id of 0 means the parser has no image for the phrase, so that
                    // code is left as text.
                    if (resID != 0) {
                        bitmap = ImageUtil.decodeSampledBitmapFromResource(context.getResources(), resID, DisplayUtil.dip2px(context, 25), DisplayUtil.dip2px(context, 25));
                    } else {
                        bitmap = null;
                    }

                    if (bitmap != null) {
                        imageSpan = new ImageSpan(context, bitmap);
                        // START and END were stored as strings, so they are parsed back here; END
                        // is exclusive, as setSpan expects.
                        word.setSpan(imageSpan,
                                Integer.valueOf(region.get(START)),
                                Integer.valueOf(region.get(END)),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return word;
    }

    /**
     * 取得固定格式(正则表达式)的词组结构信息，以便之后的进一步操作
     *
     * @param content     原始的内容
     * @param regularType 正则表达式
     * @return 词组结构信息的集合
     */
    private static List<HashMap<String, String>> getStructure(String content,
                                                              String regularType) {
        Pattern pattern = Pattern.compile(regularType);
        Matcher matcher = pattern.matcher(content);
        List<HashMap<String, String>> structure = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map;
        // Each match becomes one map, so for "ab[哈哈]" the entry holds start 2, end 6 and phrase
        // [哈哈], brackets included.
        while (matcher.find()) {
            map = new HashMap<String, String>();
            map.put(START, String.valueOf(matcher.start()));
            map.put(END, String.valueOf(matcher.end()));
            map.put(PHRASE, matcher.group());
            structure.add(map);
        }
        return structure;
    }
}
