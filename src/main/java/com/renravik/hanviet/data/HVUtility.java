package com.renravik.hanviet.data;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

public class HVUtility {
    public static Character[] getGreetingChars(Context context) {
        char [] chars = null;
        AssetManager assetManager;
        try {
            assetManager = context.getAssets();
            InputStream inputStream = assetManager.open("probs.txt");
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(inputStream));
            Random random = new Random();
            int target = Math.abs(random.nextInt()) % 654;

            int index = 0;
            String nextLine = null;
            while ((nextLine = bufReader.readLine()) != null) {
                if (index == target) {
                    chars = nextLine.toCharArray();
                    break;
                }
                index += 1;
            }
            bufReader.close();
            inputStream.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        Character[] objects = null;
        if (chars != null) {
            objects = new Character[chars.length];
            for (int i = 0; i < chars.length; i++) {
                objects[i] = Character.valueOf(chars[i]);
            }
        }
        return objects;
    }

    public static boolean isHangul(char ch) {
        return  ('\u1100' <= ch && ch <= '\u11FF') //Hangul Jamo
            ||  ('\u3130' <= ch && ch <= '\u318F') //Hangul Compatibility Jamo
            ||  ('\uA960' <= ch && ch <= '\uA97F') //Hangul Jamo Ex-A
            ||  ('\uAC00' <= ch && ch <= '\uD7AF') //Hangul Syllables
            ||  ('\uD7B0' <= ch && ch <= '\uD7FF'); //Hangul Jamo Ex-B
    }

    public static boolean isHanja(char ch) {
        return  ('\u2E80' <= ch && ch <= '\u2EFF') //CJK Radicals Supp.
            ||  ('\u3000' <= ch && ch <= '\u303F') //CJK Sym. & Punctuation
            ||  ('\u31C0' <= ch && ch <= '\u31EF') //CJK Strokes
            ||  ('\u3200' <= ch && ch <= '\u32FF') //Enclosed CJK Letters & Months
            ||  ('\u3300' <= ch && ch <= '\u33FF') //CJK Compatibility
            ||  ('\u3400' <= ch && ch <= '\u4DBF') //CJK Ext. A
            ||  ('\u4E00' <= ch && ch <= '\u9FBF') //CJK Unified Ideographs
            ||  ('\uF900' <= ch && ch <= '\uFAFF') //CJK Compatibility Ideographs
            ||  ('\uFE30' <= ch && ch <= '\uFE4F'); //CJK Com. Forms
    }

    public static boolean isVietnamese(char ch) {
        return   (ch >= '\u0000' && ch <= '\u007F') // ASCII
                || ('\u0080' <= ch && ch <= '\u00FF') // ISO-8859-1
                || ('\u0100' <= ch && ch <= '\u024F') // Latin Extended-A, -B
                || ('\u1E00' <= ch && ch <= '\u1EFF') // Additional
                || ('\u0300' <= ch && ch <= '\u036F') // Combining Diacritical Marks
            ;
    }
}
