package com.renravik.hanviet.data;

import java.text.Normalizer;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataCnst {
    /** The 214 Kangxi radicals in Kangxi order (index 0 unused); each stroke count starts a new line. */
    public static final String[] radicals = {"",
	"一", "丨", "丶", "丿", "乙", "亅",
	"二", "亠", "人", "儿", "入", "八", "冂", "冖", "冫", "几", "凵", "刀", "力", "勹", "匕", "匚", "匸", "十",
	"卜", "卩", "厂", "厶", "又",
	"口", "囗", "土", "士", "夂", "夊", "夕", "大", "女", "子", "宀", "寸", "小", "尢", "尸", "屮", "山", "巛",
	"工", "己", "巾", "干", "幺", "广", "廴", "廾", "弋", "弓", "彐", "彡", "彳",
	"心", "戈", "戶", "手", "支", "攴", "文", "斗", "斤", "方", "无", "日", "曰", "月", "木", "欠", "止", "歹",
	"殳", "毋", "比", "毛", "氏", "气", "水", "火", "爪", "父", "爻", "爿", "片", "牙", "牛", "犬",
	"玄", "玉", "瓜", "瓦", "甘", "生", "用", "田", "疋", "疒", "癶", "白", "皮", "皿", "目", "矛", "矢", "石",
	"示", "禸", "禾", "穴", "立",
	"竹", "米", "糸", "缶", "网", "羊", "羽", "老", "而", "耒", "耳", "聿", "肉", "臣", "自", "至", "臼", "舌",
	"舛", "舟", "艮", "色", "艸", "虍", "虫", "血", "行", "衣", "襾",
	"見", "角", "言", "谷", "豆", "豕", "豸", "貝", "赤", "走", "足", "身", "車", "辛", "辰", "辵", "邑", "酉",
	"釆", "里",
	"金", "長", "門", "阜", "隶", "隹", "雨", "靑", "非",
	"面", "革", "韋", "韭", "音", "頁", "風", "飛", "食", "首", "香",
	"馬", "骨", "高", "髟", "鬥", "鬯", "鬲", "鬼",
	"魚", "鳥", "鹵", "鹿", "麥", "麻",
	"黃", "黍", "黑", "黹",
	"黽", "鼎", "鼓", "鼠",
	"鼻", "齊",
	"齒",
	"龍", "龜",
	"龠"};

    /** The radicals' Vietnamese names, same indexes as radicals; each stroke count starts a new line. */
    public static final String[] radicalName = {"",
	"nhất", "cổn", "chủ", "phiệt", "ất", "quyết",
	"nhị", "đầu", "nhân", "nhi", "nhập", "bát", "quynh", "mịch", "băng", "kỷ", "khảm", "đao", "lực", "bao",
	"chủy", "phương", "hệ", "thập", "bốc", "tiết", "hán", "khư", "hựu",
	"khẩu", "vi", "thổ", "sĩ", "trĩ", "tuy", "tịch", "đại", "nữ", "tử", "miên", "thốn", "tiểu", "uông", "thi",
	"triệt", "sơn", "xuyên", "công", "kỷ", "cân", "can", "yêu", "nghiễm", "dẫn", "củng", "dặc", "cung", "kệ",
	"sam", "xích",
	"tâm", "qua", "hộ", "thủ", "chi", "phộc", "văn", "đẩu", "cân", "phương", "vô", "nhật", "viết", "nguyệt",
	"mộc", "khiếm", "chỉ", "đãi", "thù", "vô", "tỷ", "mao", "thị", "khí", "thủy", "hỏa", "trảo", "phụ", "hào",
	"tường", "phiến", "nha", "ngưu", "khuyển",
	"huyền", "ngọc", "qua", "ngõa", "cam", "sinh", "dụng", "điền", "thất", "nạch", "bát", "bạch", "bì", "mãnh",
	"mục", "mâu", "thỉ", "thạch", "thị", "nhựu", "hòa", "huyệt", "lập",
	"trúc", "mễ", "mịch", "phẫu", "võng", "dương", "vũ", "lão", "nhi", "lỗi", "nhĩ", "duật", "nhục", "thần",
	"tự", "chí", "cữu", "thiệt", "suyễn", "chu", "cấn", "sắc", "thảo", "hô", "trùng", "huyết", "hành", "y", "á",
	"kiến", "giác", "ngôn", "cốc", "đậu", "thỉ", "trãi", "bối", "xích", "tẩu", "túc", "thân", "xa", "tân",
	"thần", "sước", "ấp", "dậu", "biện", "lý",
	"kim", "trường", "môn", "phụ", "đãi", "chuy", "vũ", "thanh", "phi",
	"diện", "cách", "vi", "phỉ", "âm", "hiệt", "phong", "phi", "thực", "thủ", "hương",
	"mã", "cốt", "cao", "bưu", "đấu", "sưởng", "cách", "quỷ",
	"ngư", "điểu", "lỗ", "lộc", "mạch", "ma",
	"hoàng", "thử", "hắc", "chỉ",
	"mãnh", "đỉnh", "cổ", "thử",
	"tị", "tề",
	"xỉ",
	"long", "quy",
	"dược"};

    /** Radical i as its Kangxi Radicals block character, U+2F00 + i - 1. */
    public static final char[] radicalCode = new char[215];
    static {
	for (int i = 1; i < radicalCode.length; i++)
	    radicalCode[i] = (char) (0x2F00 + i - 1);
    }

    public static int parseNum(String text, int radix) {
	try {
	    return Integer.parseInt(text, radix);
	} catch (NumberFormatException e) {
	    return -1;
	}
    }

    // A syllable of letters (ü written "ü", "u:" or "v") followed by its tone digit 1-5.
    private static final Pattern NUMBERED = Pattern.compile("(?<![\\p{L}\\d:])([A-Za-zÜü:]+)([1-5])(?![\\p{L}\\d])");

    /** Numbered pinyin syllables ("hao3", "lu:4", "lv4") become tone-marked ("hǎo", "lǜ"); other text is kept. */
    public static String toPinyin(String text) {
	Matcher m = NUMBERED.matcher(text);
	StringBuffer sb = new StringBuffer();
	while (m.find()) {
	    String s = m.group(1).replace("u:", "ü").replace("U:", "Ü").replace('v', 'ü').replace('V', 'Ü');
	    String low = s.toLowerCase(Locale.ROOT);
	    // The mark goes on a or e, else on the o of "ou", else on the last vowel; m or n carry it alone.
	    int at = low.indexOf('a');
	    if (at < 0) at = low.indexOf('e');
	    if (at < 0) at = low.indexOf("ou");
	    if (at < 0)
		for (char v : "iouü".toCharArray())
		    at = Math.max(at, low.lastIndexOf(v));
	    if (at < 0) at = low.replace('m', 'n').indexOf('n');
	    if (at < 0 || s.indexOf(':') >= 0)
		continue; // not a syllable: left as it is
	    int tone = m.group(2).charAt(0) - '1';
	    if (tone < 4)
		s = Normalizer.normalize(s.substring(0, at + 1) + "\u0304\u0301\u030C\u0300".charAt(tone) + s.substring(at + 1), Normalizer.Form.NFC);
	    m.appendReplacement(sb, Matcher.quoteReplacement(s));
	}
	m.appendTail(sb);
	return sb.toString();
    }
}
