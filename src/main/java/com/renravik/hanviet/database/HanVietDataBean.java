/*
 * Holds one dictionary entry, a character or a compound word, as public fields. parse fills it
 * from a column-name map, such as a row from getByUnicodeQuery. Some source columns land under
 * different field names (kPinyin to hPinyin, kRadical to hRadical, kTotalStrokes to hTotalStrokes,
 * yb_sim to hSimpMethod). Definition and form text are rewritten into HTML with links before
 * display. getSumString then builds a one-line summary for single characters.
 */
package com.renravik.hanviet.database;

import android.content.Context;
import android.util.Log;

import com.renravik.hanviet.R;
import com.renravik.hanviet.data.DataCnst;
import com.renravik.hanviet.util.CommonUtility;
import com.renravik.hanviet.util.HVUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HanVietDataBean {
    public String unicode;
    public String hHan;
    public String hPinyin;
    public String hWrite;
    public String hHzImgKey;
    public String hHzKey;
    public Integer hRadical;
    public Integer hExtraStrokes;
    public Integer hTotalStrokes;
    public Integer kGradeLevel;
    public Integer kFrequency;
    public String hNom;
    public String kCangjie;
    public String kCheungBauer;
    public String kCihaiT;
    public String kFenn;
    public String kFourCornerCode;
    public String hForm;
    public String kComp;
    public String hCompS;
    public String kHDZRadBreak;
    public String hTraditionalVariant;
    public String hSimplifiedVariant;
    public String kHKGlyph;
    public String kDefinition;
    public String hDefinition;
    public String hDefinitionO;
    public String hSimpMethod;
    public String hComplexes;
    public String kPhonetic;
    public Integer kTotalStrokes;

    /**
     * Returns an empty string for any multi-code-point entry; unicode must be non-null. For 中 with
     * radical 2, strokes 3 of 4, the result is "U+4E2D , name glyph (3 / 4)", plus level and
     * frequency parts when they are positive.
     */
    public String getSumString(Context c) {
        StringBuilder sumStr = new StringBuilder();
        if (unicode.codePointCount(0, unicode.length()) == 1) {
            sumStr.append("U+" + Integer.toHexString(unicode.codePointAt(0))
                    .toUpperCase());
            if (hRadical != null && hRadical > 0) {
                // hRadical indexes the DataCnst radical arrays directly, so it must stay within
                // their bounds.
                String rad = String.format(" , %s %c",
                        DataCnst.radicalName[hRadical], DataCnst.radicalCode[hRadical]);
                sumStr.append(rad);
            }
            if (hExtraStrokes != null && hExtraStrokes >= 0
                    && hTotalStrokes != null && hTotalStrokes >= 0) {
                sumStr.append(String.format(" (%d / %d)", hExtraStrokes,
                        hTotalStrokes));
            }
            if (kGradeLevel != null && kGradeLevel > 0) {
                sumStr.append(" , " + c.getString(R.string.uni_level) + ": "
                        + kGradeLevel);
            }
            if (kFrequency != null && kFrequency > 0) {
                sumStr.append(" , " + c.getString(R.string.uni_freq) + ": "
                        + kFrequency);
            }

        }
        return sumStr.toString();
    }

    /**
     * A null map gives null, not an empty bean; missing keys leave their fields null.
     */
    public static HanVietDataBean parse(Map m) {
        if (m == null) {
            return null;
        }
        HanVietDataBean data = new HanVietDataBean();
        data.unicode = CommonUtility.getMapValue("unicode", m);
        data.hHan = CommonUtility.getMapValue("hHan", m);
        data.hPinyin = refinePinyin(CommonUtility.getMapValue("kPinyin", m));
        data.hWrite = CommonUtility.getMapValue("hWrite", m);
        data.hHzImgKey = CommonUtility.getMapValue("hHzImgKey", m);
        data.hHzKey = CommonUtility.getMapValue("hHzKey", m);
        data.hRadical = CommonUtility.getMapValue("kRadical", m);
        data.hExtraStrokes = CommonUtility.getMapValue("hExtraStrokes", m);
        // If reading kTotalStrokes throws, the error is only logged: hTotalStrokes stays null and
        // the remaining fields are still parsed.
        try {
            data.hTotalStrokes = CommonUtility.getMapValue("kTotalStrokes", m);
        } catch (Exception e) {
            Log.e("ERR", "hTotalStrokes");
        }
        data.kFrequency = CommonUtility.getMapValue("kFrequency", m);
        data.kGradeLevel = CommonUtility.getMapValue("kGradeLevel", m);

        data.hNom = CommonUtility.getMapValue("hNom", m);
        data.kCangjie = CommonUtility.getMapValue("kCangjie", m);
        data.kCheungBauer = CommonUtility.getMapValue("kCheungBauer", m);
        data.kCihaiT = CommonUtility.getMapValue("kCihaiT", m);
        data.kFenn = CommonUtility.getMapValue("kFenn", m);
        data.kFourCornerCode = CommonUtility.getMapValue("kFourCornerCode", m);
        data.hForm = CommonUtility.getMapValue("hForm", m);
        data.kComp = CommonUtility.getMapValue("kComp", m);
        data.hCompS = CommonUtility.getMapValue("hCompS", m);

        data.hTraditionalVariant = CommonUtility.getMapValue("hTraditionalVariant", m);
        data.hSimplifiedVariant = CommonUtility.getMapValue("hSimplifiedVariant", m);
        data.kDefinition = CommonUtility.getMapValue("kDefinition", m);
        String hDef = CommonUtility.getMapValue("hDefinition", m);
        if (hDef != null) {
            // Slashes become list items and braces become bold tags, so "{a}/b" turns into
            // "<B>a</B><LI>b". hDefinitionO keeps this markup, while hDefinition also gets links
            // from getUniLinkString.
            hDef = hDef
                    .replace("/", "<LI>")
                    .replace("{", "<B>")
                    .replace("}", "</B>");
            data.hDefinitionO = hDef;
            data.hDefinition = parseDefinition(hDef);
        }

        if (data.hForm != null) {
            // Drops the opening list tags and turns the closing ones into line breaks before links
            // are added.
            data.hForm = data.hForm.replace("<li>", "");
            data.hForm = data.hForm.replace("</li>", "</br>");
            data.hForm = HVUtility.getUniLinkString(data.hForm, null);
        }
        data.hSimpMethod = CommonUtility.getMapValue("yb_sim", m);
        return data;
    }
    

    /**
     * Normalises three spellings of ü to the single character, then splits on commas, trims, and
     * drops blanks and duplicates. The result keeps a leading comma, e.g. "mā, ma,mā" gives
     * ",mā,ma"; null gives "".
     */
    private static String refinePinyin(Object object) {
        if (object == null)return "";
        String pinyin = ((String) object).replace("&uuml;", "ü")
                .replace("u:", "ü").replace("u\u0308", "ü");
        String temp = "";
        List<String> listPy = new ArrayList<String>();
        String[] ps = pinyin.split(",");
        for(int i = 0; i < ps.length; i++){
            String p = ps[i].trim();
            if(p.length() > 0 && !listPy.contains(p)){
                listPy.add(p);
            }
        }
        for(int i = 0; i < listPy.size(); i++){
            temp += "," + listPy.get(i);
        }
        return temp;
        
    }

    public static String parseDefinition(String hDef) {
        return HVUtility.getUniLinkString(hDef, null);
    }
}
