/*
 * Builds SQL strings for the dictionary screens, which the callers run themselves. Most queries
 * page with LIMIT offset, count, where the count is LOAD_MORE_CNT (25), LOAD_BOOK or LOAD_TTT.
 * Text arguments go through escapeLiteral before being put inside quoted literals. Many lookups
 * left-join Unihan_Dictionary with hv_org and COALESCE the reading into one column: the Han-Viet
 * reading, else "n:" plus the Nom reading, else "n:-". The extra hHan/hNom filters keep out
 * characters with neither reading.
 */
package com.renravik.hanviet.database;

import com.renravik.hanviet.data.HVUtility;

public class DbConstances {
    public static final int LOAD_MORE_CNT = 25;
    /**
     * Not final, so the page size for book pages can be changed at runtime.
     */
    public static int LOAD_BOOK = 5;
    /**
     * Page size for searchTTTPageQuery; setLoadTtt changes it for every later call.
     */
    public static int LOAD_TTT = 18;
    public static final String TABLE_COMPLEX = "hv_word";
    public static final String TABLE_HANNOM = "Unihan_Dictionary";
    /**
     * Indexed by bookId in the searchBook methods, so ids run 0 to 3 and any other id throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String[] BOOK_TABLE = {"thientuvan", "tamtukinh", "bachgiatinh", "analect"};
    public static void setLoadTtt(int loadTtt) {
    	LOAD_TTT = loadTtt;
    }

    private static String escapeLiteral(String value) {
        // Doubles each single quote so the value stays inside its SQL literal, e.g. a'b becomes
        // a''b. Null stays null, and String.format then writes the word null into the query.
        return value == null ? null : value.replace("'", "''");
    }
    public static String searchUnicodeQuery(String unicode, int begin){
    	// Counts code points, not chars, so one character outside the basic plane (two chars)
    	// still counts as one. A null argument throws here.
    	int count = unicode.codePointCount(0, unicode.length());
        if (count > 1) {
            // More than one code point means a compound word, searched by substring in hv_word; in
            // the format string %% becomes a literal % for LIKE.
            String query = "SELECT unicode, hHan FROM %s "
                    + "WHERE unicode LIKE '%%%s%%' ORDER BY hHan LIMIT %d, %d";
            return String.format(query, TABLE_COMPLEX, escapeLiteral(unicode), begin, LOAD_MORE_CNT);
        } else {
            // One character: its own Unihan row (type 1) is unioned with every compound containing
            // it (type 2), and ORDER BY type puts the character first. With begin 50 the tail
            // reads LIMIT 50, 25.
            String query = "SELECT unicode, viet FROM (SELECT UN.unicode, COALESCE(hHan, 'n:' || IFNULL(hNom, '-')) AS viet, 1 as type "
                    + "FROM %s UN LEFT JOIN hv_org HV on (UN.unicode = HV.unicode) "
                    + "WHERE UN.unicode = '%s' UNION SELECT unicode, hHan AS viet, 2 as type  FROM %s "
                    + "WHERE unicode LIKE '%%%s%%') ORDER BY type, unicode, viet LIMIT %d, %d";
            return String.format(query, TABLE_HANNOM, escapeLiteral(unicode), TABLE_COMPLEX, escapeLiteral(unicode), begin, LOAD_MORE_CNT);
        }
    }

    public static String browseUnicode(int begin){
        // Characters with no grade level sort as if grade '9', after the graded ones, then by code
        // point.
        String query = "SELECT A.unicode, hHan FROM hv_org A LEFT JOIN %s B on A.unicode = B.unicode "
                + " ORDER BY IFNULL(kGradeLevel,'9'), A.unicode LIMIT %d, %d";
        return String.format(query, TABLE_HANNOM, begin, LOAD_MORE_CNT);
    }

    /**
     * Search by Vietnamese reading
     */
    public static String searchVietnameseQuery(String txt, int begin) {
        // Each %1$s is the same escaped text and %2$d and %3$d are the offset and page size. The
        // four hHan tests match the reading as a whole item of a comma list, so "an" matches "an",
        // "an, x", "x, an, y" and "x, an", but not "ban". With MIN(type) SQLite takes the bare
        // columns from the row holding the minimum, so each character appears once with its best
        // match type: 1 hv_org, 2 nom_tbl, 3 tamthientu, 4 hv_word.
        String query = "SELECT unicode, hHan, MIN(type)  FROM ( \n"
                + "SELECT unicode, (hNom || ' (' || hHan || ')') as hHan, 3 as type FROM tamthientu "
                + "WHERE hNom = '%1$s' \n"
                + "UNION ALL SELECT unicode, hHan, 1 as type FROM hv_org "
                + "WHERE hHan = '%1$s' "
                + " OR hHan LIKE '%1$s,%%' OR hHan LIKE '%%, %1$s,%%' OR hHan LIKE '%%, %1$s' "
                + "UNION ALL SELECT unicode, nomTxt as hHan, 2 as type FROM nom_tbl "
                + "WHERE nomTxt = '%1$s'\n"
                + "UNION ALL SELECT unicode, hHan, 4 as type FROM hv_word "
                + "WHERE hHan LIKE '%%%1$s%%') \n"
                + "GROUP BY unicode ORDER BY type, hHan LIMIT %2$d, %3$d";
        return String.format(query, escapeLiteral(txt), begin, LOAD_MORE_CNT);
    }

