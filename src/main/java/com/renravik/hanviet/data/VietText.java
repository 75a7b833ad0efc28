package com.renravik.hanviet.data;

import java.text.Normalizer;

/**
 * Vietnamese text forms of the packed dictionary. Readings are held in VISCII (one char 0-255 per
 * byte); definitions are stored in VIQR (RFC 1456): a( a^ e^ o^ o+ u+ dd for ă â ê ô ơ ư đ, then
 * ' ` ? ~ . for the tones, and \ to keep the next char as it is (e.g. "Ngu+o+`i\.").
 */
public class VietText {
    // VISCII 0x80-0xFF; below 0x80 it is ASCII but for six letters in control positions (set below).
    private static final String HIGH = "ẠẮẰẶẤẦẨẬẼẸẾỀỂỄỆỐỒỔỖỘỢỚỜỞỊỎỌỈỦŨỤỲÕắằặấầẩậẽẹếềểễệốồổỗỠƠộờởịỰỨỪỬơớƯÀÁÂÃẢĂẳẵÈÉÊẺÌÍĨỳĐứÒÓÔạỷừửÙÚỹỵÝỡưàáâãảăữẫèéêẻìíĩỉđựòóôõỏọụùúũủýợỮ";
    private static final String VISCII;
    static {
	char[] t = new char[256];
	for (int i = 0; i < 256; i++)
	    t[i] = i < 128 ? (char) i : HIGH.charAt(i - 128);
	t[0x02] = 'Ẳ'; t[0x05] = 'Ẵ'; t[0x06] = 'Ẫ'; t[0x14] = 'Ỷ'; t[0x19] = 'Ỹ'; t[0x1e] = 'Ỵ';
	VISCII = new String(t);
    }

    public static String strVIStoUNI(String text) {
	StringBuilder sb = new StringBuilder(text.length());
	for (int i = 0; i < text.length(); i++) {
	    char c = text.charAt(i);
	    sb.append(c < 256 ? VISCII.charAt(c) : c);
	}
	return sb.toString();
    }

    public static String strToOrgVIS(String text) {
	StringBuilder sb = new StringBuilder(text.length());
	for (int i = 0; i < text.length(); i++) {
	    char c = text.charAt(i), n = i + 1 < text.length() ? text.charAt(i + 1) : 0;
	    String u = String.valueOf(c);
	    if (c == '\\' && n != 0) {
		u = String.valueOf(n);
		i++;
	    } else if ((c == 'd' || c == 'D') && (n == 'd' || n == 'D')) {
		u = c == 'd' ? "\u0111" : "\u0110";
		i++;
	    } else if ("aeiouyAEIOUY".indexOf(c) >= 0) {
		String mod = n == '(' && "aA".indexOf(c) >= 0 ? "\u0306"
		    : n == '^' && "aeoAEO".indexOf(c) >= 0 ? "\u0302"
		    : n == '+' && "ouOU".indexOf(c) >= 0 ? "\u031B" : "";
		if (mod.length() > 0) {
		    u += mod;
		    n = ++i + 1 < text.length() ? text.charAt(i + 1) : 0;
		}
		int tone = "'`?~.".indexOf(n);
		if (tone >= 0) {
		    u += "\u0301\u0300\u0309\u0303\u0323".charAt(tone);
		    i++;
		}
		u = Normalizer.normalize(u, Normalizer.Form.NFC);
	    }
	    for (int k = 0; k < u.length(); k++) {
		int b = VISCII.indexOf(u.charAt(k));
		sb.append(b < 0 ? u.charAt(k) : (char) b);
	    }
	}
	return sb.toString();
    }
}
