/*
 * Declares the store behind the dictionary screens: one load call, from a URL or a stream, then
 * lookups keyed by a Unicode code or by text. Most lookups return Vectors of rows. A few calls
 * cover a personal dictionary, stroke data and session or user bookkeeping.
 */
package com.renravik.hanviet.data;

import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

public interface Data {
    void loadData(URL baseURL);
    Vector getAmViet(String charRead);
    Vector searchCharParts(String charParts);
    Vector saveUniChar(int uniCode, Vector stringData);
    Vector deleteUniChar(int uniCode);
    Vector getUniChar(int uniCode);
    Vector getCharsWithStrokes(int radical, int totStrokes);
    Vector getAvailStrokes(int radical);
    Vector getDBInfo();
    Vector searchXtra(String key);
    Vector getMultiUniChars(String charsList);
    Vector getMultiUniCodes(Vector unicodes);
    Vector getPinyins(String charsList);
    Vector xlateCharset(String charsList, boolean b2C);
    Vector initSession(String sessionID);
    String getUser();
    void logUser();
    String logHistory(int uniCode);
    String getBBTnick(int uniCode);
    String getStrokeData(int uniCode);
    boolean hasStrokeData(int uniCode);
    void loadDataFromInputStream(InputStream is);
}