    public static String searchPinyinQuery(String pinyin, int begin){
        // Prefix match on kPinyin, so "ma" also finds "mai" and "man", ordered by pinyin and then
        // code point.
        String query = "SELECT UN.unicode, COALESCE(hHan, 'n:' || IFNULL(hNom, '-')) AS viet "
                + "FROM %s UN LEFT JOIN hv_org HV on (UN.unicode = HV.unicode) "
                + "WHERE kPinyin LIKE '%s%%' AND (hHan IS NOT NULL OR hNom IS NOT NULL) "
                + "ORDER BY kPinyin, UN.unicode LIMIT %d, %d";
        return String.format(query, TABLE_HANNOM, escapeLiteral(pinyin), begin, LOAD_MORE_CNT);
    }

    /**
     * Search radical
     * @param id
     * @param begin
     * @return
     */
    public static String searchRadicalQuery(int id, int begin) {
    	
        // The radical number is written as a quoted literal, e.g. kRadical = '9', and results sort
        // by stroke count past the radical, then reading.
        String query = "SELECT UN.unicode, (COALESCE(hHan, 'n:' || IFNULL(hNom, '-'))) hve FROM %s UN "
                + "LEFT JOIN hv_org HV on (UN.unicode = HV.unicode) "
                + "WHERE kRadical = '%d' AND (hHan IS NOT NULL OR hNom IS NOT NULL) "
                + "ORDER BY hExtraStrokes, hve LIMIT %d, %d";
        return String.format(query, TABLE_HANNOM, id, begin, LOAD_MORE_CNT);
    }

    public static String searchRadicalQuery(int id, int stroke, int begin) {
        
        // Narrows searchRadicalQuery to one extra-stroke count; the reading becomes the only sort
        // key.
        String query = "SELECT UN.unicode, (COALESCE(hHan, 'n:' || IFNULL(hNom, '-'))) hve FROM %s UN "
                + "LEFT JOIN hv_org HV on (UN.unicode = HV.unicode) "
                + "WHERE kRadical = '%d' AND kExtraStrokes='%d' AND (hHan IS NOT NULL OR hNom IS NOT NULL) "
                + "ORDER BY hve LIMIT %d, %d";
        return String.format(query, TABLE_HANNOM, id, stroke, begin, LOAD_MORE_CNT);
    }

    /**
     * get radical stroke
     * @param id
     * @return
     */
    public static String getRadicalStrokeQuery(int id) {
        // One row per distinct extra-stroke count under the radical, to drive a stroke picker;
        // there is no LIMIT.
        String query = "SELECT kExtraStrokes, (COALESCE(hHan, 'n:' || IFNULL(hNom, '-'))) hve "
                + "FROM %s UN LEFT JOIN hv_org HV on (UN.unicode = HV.unicode) "
                + "WHERE kRadical = '%d' AND (hHan IS NOT NULL OR hNom IS NOT NULL) GROUP BY kExtraStrokes";
        return String.format(query, TABLE_HANNOM, id);
    }
    
    /**
     * get ideo by radical
     * @param id
     * @return
     */
    public static String getRadicalQuery(int id) {
        // Unpaged: returns every character of the radical with a reading, in stroke and then code
        // point order.
        String query = "SELECT UN.unicode, (COALESCE(hHan, 'n:' || IFNULL(hNom, '-'))) hve, kExtraStrokes "
                + "FROM %s UN LEFT JOIN hv_org HV on (UN.unicode = HV.unicode) "
                + "WHERE kRadical = '%d' AND (hHan IS NOT NULL OR hNom IS NOT NULL) ORDER BY kExtraStrokes, UN.unicode";
        return String.format(query, TABLE_HANNOM, id);
    }

