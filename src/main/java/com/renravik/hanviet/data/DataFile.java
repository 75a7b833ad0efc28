/*
 * Loads a character table from a zipped, byte-shifted text resource into parallel Vectors, one
 * entry per line, and answers lookups from them. loadData must run first: it reads the personal
 * dictionary, then the main table, then stroke data; every table query returns null until the
 * table is loaded. codeHash maps a code's hex text to its row index and is the way in for
 * code-keyed queries. Most list queries return strings made of the character followed by its
 * reading, passed through VietText.strVIStoUNI. saveUniChar edits the personal Properties
 * dictionary in memory, and logUser writes it back to disk.
 */
package com.renravik.hanviet.data;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DataFile implements Data {
    /**
     * Parallel columns: index i in every Vector belongs to the same input line, which is why the
     * loader compares their sizes.
     */
    Vector
	cjkvUni = null,	// Unicode sequence
	cjkvRad = null,	// Radical
	cjkvRes = null,	// Extra Strokes
	cjkvTot = null,	// Total Strokes
	cjkvNam = null,	// Am Hán Viêt
	cjkvDef = null,	// Tiêng Viêt
	cjkvXtra = null,// PinYin/Optional Am Hán Viêt
	cjkvTra = null, // Traditional Ching
	cjkvSim = null;	// Simplified Ching

    /**
     * codeHash maps the first field's hex text to a row index; strokeHash maps a 4-character hex
     * code to the rest of its stroke line.
     */
    HashMap codeHash = null, strokeHash = null;
    Properties myDict = null;
    boolean bMyDict;
    /**
     * resStrokeMark[n] holds the row where residual count n first appears, so counts 0 to 33 fit.
     */
    int[] resStrokeMark; // residual strokes
    /**
     * One bitmask per radical index 0 to 214; bit n is set once any row of that radical has n
     * residual strokes.
     */
    long[] availStroke; // availability of residual strokes

    public DataFile() {
	bMyDict = false;
	resStrokeMark = new int[34];
	for (int i=0; i < 34; i++)
	    resStrokeMark [i] = 0;
	availStroke = new long[215];
	for (int i=0; i < 215; i++)
	    availStroke[i] = 0;
    }

    /**
     * loadDatabase must come before loadStrokeData, which returns early while codeHash is null and
     * keeps only codes that codeHash holds.
     */
    public void loadData(URL baseURL) {
	loadPersonal(baseURL);
        loadDatabase(baseURL);
        loadStrokeData(baseURL);
    }

    private void loadDatabase(URL baseURL) {
	// A non-null codeHash marks the table as loaded, so repeat calls do nothing.
	if (codeHash != null)
	    return;
	InputStream in = null;
	try {
	    if (baseURL == null) {
		// With no base URL the system class loader supplies the resource; otherwise it is looked
		// up relative to this class. Either way the bytes are read as a zip archive.
		baseURL = ClassLoader.getSystemResource("images/imagemap.gif");
		if (baseURL != null)
		    in = baseURL.openStream();
	    } else {
		in = getClass().getResourceAsStream("images/imagemap.gif");
	    }
	} catch (IOException e) {
	    System.out.println(e.getMessage());
	}
	// A null stream, from a missing resource or an open failure, makes the loader return at once
	// with the table still unloaded.
	loadDataFromInputStream(in);
    }

    @Override
    public void loadDataFromInputStream(InputStream in) {
	int CodeIndex = 0, seqItem, radical = 0, lastResStrokes = 0;
	if (in == null)
	    return;
	codeHash = new HashMap(10500);
	cjkvUni = new Vector();
	cjkvRad = new Vector();
	cjkvRes = new Vector();
	cjkvTot = new Vector();
	cjkvNam = new Vector();
	cjkvDef = new Vector();
	cjkvXtra = new Vector();
	cjkvTra = new Vector();
	cjkvSim = new Vector();
	try {
	    // The default one-byte pushback buffer is enough, since exactly one byte is unread.
	    PushbackInputStream pis = new PushbackInputStream(in);
	    // replace the first byte with the zip signature 'P'
	    pis.read();
	    pis.unread('P');
	    ZipInputStream zis = new ZipInputStream(pis);
	    // Only the first entry of the archive is read.
	    ZipEntry nextEntry = zis.getNextEntry();
	    if (nextEntry != null) {
		BufferedReader dr = new BufferedReader
		    (new InputStreamReader(zis, "iso-8859-1"));
		String nextLine, nextField; int radix;
		while ((nextLine = dr.readLine()) != null) {
		    seqItem = 0;
		    StringBuffer normalLine = new StringBuffer();
		    for (int i = 0; i < nextLine.length(); i++) {
			char c = nextLine.charAt(i);
			// Shifts each character between the lower and upper halves: 0x41 becomes 0xC1 and 0xE1
			// becomes 0x61, while values below 040 and 0200 to 0237 pass unchanged.
			if (c >= 0240)
			    c -= 0200;
			else if (c >= 040 && c < 0200)
			    c += 0200;
			normalLine.append(c);
		    }
		    nextLine = normalLine.toString();
		    // Fields: Uni_Char(hex)|Radical|ExtraStroke|TotalStroke|AmViet/Xtra|T_Chi/S_Chi|Viet_Def
		    StringTokenizer st = new StringTokenizer(nextLine, "|");
		    // Reset on every line, because only the first field is hex; case 1 switches the
		    // remaining numeric fields to decimal.
		    radix = 16;
		    while (st.hasMoreTokens()) {
			nextField = st.nextToken();
			if (++seqItem < 5) {
			  int numFieldVal = DataCnst.parseNum(nextField,radix);
			  Integer numField = new Integer(numFieldVal);
			  switch(seqItem) {
			    case 1:
				cjkvUni.add(numField);
				// The raw field text is the key, while lookups use Integer.toHexString, so a row
				// is found only if its text is lowercase with no leading zeros.
				codeHash.put(nextField,
				    new Integer(CodeIndex));
				radix = 10;
				break;
			    case 2:
				radical = numFieldVal;
				cjkvRad.add(numField);
				break;
			    case 3:
				cjkvRes.add(numField);
				// Rows must be grouped by residual count: residuals 0,0,1,1,2 give
				// resStrokeMark[1]=2 and resStrokeMark[2]=4, and slot 0 keeps its 0 from the
				// constructor.
				if (numFieldVal != lastResStrokes) {
				    resStrokeMark[numFieldVal] = 
					cjkvRes.size() - 1;
				    lastResStrokes = numFieldVal;
				}
				// Radical 9 with 3 residual strokes sets bit 3, adding 8 to availStroke[9].
				availStroke[radical] |= 1L << numFieldVal;
				break;
			    case 4:
				cjkvTot.add(numField);
				break;
			    default:
				break;
			  }
			} else {
			    // Starts empty for each token, so a missing part after or before the slash is
			    // stored as an empty string.
			    String convField = "";
			    switch(seqItem) {
			    case 5:
			      int Slash = nextField.indexOf('/');
			      // Fields 5 and 6 must hold a '/'. Field 5 of "abc/def" stores " abc," as the
			      // reading and " def," as the extra; the space and comma let searches match whole
			      // words.
			      cjkvNam.add(" " + nextField.substring(0, Slash)+",");
			      if (++Slash < nextField.length())
				convField=" " + nextField.substring(Slash)+",";
			      cjkvXtra.add(convField);
			      break;
			    case 6:
			      int slash = nextField.indexOf('/');
			      // A slash at position 0 leaves the traditional form empty; the text after the
			      // slash, if any, becomes the simplified form.
			      cjkvTra.add(slash == 0? convField :
					  " " + nextField.substring(0, slash)+",");
			      if (++slash < nextField.length())
				convField=" " + nextField.substring(slash)+",";
			      cjkvSim.add(convField);
			      break;
			    default:
			      cjkvDef.add(nextField);
			      break;
			    }
			}
		    }
		    // Advances once per line, so it equals the position where this line's code went into
		    // cjkvUni.
		    CodeIndex++;
		}
		dr.close();
	    }
	    zis.close();
	    pis.close();
	    in.close();
	} catch (IOException e) {
	    System.out.println(e.getMessage());
	    try { in.close(); } catch (IOException e2) { }
	}
	// An empty load leaves every column null, so queries keep returning null.
	if (cjkvUni.size() == 0) {
	    cjkvUni = cjkvRad = cjkvRes = cjkvTot = cjkvNam = cjkvDef = cjkvXtra = cjkvTra = cjkvSim = null;

	} else {
	    cjkvUni.trimToSize();
	    cjkvRad.trimToSize();
	    cjkvRes.trimToSize();
	    cjkvTot.trimToSize();
	    cjkvNam.trimToSize();
	    cjkvDef.trimToSize();
	    cjkvXtra.trimToSize();
	    cjkvTra.trimToSize();
	    cjkvSim.trimToSize();
	    int rowCount = cjkvUni.size();
	    // Any column length that differs from the code count ends the whole process with status 1.
	    if (rowCount != cjkvRad.size()
		|| rowCount != cjkvRes.size()
		|| rowCount != cjkvTot.size()
		|| rowCount != cjkvNam.size()
		|| rowCount != cjkvTra.size()
		|| rowCount != cjkvSim.size()
		|| rowCount != cjkvDef.size()){
		System.out.println("Error: Data is mismatched!");
		System.exit(1);
	    }
	}
    }
    
    // look for radical char from start index
    public Vector getCharsWithStrokes(int rad, int strokes) {
	if (cjkvUni == null) return null;
	int rs = 0, i;
	Vector vOut = null;
	Vector vTmp = new Vector();
	if (rad > 0) {
	    // Starts at the first row with this residual count and scans while the count holds,
	    // collecting rows of the radical. The first non-matching row after a hit stops the scan,
	    // so rows of one radical must be adjacent within a count.
	    for (i = resStrokeMark[strokes];
		 i < cjkvUni.size() && 
		     ((Integer) cjkvRes.elementAt(i)).intValue() == strokes;
		 i++){
		if (((Integer) cjkvRad.elementAt(i)).intValue() == rad) {
		    int ch = ((Integer) cjkvUni.elementAt(i)).intValue();
		    vTmp.add((char) ch + 
			     VietText.strVIStoUNI
			     ((String) cjkvNam.elementAt(i)));
		    rs++;
		}
		else if (rs > 0)
		    break;
	    }
	}
	// Runs whether or not rad is positive, so the result also holds every character whose total
	// stroke count equals strokes.
	for (i = 0; i < cjkvUni.size(); i++)
	    if (((Integer) cjkvTot.elementAt(i)).intValue() == strokes) {
		int ch = ((Integer) cjkvUni.elementAt(i)).intValue();
		vTmp.add((char) ch + 
		     VietText.strVIStoUNI((String) cjkvNam.elementAt(i)));
	    }
	// Returns null, not an empty Vector, when nothing matched.
	if (vTmp.size() != 0) {
	    vTmp.trimToSize();
	    vOut = vTmp;
	}
	return vOut;
    }

    // check for residual strokes availability
    public Vector getAvailStrokes(int rad) {
	if (cjkvUni == null) return null;
	// rad must index availStroke (0 to 214); the result is always 34 Booleans, one per residual
	// count.
	boolean[] avail = new boolean[34];

	for (int i = 0; i < 34; i++)
	    avail[i] = ((availStroke[rad] & (1L << i))
		!= 0);
	
	Vector vOut = new Vector(34);
	for (int i = 0; i < 34; i++)
	    vOut.add(new Boolean(avail[i]));
	vOut.trimToSize();
	return vOut;
    }

    // Look for char of unicode n in input Vs
    public Vector getUniChar(int uniCode) {
	if (cjkvUni == null) return null;
	Vector vOut = null;
	// Looks up by lowercase hex text, matching the codeHash keys.
	Integer CodeIndex = 
	    (Integer) codeHash.get(Integer.toHexString(uniCode));
	if (CodeIndex != null) {
	    int index = CodeIndex.intValue();
	    vOut = new Vector();
	    // Nine items in fixed order: radical, residual, total strokes, reading, extra, definition,
	    // traditional, simplified, then the code itself.
	    vOut.add(cjkvRad.elementAt(index));
	    vOut.add(cjkvRes.elementAt(index));
	    vOut.add(cjkvTot.elementAt(index));
	    vOut.add(VietText.strVIStoUNI((String)
		cjkvNam.elementAt(index)));
	    vOut.add((String) cjkvXtra.elementAt(index));
	    // The definition first goes through strToOrgVIS, then strVIStoUNI like the reading.
	    vOut.add(VietText.strVIStoUNI(VietText.strToOrgVIS
		((String) cjkvDef.elementAt(index))));
	    vOut.add((String) cjkvTra.elementAt(index));
	    vOut.add((String) cjkvSim.elementAt(index));
	    vOut.add((Integer) cjkvUni.elementAt(index));

	    vOut.trimToSize();
	}
	return vOut;
    }

    // Look for char with pu as Am Hán Viêt in input Vs
    public Vector getAmViet(String pu) {
	Vector vOut = null;
	if (cjkvUni == null) return null;
	Vector vTmp = new Vector();
	// Wrapping as " pu," matches whole readings only: "an" matches " an," but not " ban,".
	String puv = " " + pu + ",";
	for (int k = 0; k < cjkvUni.size(); k++) {
	    String line = (String) cjkvNam.elementAt(k);
	    if (line.indexOf(puv) >= 0) {
		int ch = ((Integer) cjkvUni.elementAt(k)).intValue();
		vTmp.add((char) ch +
		    VietText.strVIStoUNI(line));
	    }
	}
	if (vTmp.size() != 0) {
	    vTmp.trimToSize();
	    vOut = vTmp;
	}
	return vOut;
    }
    
    // look for string situate behind char without removing char
    public Vector searchXtra(String str) {
	int pt;
	if (cjkvUni == null) return null;
	Vector vTmp = new Vector();
	// The leading space anchors the match to the start of a stored word: "ma" matches " ma3," in "
	// ma3, mo,".
	String strStr = " " + str;
	int len = strStr.length();
	for (int k = 0; k < cjkvUni.size(); k++) {
	    String line = (String) cjkvXtra.elementAt(k);
	    pt = line.indexOf(strStr);
	    while (pt >= 0) {
	      // Stored extras end with ',', so a real match is followed by a comma or a digit 1–5.
	      // Anything else means str is only a prefix of a longer entry there; the next place is tried.
	      char ch = line.charAt(pt + len);
	      if (! (ch == ',' || (ch >= '1' && ch <= '5'))) {
		pt = line.indexOf(strStr, pt + 1);
		continue;
	      }
	      // The break adds each row at most once, even if several extras match.
	      vTmp.add((char) ((Integer) cjkvUni.elementAt(k)).intValue()
		  + VietText.strVIStoUNI(
		  (String) cjkvNam.elementAt(k)));
	      break;
	    }
	}
	Vector vOut = null;
	if (vTmp.size() != 0) {
	    vTmp.trimToSize();
	    vOut = vTmp;
	}
	return vOut;
    }

    /**
     * Only element 0 of stringData is used, and the result is always null. Nothing happens until
     * loadPersonal has created myDict.
     */
    public Vector saveUniChar(int uniCode, Vector stringData) {
	if (myDict != null) { 
	    String key = Integer.toHexString(uniCode);
	    String value = (String) stringData.elementAt(0);
	    // An empty value deletes the entry instead of storing an empty word.
	    if (value.length() == 0) {
		myDict.remove(key);
	    } else {
		myDict.put(key, value);
	    }
	    // Marks the dictionary as changed so logUser writes the file.
	    bMyDict = true;
	}
	return null;
    }

    public Vector deleteUniChar(int uniCode) {
	return null;
    }

    // refering the list of chars and put the dict/mydict beside
    public Vector getMultiUniChars(String input) {
	if (cjkvUni == null) return null;
	Vector vOut = null;
	Vector vTmp = new Vector();
	for (int k = 0; k < input.length(); k++) {
	    char ch = input.charAt(k);
	    String key = Integer.toHexString(ch);
	    // With a personal dictionary every input character gives a line: the personal word after a
	    // tab, else the table reading, else a tab and "?". Without one, characters missing from
	    // the table are skipped.
	    if (myDict != null) {
		String word = myDict.getProperty(key);
		String defn = "\t?";
		if (word == null) {
		    Integer CodeIndex = (Integer) codeHash.get(key);
		    if (CodeIndex != null)
			defn = VietText.strVIStoUNI((String)
			    cjkvNam.elementAt(CodeIndex.intValue()));
		} else {
		    defn = "\t" + word;
		}
		vTmp.add(ch + defn);
	    } else {
		Integer CodeIndex = (Integer) codeHash.get(key);
		if (CodeIndex != null) {
		    vTmp.add(ch + VietText.strVIStoUNI(
			(String) cjkvNam.elementAt(CodeIndex.intValue())));
		}
	    }
	}
	if (vTmp.size() != 0) {
	    vTmp.trimToSize();
	    vOut = vTmp;
	}
	return vOut;
    }

    public Vector getMultiUniCodes(Vector codeList) {
	String key; Integer CodeIndex;
	int uniCode; char ch;
	if (cjkvUni == null) return null;
	Vector vOut = null;
	Vector vTmp = new Vector();
	for (int k = 0; k < codeList.size(); k++) {
	    // Each element must be an Integer code; codes not in the table are skipped.
	    uniCode = ((Integer) codeList.elementAt(k)).intValue();
	    key = Integer.toHexString(uniCode);
	    CodeIndex = (Integer) codeHash.get(key);
	    if (CodeIndex != null) {
		ch = (char) uniCode;
		vTmp.add(ch + VietText.strVIStoUNI(
		    (String) cjkvNam.elementAt(CodeIndex.intValue())));
	    }
	}
	if (vTmp.size() != 0) {
	    vTmp.trimToSize();
	    vOut = vTmp;
	}
	return vOut;
    }

    public Vector getPinyins(String input) {
	String key;	Integer CodeIndex;
	char ch;
	if (cjkvUni == null) return null;
	Vector vOut = null;
	Vector vTmp = new Vector();
	for (int k = 0; k < input.length(); k++) {
	    ch = input.charAt(k);
	    key = Integer.toHexString(ch);
	    CodeIndex = (Integer) codeHash.get(key);
	    if (CodeIndex != null) {
		// Appends the raw extra column without conversion; a row with no extra adds just the
		// character.
		vTmp.add(ch + 
		    (String) cjkvXtra.elementAt(CodeIndex.intValue()));
	    }
	}
	if (vTmp.size() != 0) {
	    vTmp.trimToSize();
	    vOut = vTmp;
	}
	return vOut;
    }

    public Vector xlateCharset(String input, boolean b2C) {
	String key; Integer CodeIndex;
	if (cjkvUni == null) return null;
	Vector vOut = null;
	Vector vTmp = new Vector();
	for (int k = 0; k < input.length(); k++) {
	    // Every input character adds one Integer, unchanged when the table has no row or no
	    // counterpart.
	    int ch = input.charAt(k);
	    key = Integer.toHexString(ch);
	    CodeIndex = (Integer) codeHash.get(key);
	    if (CodeIndex != null) {
		String line = b2C?
		   (String) cjkvTra.elementAt(CodeIndex.intValue()) :
		   (String) cjkvSim.elementAt(CodeIndex.intValue());
		// Stored forms look like " 12345,"; pt > 0 skips empty entries, and the text before the
		// comma is parsed as decimal.
		int pt = line.indexOf(',');
		if (pt > 0) {
		    int sub = DataCnst.parseNum(line.substring(0,pt).trim(),10);
		    // A counterpart that differs is returned negated: ch 20010 with stored " 20011,"
		    // yields -20011, marking a replaced character.
		    if (sub != ch){
			ch = -sub;
		    }
		}
	    }
	    vTmp.add(new Integer(ch));
	}
	if (vTmp.size() != 0) {
	    vTmp.trimToSize();
	    vOut = vTmp;
	}
	return vOut;
    }
    
    public Vector initSession(String input) {
	return null;
    }

    private void loadPersonal(URL baseURL) {
	// Reads the personal dictionary only when no base URL is given and only once.
	if (baseURL != null || myDict != null)
	    return;

	myDict = new Properties();
	// A missing or unreadable file leaves an empty dictionary, so later saves still work.
	try (FileInputStream in = new FileInputStream("MyDict.ini")) {
	myDict.load(in);
	in.close();

	} catch (Exception e){
	}
    }
    
    public void logUser() {
	// Writes only after saveUniChar has changed something.
	if (bMyDict) {
	    try (FileOutputStream out = new FileOutputStream("MyDict.ini")) {
	    myDict.store(out, "/* My Personal Dictionary */");
	    } catch (Exception e) {
	    System.out.println(e.getMessage());
	    }
	}
	return;
    }

    public String getUser() {
	return null;
    }
    
    public String logHistory(int uniCode) {
	return null;
    }
    public String getBBTnick(int uniCode) {
	return null;
    }

    public Vector searchCharParts(String str) {
	return null;
    }

    public Vector getDBInfo() {
	return null;
    }

    public String getStrokeData(int uniCode) {
	if (strokeHash == null)
	    return null;
	// Returns null both when stroke data never loaded and when this code has no entry.
	return (String) strokeHash.get(Integer.toHexString(uniCode));
    }

    public boolean hasStrokeData(int uniCode) {
	if (strokeHash == null)
	    return false;
	return (strokeHash.containsKey(Integer.toHexString(uniCode)));
    }
    
    private void loadStrokeData(URL baseURL) {
	// Loads only once, only without a base URL, and only after the main table, since codeHash
	// filters the keys.
	if (strokeHash != null || baseURL != null || codeHash == null)
	    return;
	
	try (InputStream in = new FileInputStream("strokes.plugin")) {
	strokeHash = new HashMap(1000);
	ZipInputStream zis = new ZipInputStream(in);
	ZipEntry nextEntry = zis.getNextEntry();
	if (nextEntry != null) {
	    BufferedReader dr = new BufferedReader(
		new InputStreamReader(zis, "iso-8859-1"));
	    String nextLine = null; String key;
	    while ((nextLine = dr.readLine()) != null) {
		// The first four characters are the hex code; lines whose code is not in the main table
		// are dropped.
		key = nextLine.substring(0, 4);
		if (codeHash.containsKey(key)){
		    strokeHash.put(key, nextLine.substring(4));
		}
	    }
	    dr.close();
	}
	zis.close();
	in.close();

	} catch (IOException e) {
	}
	return;
    }
}
