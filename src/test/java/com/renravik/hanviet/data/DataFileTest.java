/*
 * Tests DataFile and SearchData: loading data with and without a base URL, searches by reading,
 * character and pinyin, stroke lists, pinyin lookup, charset translation, the personal dictionary
 * file and the strokes plugin. Both files live in the working directory and are deleted before
 * each test so no test reads another's output.
 */
package com.renravik.hanviet.data;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Before;
import org.junit.Test;

public class DataFileTest {
    private static final File DICT = new File("MyDict.ini"), STROKES = new File("strokes.plugin");
    /**
     * The page searchUniHan returns when nothing is found.
     */
    private static final String NONE = "<html><body>Không tìm thấy!</body></html>";

    @Before
    public void clean() {
        DICT.delete();
        STROKES.delete();
    }

    private static DataFile load(URL base) {
        DataFile d = new DataFile();
        d.loadData(base);
        return d;
    }

    private static DataFile based() throws Exception {
        // The base is the working directory as a URL.
        return load(new File(".").toURI().toURL());
    }

    @Test
    public void loadDataFindsTheResourceWithAndWithoutBase() throws Exception {
        assertEquals(Arrays.asList("人 nhân,"), load(null).getMultiUniChars("人"));
        assertEquals(Arrays.asList("人 nhân,"), based().getMultiUniChars("人"));
    }

    @Test
    public void searchHanVietByReadingCharactersAndPinyin() throws Exception {
        SearchData sd = new SearchData(based());
        // strToOrgVIS turns VIQR into VISCII. As the cases show, the second argument picks the
        // search: readings with 0 and 7, the characters themselves with 1 (x gives no row), and
        // pinyin with 2, where nu: matches 女.
        assertEquals(Arrays.asList("大 đại, thái,", "太 thái,"), sd.searchHanViet(VietText.strToOrgVIS("tha'i"), 0));
        assertEquals(Arrays.asList("水 thủy,"), sd.searchHanViet(VietText.strToOrgVIS("thu?y"), 7));
        assertEquals(Arrays.asList("大 đại, thái,", "水 thủy,"), sd.searchHanViet("大x水", 1));
        assertEquals(Arrays.asList("他 tha,"), sd.searchHanViet("ta", 2));
        assertEquals(Arrays.asList("女 nữ, nhữ,"), sd.searchHanViet("nu:", 2));
        DataFile d = new DataFile();
        // Raw vectors stand in for loaded data: one character with one reading and its extra
        // pinyin, which searchXtra matches against hu.
        d.cjkvUni = new Vector(Arrays.asList(0x548c));
        d.cjkvNam = new Vector(Arrays.asList(" hoa,"));
        d.cjkvXtra = new Vector(Arrays.asList(" he2, huo2, hu2,"));
        assertEquals(Arrays.asList("和 hoa,"), d.searchXtra("hu"));
    }

    @Test
    public void searchUniHanGivesFieldsOrNotFound() throws Exception {
        SearchData sd = new SearchData(based());
        // Looked up by negated code, the entry's fields come back as one list string; a Latin
        // letter and 一 give NONE.
        assertEquals("[31, 8, 11,  quốc,,  guo2,, Nước, quốc gia., ,  22269,, 22283]", sd.searchUniHan(-0x570b, 0));
        assertEquals(NONE, sd.searchUniHan('A', 0));
        assertEquals(NONE, sd.searchUniHan('一', 0));
    }

    @Test
    public void strokesPinyinsAndCharsetFromTheFile() throws Exception {
        DataFile d = based();
        assertEquals(Arrays.asList("好 hảo, hiếu,", "大 đại, thái,", "女 nữ, nhữ,", "山 sơn,"), d.getCharsWithStrokes(38, 3));
        // The Boolean for index i is true only at 0 and 2 to 4, checked over 34 indices.
        Vector avail = d.getAvailStrokes(9);
        for (int i = 0; i < 34; i++)
            assertEquals("" + i, i == 0 || i >= 2 && i <= 4, avail.get(i));
        assertEquals(Arrays.asList("女 nu:3, ru3,", "好 hao3, hao4,"), d.getPinyins("女x好"));
        // A translated character comes back negated and an untouched one positive: with false, 國
        // becomes -0x56fd and 人 stays; with true, 国 becomes -0x570b and 國 stays 0x570b.
        assertEquals(Arrays.asList(-0x56fd, (int) '人'), d.xlateCharset("國人", false));
        assertEquals(Arrays.asList(-0x570b, 0x570b), d.xlateCharset("国國", true));
    }

    @Test
    public void personalWordIsWrittenAndReadBack() {
        DataFile d = load(null);
        // saveUniChar keeps a personal reading and logUser writes DICT. A fresh load then returns
        // the personal entry tab-separated, the others as usual, and x with a question mark.
        d.saveUniChar('人', new Vector(Arrays.asList("người")));
        d.logUser();
        assertTrue(DICT.exists());
        assertEquals(Arrays.asList("人\tngười", "大 đại, thái,", "x\t?"), load(null).getMultiUniChars("人大x"));
    }

    @Test
    public void strokesPluginAnswersStrokeData() throws Exception {
        // Each plugin line starts with a hex code: 人 answers the rest of the first line, while 一
        // is reported without stroke data.
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(STROKES))) {
            z.putNextEntry(new ZipEntry("strokes"));
            // ISO-8859-1 writes one byte per character.
            z.write("4eba12,34;56,78\n4e0099\n".getBytes("iso-8859-1"));
        }
        DataFile d = load(null);
        assertEquals("12,34;56,78", d.getStrokeData('人'));
        assertTrue(d.hasStrokeData('人'));
        assertFalse(d.hasStrokeData('一'));
    }
}