    public static String searchSingleUnicodeQuery(String unicode) {
        // Exact match on one character with the same COALESCE reading as the search lists.
        String query = "SELECT UN.unicode, COALESCE(hHan, 'n:' || IFNULL(hNom, '-')) AS viet "
                + "FROM %s UN LEFT JOIN hv_org HV on (UN.unicode = HV.unicode) "
                + "WHERE UN.unicode = '%s' ";
        return String.format(query, TABLE_HANNOM, escapeLiteral(unicode));
    }
    
    public static String getByUnicodeQuery(String unicode){
    	int count = unicode.codePointCount(0, unicode.length());
        if (count > 1) {
            // A compound word reads its whole row from hv_word.
            String query = "SELECT * FROM %s WHERE unicode = '%s'";
            return String.format(query, TABLE_COMPLEX,  escapeLiteral(unicode));
        } else {
            // The aliases hHzImgKey, hHzKey and hWrite match the map keys HanVietDataBean.parse
            // reads, so renaming them here drops those fields in the bean.
            String query = "SELECT UN.*, HV.hHan, HV.hRadical, HV.hExtraStrokes, HV.hTotalStrokes, HV.hDefinition, "
                    + "hTraditionalVariant, hSimplifiedVariant, SW.img_key as hHzImgKey, SW.key as hHzKey, SW.stroke_order as hWrite "
                    + "FROM %s UN LEFT JOIN hv_org HV on (UN.unicode = HV.unicode) "
                    + "LEFT JOIN orin_sw SW on (UN.unicode = SW.unicode) "
                    + "WHERE UN.unicode = '%s'";
            return String.format(query, TABLE_HANNOM, escapeLiteral(unicode));
        }
    }
    

    /**
     * get complex words from a unicode word
     */
    public static String getComplexQuery(String unicode) {
        // Substring match, so every compound containing the character is returned, unpaged, in
        // code point order.
        String query = "select word_id, unicode, hHan from "+ TABLE_COMPLEX +" where unicode like '%%%s%%' order by unicode";
        return String.format(query, escapeLiteral(unicode));
    }

    /**
     * get list TTT
     * @param begin
     * @return
     */
    public static String searchTTTQuery(int begin) {
        // Same SQL as searchTTTQuery; only the page size differs (LOAD_MORE_CNT here, LOAD_TTT
        // below).
        String query = "SELECT unicode, (hHan || ' (' || hNom || ')') as hHan FROM tamthientu LIMIT %d,%d";
        return String.format(query,begin, LOAD_MORE_CNT);
    }
    
    /**
     * get list TTT
     * @param begin
     * @return
     */
    public static String searchTTTPageQuery(int begin) {
        String query = "SELECT unicode, (hHan || ' (' || hNom || ')') as hHan FROM tamthientu LIMIT %d,%d";
        return String.format(query,begin, LOAD_TTT);
    }

    /**
     * get complex word by id
     */
    public static String getByWordIdQuery(int id) {
        // The id is a quoted integer literal, e.g. word_id = '12'; SQLite's type affinity lets
        // this match an integer column.
        String query = "SELECT * FROM hv_word WHERE word_id = '%d'";
        return String.format(query, id);
    }
    
  //// Detail query//////////////////////////////////

    public static String getDecompositionQuery(String unicode) {
        String query = "SELECT unicode, kComp, hCompS FROM "+ TABLE_HANNOM +" WHERE unicode = '%s'";
        return String.format(query, escapeLiteral(unicode));
    }

    public static String getUnicodeReadingQuery(String unicode) {
        String query = "SELECT * FROM Unihan_Readings WHERE unicode = '%s'";
        return String.format(query, escapeLiteral(unicode));
    }
    
    public static String getUnicodeVariantsQuery(String unicode) {
        String query = "SELECT kCompatibilityVariant, kSemanticVariant, kSimplifiedVariant, kSpecializedSemanticVariant, "
                + "kTraditionalVariant, kZVariant FROM Unihan_IRGSources WHERE unicode = '%s'";
        return String.format(query, escapeLiteral(unicode));
    }
    
    public static String getSwQuery(String unicode){
        // One row per character from the shuowen table, with the five columns the detail view
        // reads.
        String query = "SELECT summary, variants, notes, img, snd FROM shuowen WHERE unicode = '%s'";
        return String.format(query, escapeLiteral(unicode));
    }

    public static String getHanjaQuery(String unicode){
        String query = "SELECT * FROM hanja WHERE unicode = '%s'";
        return String.format(query, escapeLiteral(unicode));
    }

