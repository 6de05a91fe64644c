package com.prirara.util;

import android.content.Context;

import com.elvito.PriraraAndroid.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * The chat emotions: each has a phrase such as "[微笑]", which is what a post carries, and a
 * drawable named emotion_00, emotion_01, ... in the same order. A drawable that the app lacks
 * has id 0, and text with its phrase then stays plain.
 */
public class EmotionsParser {

    private static final String[] PHRASES = {
            "[微笑]", "[撇嘴]", "[色]", "[发呆]", "[得意]", "[流泪]", "[害羞]", "[闭嘴]",
            "[睡]", "[大哭]", "[尴尬]", "[发怒]", "[调皮]", "[呲牙]", "[惊讶]", "[难过]",
            "[酷]", "[冷汗]", "[抓狂]", "[吐]", "[偷笑]", "[可爱]", "[白眼]", "[傲慢]"
    };

    private static final int[] DRAWABLE_IDS = new int[PHRASES.length];

    private static final Map<String, Integer> PHRASE_TO_ID = new HashMap<String, Integer>();

    static {
        for (int i = 0; i < PHRASES.length; i++) {
            DRAWABLE_IDS[i] = findDrawable(String.format("emotion_%02d", i));
            PHRASE_TO_ID.put(PHRASES[i], DRAWABLE_IDS[i]);
        }
    }

    private final Context context;

    public EmotionsParser(Context context) {
        this.context = context;
    }

    /**
     * The drawable of a phrase such as "[微笑]", or 0 for an unknown phrase.
     */
    public int getDrawableID(String phrase) {
        Integer id = PHRASE_TO_ID.get(phrase);
        return id == null ? 0 : id;
    }

    /**
     * The drawable of the emotion at position on the emotion pad.
     */
    public static int getDrawableID(int position) {
        return DRAWABLE_IDS[position];
    }

    /**
     * The phrase of the emotion at position on the emotion pad, e.g. "[微笑]" for 0.
     */
    public static String getEmotionPhrase(int position) {
        return PHRASES[position];
    }

    /**
     * The drawables of all emotions in pad order (a copy).
     */
    public static int[] getAllDrawableID() {
        return DRAWABLE_IDS.clone();
    }

    private static int findDrawable(String name) {
        try {
            Field field = R.drawable.class.getField(name);
            return field.getInt(null);
        } catch (NoSuchFieldException e) {
            return 0;
        } catch (IllegalAccessException e) {
            return 0;
        }
    }
}
