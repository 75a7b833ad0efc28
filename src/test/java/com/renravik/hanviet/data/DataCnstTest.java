/*
 * Checks DataCnst parsing of numbers, conversion of numbered pinyin to tone marks, and the radical
 * tables.
 */
package com.renravik.hanviet.data;

import static org.junit.Assert.*;

import java.text.Normalizer;
import org.junit.Test;

public class DataCnstTest {
    @Test
    public void parseNumGivesMinusOneForNonNumbers() {
        // Parses in the given radix; empty input, or letters invalid in base 10, give -1.
        assertEquals(0x4eba, DataCnst.parseNum("4eba", 16));
        assertEquals(20010, DataCnst.parseNum("20010", 10));
        assertEquals(-1, DataCnst.parseNum("", 10));
        assertEquals(-1, DataCnst.parseNum("4eba", 10));
    }

    @Test
    public void toPinyinMarksTheRightVowel() {
        // Input and expected pairs. ü may be written u:, v or ü, comma-separated syllables convert
        // each, tone 5 drops the mark, and ng takes one. Accented text, code notation and a
        // two-digit tone pass through unchanged.
        String[][] cases = {{"hao3", "hǎo"}, {"lu:4", "lǜ"}, {"lv4", "lǜ"}, {"lü4", "lǜ"}, {",hao3,hao4", ",hǎo,hào"},
            {"gui4", "guì"}, {"liu2", "liú"}, {"zhou1", "zhōu"}, {"Lu:e4", "Lüè"}, {"ma5", "ma"}, {"ng2", "ńg"},
            {"Hà Nội", "Hà Nội"}, {"U+4E00", "U+4E00"}, {"hao35", "hao35"}};
        for (String[] c : cases)
            assertEquals(c[0], c[1], DataCnst.toPinyin(c[0]));
    }

    @Test
    public void radicalTablesFollowTheKangxiBlock() {
        // Entry 0 is unused; the loop checks 1 to 214.
        assertEquals(215, DataCnst.radicals.length);
        assertEquals(215, DataCnst.radicalName.length);
        for (int i = 1; i < 215; i++) {
            // Radical i maps into the Kangxi Radicals block: radical 1 is 0x2F00, radical 214 is
            // 0x2FD5.
            assertEquals(0x2F00 + i - 1, DataCnst.radicalCode[i]);
            // NFKC turns each radical symbol into its unified ideograph, which radicals must hold.
            assertEquals("" + i, Normalizer.normalize("" + DataCnst.radicalCode[i], Normalizer.Form.NFKC), DataCnst.radicals[i]);
            assertFalse(DataCnst.radicalName[i].isEmpty());
        }
        assertEquals("nhất nhân thủy dược", DataCnst.radicalName[1] + " " + DataCnst.radicalName[9] + " "
            + DataCnst.radicalName[85] + " " + DataCnst.radicalName[214]);
    }
}