    ///// same as searchPinyinQuery, by Cangjie code
    public static String searchCangjeQuery(String cangje, int begin){
        // Same shape as searchPinyinQuery, but prefix match on the Cangjie code.
        String query = "SELECT UN.unicode, COALESCE(hHan, 'n:' || IFNULL(hNom, '-')) "
                + "FROM %s UN LEFT JOIN hv_org HV on (UN.unicode = HV.unicode) "
                + "WHERE kCangjie LIKE '%s%%' AND (hHan IS NOT NULL OR hNom IS NOT NULL) "
                + "ORDER BY kCangjie, UN.unicode LIMIT %d, %d";
        return String.format(query, TABLE_HANNOM, escapeLiteral(cangje), begin, LOAD_MORE_CNT);
    }

    public static String searchHanjaQuery(String hanja, int begin){
        // Prefix match on the hanja key. The shown text is the Han-Viet reading (empty if none)
        // followed by the hanja detail in brackets. A missing reading sorts by a fixed fallback
        // string, so those rows still get a sort key.
        String query = "SELECT K.unicode, (IFNULL(V.hHan,'') || ' (' || K.hj_dtl || ')') as hHan FROM hj_idx K LEFT JOIN hv_org V on K.unicode = V.unicode "
                + "WHERE K.hj like '%s%%' order by IFNULL(V.hHan, '\u024f\u024f\u024f') LIMIT %d, %d";
        return String.format(query, escapeLiteral(hanja), begin, LOAD_MORE_CNT);
    }

    public static String searchBook(int bookId, int begin){
    	// Table index 2 is read without hDef; every other book also returns it.
    	String query = "SELECT id, unicode, hHan " + (bookId == 2 ? "" : ", hDef") + " FROM %s LIMIT %d,%d";
    	return String.format(query, BOOK_TABLE[bookId], begin, LOAD_BOOK);
    }

    public static String searchBook(int bookId, String in){
    	// The in value is put into the SQL unchanged after "id in", so the caller must pass a
    	// bracketed list such as (1,2,3).
    	String query = "SELECT id, unicode, hHan " + (bookId == 2 ? "" : ", hDef") + " FROM %s where id in %s";
    	return String.format(query, BOOK_TABLE[bookId], in);
    }

    public static String searchDefQuery(String text, int begin) {
        // UNION, not UNION ALL, drops identical rows; single characters (type 1) sort before
        // compounds (type 2).
        String query = "SELECT * FROM (SELECT unicode, hHan AS viet, 1 as type "
            + "FROM hv_org WHERE hDefinition LIKE '%%%s%%'"
            + "UNION SELECT unicode, hHan AS viet, 2 as type "
            + "FROM hv_word WHERE hDefinition LIKE '%%%s%%') "
            + "ORDER BY type, unicode, viet LIMIT %d, %d";
        return String.format(query, escapeLiteral(text), escapeLiteral(text), begin, LOAD_MORE_CNT);
    }

    public static String searchBookTxt(int bookId, String search){
    	// The first character decides the column: Vietnamese text searches readings, anything else
    	// searches characters. An empty string throws here.
    	String column = HVUtility.isVietnamese(search.charAt(0)) ? "hHan" : "unicode"; //check if vietnamese or not
    	String query = "SELECT id, unicode, hHan " + (bookId == 2 ? "" : ", hDef") + " FROM %s where "+ column +" LIKE '%%%s%%'";
    	return String.format(query, BOOK_TABLE[bookId], escapeLiteral(search));
    }
    
    public static String searchComposeQuery(String comp, int begin){
        // Matches characters whose component string contains the text (type 1) and Nom entries
        // whose nomStr contains it (type 2). Rows with no reading are removed by the outer filter;
        // the GROUP BY folds duplicate character-reading pairs.
        String query = "SELECT unicode, viet, type  FROM ( \n"
        		+ "SELECT A.unicode, B.hHan AS viet, CASE WHEN hHan is null THEN 5 ELSE 1 END type FROM Unihan_Dictionary A "
        		+ "left join hv_org B on A.unicode = B.unicode "
        		+ "WHERE hCompS LIKE '%%%1$s%%' \n"
        		+ "UNION ALL SELECT unicode, nomTxt as viet, 2 as type FROM nom_tbl "
        		+ "WHERE nomStr LIKE '%%%1$s%%' )\n"
        		+ " WHERE viet is not null GROUP BY unicode, viet, type ORDER BY type LIMIT %2$d, %3$d";
        return String.format(query, escapeLiteral(comp), begin, LOAD_MORE_CNT);
    }
    
    public static String getNomQuery(String unicode) {
        // Rows with no nomTxt sort by a fixed fallback string, so they still have a sort key.
        String query = "SELECT * FROM nom_tbl WHERE unicode = '%s' ORDER BY IFNULL(nomTxt,'\u2cb0')";
        return String.format(query, escapeLiteral(unicode));
    }

}
