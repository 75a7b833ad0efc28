/*
 * Routes searches to a Data store: searchHanViet picks a lookup by mode, and searchUniHan turns
 * one character's record into text, or into an HTML not-found page.
 */
package com.renravik.hanviet.data;

import java.util.Vector;

public class SearchData {
    Data DB;

    public SearchData(Data theDB) {
	DB = theDB;
    }
    
    // search for Viết|Hán Vietnamese
    // nMode: 0|1|2=Viet|Trung|Phonetic, any other value as 0
    synchronized public Vector searchHanViet(String str, int nMode) {
	Vector output;
	switch(nMode) {
	case 1: output = DB.getMultiUniChars(str);
	    break;
	case 0:
	default: output = DB.getAmViet(str);
	    break;
	case 2: output = DB.searchXtra(str);
	    break;
	}
	return output;
    }

    // separate function for displaying
    public String searchUniHan(int uniCode, int nOption) {
	Vector output = null;
	// Negative codes, as xlateCharset marks replaced characters, are turned back positive before
	// the range check.
	if (uniCode < 0)
	    uniCode = -uniCode;
	// Only the range 0x4E00 to 0x9FFF is looked up; any other code gets the not-found page without
	// a query.
	if (uniCode < 0x4e00 || uniCode > 0x9fff)
	    return "<html><body>Không tìm thấy!</body></html>";
	output = DB.getUniChar(uniCode);
	return output == null? "<html><body>Không tìm thấy!</body></html>" :
	    output.toString();
    }
}
