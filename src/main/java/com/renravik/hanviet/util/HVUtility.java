/*
 * Builds the HTML for a character's detail tabs from maps of dictionary fields, a bean and the SD
 * card. Builders read values through str, which turns missing or blank values into null, and most
 * wrap their body with header, which gives "" for an empty body. Han characters in values pass
 * through getUniLinkString, so each becomes a char= link. rows makes the two-column tables for
 * readings and indices, with copy= links when asked.
 */
package com.renravik.hanviet.util;

import android.content.Context;
import android.net.Uri;

import com.renravik.hanviet.DetailFragment;
import com.renravik.hanviet.database.HanVietDataBean;
import com.renravik.hanviet.database.HvDbHelper;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The detail tabs' HTML. Each builder gives "" when it has nothing to show; links are relative
 * (char=, copy=) so that, loaded with base file:///android_asset/, DetailFragment's WebViewClient
 * catches them.
 */
public class HVUtility {

    /**
     * Pairs of map key and label; the output follows this order.
     */
    private static final String[][] VARIANTS = {{"kSimplifiedVariant", "Simplified"},
            {"kTraditionalVariant", "Traditional"}, {"kSemanticVariant", "Semantic"},
            {"kSpecializedSemanticVariant", "Specialized semantic"},
            {"kCompatibilityVariant", "Compatibility"}, {"kZVariant", "Z-variant"}};
    private static final String[][] READINGS = {{"kMandarin", "Mandarin"},
            {"kHanyuPinyin", "Hanyu Pinyin"}, {"kCantonese", "Cantonese"},
            {"kVietnamese", "Vietnamese"}, {"kKorean", "Korean"}, {"kHangul", "Hangul"},
            {"kJapaneseOn", "Japanese On"}, {"kJapaneseKun", "Japanese Kun"}};

    /**
     * Makes each Han character of text a char= link, supplementary-plane ones included; text inside
     * HTML tags is left alone. cls, when not null, is the links' class.
     */
    public static String getUniLinkString(String text, String cls) {
        if (text == null) return null;
        StringBuilder sb = new StringBuilder();
        // Set between '<' and '>', so tag names and attributes are copied unchanged; "<b>人</b>"
        // links only 人.
        boolean inTag = false;
        for (int i = 0, cp; i < text.length(); i += Character.charCount(cp)) {
            cp = text.codePointAt(i);
            if (cp == '<') inTag = true;
            else if (cp == '>') inTag = false;
            // A Han code point, even a surrogate pair, becomes one link; everything else is copied
            // one code point at a time.
            if (!inTag && isHan(cp)) sb.append(link(new String(Character.toChars(cp)), cls));
            else sb.appendCodePoint(cp);
        }
        return sb.toString();
    }

    public static String getVariantsString(Map m, String title, Context c) {
        String s = "";
        for (String[] v : VARIANTS) {
            String x = str(m, v[0]);
            if (x != null) s += "<LI>" + v[1] + ": " + getUniLinkString(x, null);
        }
        // With no variant present the list is empty and header drops the whole section.
        return header(title, s.isEmpty() ? "" : "<ul>" + s + "</ul>");
    }

    public static String getHanjaString(Map m, Context c) {
        String h = str(m, "hangul"), e = str(m, "eumhun");
        // With neither hangul nor eumhun there is no section; either one alone is shown without
        // the other.
        if (h == null && e == null) return "";
        return header("Hanja", "<ul><LI>" + (h == null ? "" : h) + (e == null ? "" : " (" + e + ")") + "</ul>");
    }

    /** a: {kComp, hCompS}; the IDS line, then each component once with its Hán Việt reading. */
    public static String getComponentString(String[] a, HvDbHelper db, String title) {
        if (a == null) return "";
        // A blank first entry gives no paragraph.
        String s = a[0] == null || a[0].trim().isEmpty() ? "" : "<p>" + getUniLinkString(a[0], null) + "</p>";
        // Components come from a[1] when present, otherwise from the IDS line itself.
        String comps = a[1] != null ? a[1] : a[0], li = "";
        for (int i = 0, cp; comps != null && i < comps.length(); i += Character.charCount(cp)) {
            cp = comps.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            // IDS operators, from U+2FF0 on, fall outside isHan and are skipped; indexOf finds a
            // character's first place, so in "木木" only the first is listed.
            if (!isHan(cp) || comps.indexOf(ch) != i) continue;
            // One database lookup per listed component; a missing hHan leaves the link without a
            // reading.
            String hv = str(db.getHanvietDetail(ch), "hHan");
            li += "<LI>" + link(ch, null) + (hv == null ? "" : " " + hv);
        }
        return header(title, s + (li.isEmpty() ? "" : "<ul>" + li + "</ul>"));
    }

