package com.renravik.hanviet.util;

import java.util.Locale;

public class CJKVUtility {

    /** Where the Mandarin syllable sounds are served from: SOUND_URL + "ren2.mp3". */
    public static final String SOUND_URL = "https://pinyin-sound.invalid/mp3/";

    /**
     * The address of a numbered pinyin syllable's sound ("ren2", "lü4" or "lu:4" as "lv4"), null
     * when it is no such syllable.
     */
    public static String mandarin(String pinyin) {
        String s = pinyin.trim().toLowerCase(Locale.ROOT).replace("u:", "v").replace("ü", "v");
        return s.matches("[a-z]{1,6}[1-5]") ? SOUND_URL + s + ".mp3" : null;
    }
}