    public static String getSwString(Map m, String title, Context c) {
        String s = "";
        // Fields appear in this fixed order, each as its own paragraph.
        for (String k : new String[]{"summary", "snd", "variants", "notes"}) {
            String x = str(m, k);
            if (x != null) s += "<p>" + getUniLinkString(x, null) + "</p>";
        }
        String img = sdImage(str(m, "img"));
        if (img != null) s += "<img src=\"" + img + "\" />";
        return header(title, s);
    }

    /** The writing image /hvdic/sw/imgKey from the SD card, with its key below it; "" without it. */
    public static String getWriteString(String imgKey, String key, String unicode) {
        String img = sdImage(imgKey);
        if (img == null) return "";
        return "<img src=\"" + img + "\" alt=\"" + unicode + "\" /><br/>" + (key == null ? "" : key);
    }

    public static String getUnicodeViewString(Map m) {
        String s = rows(m, READINGS, false);
        return s.isEmpty() ? "" : header("Readings", "<table class=\"uni\">" + s + "</table>");
    }

    /** The bean's code point and dictionary indices; each value is a copy= link. */
    public static String getIndexString(HanVietDataBean b, Context c) {
        if (b == null || b.unicode == null) return "";
        Map<String, String> m = new HashMap<>();
        // Only a single code point gets a Unicode row: "人" gives U+4EBA, while a longer string
        // gets none.
        if (b.unicode.codePointCount(0, b.unicode.length()) == 1)
            m.put("code", "U+" + Integer.toHexString(b.unicode.codePointAt(0)).toUpperCase());
        m.put("kCangjie", b.kCangjie);
        m.put("kCheungBauer", b.kCheungBauer);
        m.put("kCihaiT", b.kCihaiT);
        m.put("kFenn", b.kFenn);
        m.put("kFourCornerCode", b.kFourCornerCode);
        String s = rows(m, new String[][]{{"code", "Unicode"}, {"kCangjie", "Cangjie"},
                {"kCheungBauer", "Cheung Bauer"}, {"kCihaiT", "Cihai"}, {"kFenn", "Fenn"},
                {"kFourCornerCode", "Four corner"}}, true);
        return s.isEmpty() ? "" : header("Index", "<table class=\"uni\">" + s + "</table>");
    }

    private static String rows(Map m, String[][] fields, boolean copy) {
        String s = "";
        for (String[] f : fields) {
            String x = str(m, f[0]);
            if (x != null) s += "<tr><td>" + f[1] + "</td><td>"
                    + (copy ? "<a href=\"copy=" + URLEncoder.encode(x) + "\">" + x + "</a>" : x) + "</td></tr>";
        }
        return s;
    }

    private static String header(String title, String body) {
        // An empty body drops the title too, so a section with no data adds nothing.
        return body.isEmpty() ? "" : String.format(DetailFragment.HEADER_FORMAT, title) + body;
    }

    private static String link(String ch, String cls) {
        return "<a " + (cls == null ? "" : "class=\"" + cls + "\" ") + "href=\"char=" + ch + "\">" + ch + "</a>";
    }

    private static String str(Map m, String key) {
        Object o = m == null ? null : m.get(key);
        // Values are trimmed; a null map, a missing key and a whitespace-only value all give null.
        return o == null || o.toString().trim().isEmpty() ? null : o.toString().trim();
    }

    private static String sdImage(String name) {
        File f = name == null ? null : CommonUtility.getSdCardFile("/hvdic/sw/" + name);
        // A null from getSdCardFile means no image; otherwise the file's URI string is used.
        return f == null ? null : Uri.fromFile(f).toString();
    }

    private static boolean isHan(int c) {
        // CJK radicals, U+3007, Extension A, the unified block, compatibility ideographs, and
        // planes 2 and 3.
        return (c >= 0x2E80 && c <= 0x2FDF) || c == 0x3007 || (c >= 0x3400 && c <= 0x4DBF)
                || (c >= 0x4E00 && c <= 0x9FFF) || (c >= 0xF900 && c <= 0xFAFF)
                || (c >= 0x20000 && c <= 0x3FFFF);
    }
}
