-- The app's dictionary, a small sample of it: build/android.sh makes assets/unihan.db from this file.
PRAGMA user_version = 20;

CREATE TABLE Unihan_Dictionary (unicode TEXT PRIMARY KEY, hNom TEXT, kPinyin TEXT, kRadical INTEGER,
    kExtraStrokes INTEGER, kTotalStrokes INTEGER, kGradeLevel INTEGER, kFrequency INTEGER, kCangjie TEXT,
    kCheungBauer TEXT, kCihaiT TEXT, kFenn TEXT, kFourCornerCode TEXT, kComp TEXT, hCompS TEXT, hForm TEXT,
    kDefinition TEXT, yb_sim TEXT);
CREATE TABLE hv_org (unicode TEXT PRIMARY KEY, hHan TEXT, hRadical INTEGER, hExtraStrokes INTEGER,
    hTotalStrokes INTEGER, hDefinition TEXT, hTraditionalVariant TEXT, hSimplifiedVariant TEXT);
CREATE TABLE hv_word (word_id INTEGER PRIMARY KEY, unicode TEXT, hHan TEXT, hDefinition TEXT);
CREATE TABLE tamthientu (unicode TEXT, hHan TEXT, hNom TEXT);
CREATE TABLE nom_tbl (unicode TEXT, nomTxt TEXT, nomStr TEXT, nomDetail TEXT, nomDef TEXT, nomEn TEXT,
    nomNote TEXT, nomSrc TEXT);
CREATE TABLE Unihan_Readings (unicode TEXT PRIMARY KEY, kCantonese TEXT, kHangul TEXT, kHanyuPinyin TEXT,
    kJapaneseKun TEXT, kJapaneseOn TEXT, kKorean TEXT, kMandarin TEXT, kVietnamese TEXT);
CREATE TABLE Unihan_IRGSources (unicode TEXT PRIMARY KEY, kCompatibilityVariant TEXT, kSemanticVariant TEXT,
    kSimplifiedVariant TEXT, kSpecializedSemanticVariant TEXT, kTraditionalVariant TEXT, kZVariant TEXT);
CREATE TABLE shuowen (unicode TEXT PRIMARY KEY, summary TEXT, variants TEXT, notes TEXT, img TEXT, snd TEXT);
CREATE TABLE hanja (unicode TEXT PRIMARY KEY, hangul TEXT, eumhun TEXT);
CREATE TABLE hj_idx (unicode TEXT, hj TEXT, hj_dtl TEXT);
CREATE TABLE orin_sw (unicode TEXT PRIMARY KEY, img_key TEXT, key TEXT, stroke_order TEXT);
CREATE TABLE thientuvan (id INTEGER PRIMARY KEY, unicode TEXT, hHan TEXT, hDef TEXT);
CREATE TABLE tamtukinh (id INTEGER PRIMARY KEY, unicode TEXT, hHan TEXT, hDef TEXT);
CREATE TABLE bachgiatinh (id INTEGER PRIMARY KEY, unicode TEXT, hHan TEXT);
CREATE TABLE analect (id INTEGER PRIMARY KEY, unicode TEXT, hHan TEXT, hDef TEXT);

INSERT INTO Unihan_Dictionary (unicode, kPinyin, kRadical, kExtraStrokes, kTotalStrokes, kGradeLevel, kFrequency,
    kCangjie, kDefinition) VALUES
('一', 'yi1', 1, 0, 1, 1, 1, 'M', 'one; a, an; alone'),
('二', 'er4', 7, 0, 2, 1, 1, 'MM', 'two; twice'),
('三', 'san1', 1, 2, 3, 1, 1, 'MMM', 'three'),
('十', 'shi2', 24, 0, 2, 1, 1, 'JJ', 'ten, tenth; complete; perfect'),
('人', 'ren2', 9, 0, 2, 1, 1, 'O', 'man; people; mankind; someone else'),
('仁', 'ren2', 9, 2, 4, 4, 3, 'OMM', 'humaneness, benevolence, kindness'),
('今', 'jin1', 9, 2, 4, 2, 1, 'OIN', 'now, today, modern era'),
('以', 'yi3', 9, 3, 4, 2, 1, 'VIO', 'by means of; thereby, therefore; in order to'),
('他', 'ta1', 9, 3, 5, 1, 1, 'OPD', 'other, another; he, she, it'),
('休', 'xiu1', 9, 4, 6, 2, 2, 'OD', 'rest, stop; retire'),
('作', 'zuo4', 9, 5, 7, 2, 1, 'OHS', 'make; work; compose, write; act, perform'),
('何', 'he2', 9, 5, 7, 3, 1, 'OMNR', 'what, why, where, which, how'),
('你', 'ni3', 9, 5, 7, 1, 1, 'ONF', 'you, second person pronoun'),
('大', 'da4', 37, 0, 3, 1, 1, 'K', 'big, great, vast, large, high'),
('天', 'tian1', 37, 1, 4, 1, 1, 'MK', 'sky, heaven; god, celestial'),
('太', 'tai4', 37, 1, 4, 1, 1, 'KI', 'very, too, much; big; extreme'),
('小', 'xiao3', 42, 0, 3, 1, 1, 'NC', 'small, tiny, insignificant'),
('山', 'shan1', 46, 0, 3, 1, 1, 'U', 'mountain, hill, peak'),
('水', 'shui3', 85, 0, 4, 1, 1, 'E', 'water, liquid, lotion, juice'),
('火', 'huo3', 86, 0, 4, 1, 2, 'F', 'fire, flame; burn; anger, rage'),
('木', 'mu4', 75, 0, 4, 1, 2, 'D', 'tree; wood, lumber; wooden'),
('本', 'ben3', 75, 1, 5, 1, 1, 'DM', 'root, origin, source; basis'),
('林', 'lin2', 75, 4, 8, 1, 2, 'DD', 'forest, grove; surname'),
('日', 'ri4', 72, 0, 4, 1, 1, 'A', 'sun; day; daytime'),
('月', 'yue4', 74, 0, 4, 1, 1, 'B', 'moon; month; monthly'),
('明', 'ming2', 72, 4, 8, 1, 1, 'AB', 'bright, light, brilliant; clear'),
('口', 'kou3', 30, 0, 3, 1, 1, 'R', 'mouth; open end; entrance, gate'),
('中', 'zhong1', 2, 3, 4, 1, 1, 'L', 'central; center, middle; in the midst of'),
('子', 'zi3', 39, 0, 3, 1, 1, 'NND', 'offspring, child; fruit, seed of'),
('好', 'hao3,hao4', 38, 3, 6, 1, 1, 'VND', 'good, excellent, fine; well'),
('女', 'nu:3', 38, 0, 3, 1, 1, 'V', 'woman, girl; female'),
('字', 'zi4', 39, 3, 6, 1, 1, 'JND', 'letter, character, word'),
('學', 'xue2', 39, 13, 16, NULL, 5, 'HBND', 'learning, knowledge; school'),
('学', 'xue2', 39, 5, 8, 1, 1, 'FBND', 'learning, knowledge; school'),
('心', 'xin1', 61, 0, 4, 2, 1, 'P', 'heart; mind, intelligence; soul'),
('手', 'shou3', 64, 0, 4, 1, 1, 'Q', 'hand'),
('生', 'sheng1', 100, 0, 5, 1, 1, 'HQM', 'life, living, lifetime; birth'),
('王', 'wang2', 96, 0, 4, 1, 1, 'MG', 'king, ruler; royal; surname'),
('金', 'jin1', 167, 0, 8, 1, 2, 'C', 'gold; metals in general; money'),
('民', 'min2', 83, 1, 5, 3, 1, 'RVP', 'people, subjects, citizens'),
('國', 'guo2', 31, 8, 11, NULL, 5, 'WIRM', 'nation, country, kingdom'),
('国', 'guo2', 31, 5, 8, 1, 1, 'WMGI', 'nation, country, kingdom'),
('文', 'wen2', 67, 0, 4, 1, 1, 'YK', 'literature, culture, writing'),
('上', 'shang4', 1, 2, 3, 1, 1, 'YM', 'top; superior, highest; go up'),
('下', 'xia4', 1, 2, 3, 1, 1, 'MY', 'under, underneath, below; down'),
('不', 'bu4', 1, 3, 4, 1, 1, 'MF', 'no, not; un-; negative prefix'),
('我', 'wo3', 62, 3, 7, 1, 1, 'HQI', 'our, us, I, me, my, we'),
('愛', 'ai4', 61, 9, 13, NULL, 5, 'BBPE', 'love, be fond of, like'),
('爱', 'ai4', 87, 6, 10, 1, 1, 'BBPE', 'love, be fond of, like'),
('漢', 'han4', 85, 11, 14, NULL, 5, 'ETLO', 'Chinese people; Chinese language'),
('汉', 'han4', 85, 2, 5, 2, 1, 'EE', 'Chinese people; Chinese language'),
('越', 'yue4', 156, 5, 12, 3, 2, 'GOIV', 'exceed, go beyond; the more'),
('南', 'nan2', 24, 7, 9, 1, 1, 'JBTJ', 'south; southern part; southward'),
('地', 'di4', 32, 3, 6, 1, 1, 'GPD', 'earth; soil, ground; region'),
('之', 'zhi1', 4, 3, 4, 4, 1, 'INO', 'it, him, her, them; go to; marks a modifier'),
('玄', 'xuan2', 95, 0, 5, 5, 3, 'YVI', 'deep, profound, abstruse; black'),
('黃', 'huang2', 201, 0, 12, NULL, 5, 'TMWC', 'yellow; surname'),
('宇', 'yu3', 40, 3, 6, 4, 2, 'JMD', 'house; building, structure; eaves'),
('宙', 'zhou4', 40, 5, 8, 4, 2, 'JLW', 'time as concept; infinite time');
-- Nôm characters (supplementary plane), with a Nôm reading and no Hán Việt one
INSERT INTO Unihan_Dictionary (unicode, hNom, kRadical, kExtraStrokes, kTotalStrokes) VALUES
('𠊛', 'người, con người (nôm)', 9, 9, 11),
('𡗶', 'trời, bầu trời (nôm)', 37, 7, 10);

UPDATE Unihan_Dictionary SET kComp = '⿰亻二', hCompS = '亻二' WHERE unicode = '仁';
UPDATE Unihan_Dictionary SET kComp = '⿰亻木', hCompS = '亻木' WHERE unicode = '休';
UPDATE Unihan_Dictionary SET kComp = '⿰亻也', hCompS = '亻也' WHERE unicode = '他';
UPDATE Unihan_Dictionary SET kComp = '⿰亻乍', hCompS = '亻乍' WHERE unicode = '作';
UPDATE Unihan_Dictionary SET kComp = '⿰亻可', hCompS = '亻可' WHERE unicode = '何';
UPDATE Unihan_Dictionary SET kComp = '⿰亻尔', hCompS = '亻尔' WHERE unicode = '你';
UPDATE Unihan_Dictionary SET kComp = '⿰木木', hCompS = '木木' WHERE unicode = '林';
UPDATE Unihan_Dictionary SET kComp = '⿰日月', hCompS = '日月' WHERE unicode = '明';
UPDATE Unihan_Dictionary SET kComp = '⿰女子', hCompS = '女子' WHERE unicode = '好';
UPDATE Unihan_Dictionary SET kComp = '⿱宀子', hCompS = '宀子' WHERE unicode = '字';
UPDATE Unihan_Dictionary SET kComp = '⿱一大', hCompS = '一大' WHERE unicode = '天';
UPDATE Unihan_Dictionary SET kComp = '⿰氵又', hCompS = '氵又' WHERE unicode = '汉';
UPDATE Unihan_Dictionary SET kComp = '⿴囗玉', hCompS = '囗玉' WHERE unicode = '国';
UPDATE Unihan_Dictionary SET kComp = '⿱宀于', hCompS = '宀于' WHERE unicode = '宇';
UPDATE Unihan_Dictionary SET kComp = '⿱宀由', hCompS = '宀由' WHERE unicode = '宙';
UPDATE Unihan_Dictionary SET kComp = '⿰亻㝵', hCompS = '亻㝵' WHERE unicode = '𠊛';
UPDATE Unihan_Dictionary SET kComp = '⿱天上', hCompS = '天上' WHERE unicode = '𡗶';
UPDATE Unihan_Dictionary SET kFourCornerCode = '8000.0', hNom = 'người, con người (nôm)',
    hForm = '<li>Chữ tượng hình: hình người đứng nghiêng.</li>' WHERE unicode = '人';
UPDATE Unihan_Dictionary SET kFourCornerCode = '4003.0',
    hForm = '<li>Chữ tượng hình: người dang tay chân, chữ 人 mở rộng.</li>' WHERE unicode = '大';
UPDATE Unihan_Dictionary SET kFourCornerCode = '2277.0', hForm = '<li>Chữ tượng hình: ba ngọn núi.</li>' WHERE unicode = '山';
UPDATE Unihan_Dictionary SET kFourCornerCode = '1223.0', hNom = 'nước (nôm)' WHERE unicode = '水';
UPDATE Unihan_Dictionary SET kFourCornerCode = '4090.0' WHERE unicode = '木';
UPDATE Unihan_Dictionary SET kFourCornerCode = '6010.0' WHERE unicode = '日';
UPDATE Unihan_Dictionary SET kFourCornerCode = '7722.0' WHERE unicode = '月';
UPDATE Unihan_Dictionary SET kFourCornerCode = '6000.0' WHERE unicode = '口';
UPDATE Unihan_Dictionary SET kFourCornerCode = '5000.6' WHERE unicode = '中';
UPDATE Unihan_Dictionary SET kFourCornerCode = '1043.0' WHERE unicode = '天';
UPDATE Unihan_Dictionary SET yb_sim = 'Giản thể của 國: thay 或 bằng 玉.' WHERE unicode = '国';
UPDATE Unihan_Dictionary SET yb_sim = 'Giản thể của 漢: thay 𦰩 bằng 又.' WHERE unicode = '汉';

INSERT INTO hv_org (unicode, hHan, hDefinition, hTraditionalVariant, hSimplifiedVariant) VALUES
('一', 'nhất', '{Số} Một./Cùng một, như nhau./Hết thảy, cả.', NULL, NULL),
('二', 'nhị', '{Số} Hai./Thứ hai.', NULL, NULL),
('三', 'tam', '{Số} Ba./Nhiều lần.', NULL, NULL),
('十', 'thập', '{Số} Mười./Đầy đủ, hoàn toàn.', NULL, NULL),
('人', 'nhân', '{Danh} Người./Người khác, kẻ khác./Nhân cách, phẩm chất.', NULL, NULL),
('仁', 'nhân', '{Danh} Lòng thương người./Nhân ái, nhân từ./Hạt, nhân của quả.', NULL, NULL),
('今', 'kim', '{Danh} Nay, bây giờ./Hiện đại.', NULL, NULL),
('以', 'dĩ', '{Giới} Lấy, dùng./Vì, bởi./Để mà.', NULL, NULL),
('他', 'tha', '{Đại} Khác, cái khác./Nó, anh ấy.', NULL, NULL),
('休', 'hưu', '{Động} Nghỉ ngơi./Thôi, dừng./Về hưu.', NULL, NULL),
('作', 'tác', '{Động} Làm, dấy lên./Viết ra, sáng tác.', NULL, NULL),
('何', 'hà', '{Đại} Gì, nào, sao./Ai.', NULL, NULL),
('你', 'nễ, nhĩ', '{Đại} Anh, mày (ngôi thứ hai).', NULL, NULL),
('大', 'đại', '{Tính} Lớn, to./Rất./{Danh} Người lớn.', NULL, NULL),
('天', 'thiên', '{Danh} Trời./Tự nhiên./Ngày.', NULL, NULL),
('太', 'thái', '{Phó} Quá, lắm./Rất lớn.', NULL, NULL),
('小', 'tiểu', '{Tính} Nhỏ, bé./Ít, hẹp.', NULL, NULL),
('山', 'sơn', '{Danh} Núi./Mồ mả.', NULL, NULL),
('水', 'thủy', '{Danh} Nước./Sông, hồ, biển.', NULL, NULL),
('火', 'hỏa', '{Danh} Lửa./Nóng giận.', NULL, NULL),
('木', 'mộc', '{Danh} Cây./Gỗ./Chất phác.', NULL, NULL),
('本', 'bản, bổn', '{Danh} Gốc cây./Gốc, nguồn./Vốn.', NULL, NULL),
('林', 'lâm', '{Danh} Rừng./Nhiều, đông.', NULL, NULL),
('日', 'nhật', '{Danh} Mặt trời./Ngày.', NULL, NULL),
('月', 'nguyệt', '{Danh} Mặt trăng./Tháng.', NULL, NULL),
('明', 'minh', '{Tính} Sáng./Rõ ràng./Sáng suốt.', NULL, NULL),
('口', 'khẩu', '{Danh} Miệng./Cửa, lối ra vào.', NULL, NULL),
('中', 'trung, trúng', '{Danh} Giữa./Trong./{Động} Trúng.', NULL, NULL),
('子', 'tử, tí', '{Danh} Con./Thầy (tiếng tôn xưng)./Hạt, quả.', NULL, NULL),
('好', 'hảo, hiếu', '{Tính} Tốt, hay, đẹp./{Động} Ưa, thích.', NULL, NULL),
('女', 'nữ, nứ, nhữ', '{Danh} Con gái, đàn bà.', NULL, NULL),
('字', 'tự', '{Danh} Chữ./Tên tự.', NULL, NULL),
('學', 'học', '{Động} Học./{Danh} Trường học, học vấn.', NULL, '学'),
('学', 'học', '{Động} Học./{Danh} Trường học.', '學', NULL),
('心', 'tâm', '{Danh} Tim./Lòng, tâm./Giữa.', NULL, NULL),
('手', 'thủ', '{Danh} Tay./Người làm nghề.', NULL, NULL),
('生', 'sinh, sanh', '{Động} Sống./Sinh ra./{Danh} Học trò.', NULL, NULL),
('王', 'vương, vượng', '{Danh} Vua./Họ Vương.', NULL, NULL),
('金', 'kim', '{Danh} Vàng./Kim loại./Tiền.', NULL, NULL),
('民', 'dân', '{Danh} Dân, người dân.', NULL, NULL),
('國', 'quốc', '{Danh} Nước, quốc gia.', NULL, '国'),
('国', 'quốc', '{Danh} Nước, quốc gia.', '國', NULL),
('文', 'văn', '{Danh} Văn, chữ./Vẻ đẹp, văn vẻ.', NULL, NULL),
('上', 'thượng', '{Danh} Trên./{Động} Lên.', NULL, NULL),
('下', 'hạ', '{Danh} Dưới./{Động} Xuống.', NULL, NULL),
('不', 'bất, phủ', '{Phó} Không, chẳng.', NULL, NULL),
('我', 'ngã', '{Đại} Ta, tôi.', NULL, NULL),
('愛', 'ái', '{Động} Yêu, thương./Quý, tiếc.', NULL, '爱'),
('爱', 'ái', '{Động} Yêu, thương.', '愛', NULL),
('漢', 'hán', '{Danh} Sông Hán./Nhà Hán; người Hán.', NULL, '汉'),
('汉', 'hán', '{Danh} Sông Hán./Nhà Hán; người Hán.', '漢', NULL),
('越', 'việt', '{Động} Vượt qua./{Danh} Nước Việt.', NULL, NULL),
('南', 'nam', '{Danh} Phương nam.', NULL, NULL),
('地', 'địa', '{Danh} Đất./Vùng, miền.', NULL, NULL),
('之', 'chi', '{Trợ} Của./{Động} Đi đến./{Đại} Nó.', NULL, NULL),
('玄', 'huyền', '{Tính} Đen./Sâu xa, huyền diệu.', NULL, NULL),
('黃', 'hoàng', '{Tính} Vàng./{Danh} Họ Hoàng.', NULL, NULL),
('宇', 'vũ', '{Danh} Mái hiên./Không gian, vũ trụ.', NULL, NULL),
('宙', 'trụ', '{Danh} Thời gian vô tận, xưa qua nay lại.', NULL, NULL);
UPDATE hv_org SET
    hRadical = (SELECT kRadical FROM Unihan_Dictionary U WHERE U.unicode = hv_org.unicode),
    hExtraStrokes = (SELECT kExtraStrokes FROM Unihan_Dictionary U WHERE U.unicode = hv_org.unicode),
    hTotalStrokes = (SELECT kTotalStrokes FROM Unihan_Dictionary U WHERE U.unicode = hv_org.unicode);

INSERT INTO hv_word VALUES
(1, '人民', 'nhân dân', '{Danh} Dân chúng, người dân trong nước.'),
(2, '中國', 'trung quốc', '{Danh} Nước Trung Hoa.'),
(3, '大學', 'đại học', '{Danh} Trường đại học./Tên sách trong Tứ thư.'),
(4, '漢字', 'hán tự', '{Danh} Chữ Hán.'),
(5, '天下', 'thiên hạ', '{Danh} Dưới gầm trời, cả thế gian./Người đời.'),
(6, '山水', 'sơn thủy', '{Danh} Núi và sông, phong cảnh.'),
(7, '越南', 'việt nam', '{Danh} Nước Việt Nam.'),
(8, '文字', 'văn tự', '{Danh} Chữ viết./Giấy tờ, văn bản.'),
(9, '人心', 'nhân tâm', '{Danh} Lòng người.'),
(10, '大人', 'đại nhân', '{Danh} Người lớn./Tiếng tôn xưng người có địa vị.');

INSERT INTO tamthientu VALUES
('天', 'thiên', 'trời'), ('地', 'địa', 'đất'), ('舉', 'cử', 'cất'), ('存', 'tồn', 'còn'), ('子', 'tử', 'con'),
('孫', 'tôn', 'cháu'), ('六', 'lục', 'sáu'), ('三', 'tam', 'ba'), ('家', 'gia', 'nhà'), ('國', 'quốc', 'nước'),
('前', 'tiền', 'trước'), ('後', 'hậu', 'sau'), ('牛', 'ngưu', 'trâu'), ('馬', 'mã', 'ngựa'), ('距', 'cự', 'cựa'),
('牙', 'nha', 'răng'), ('無', 'vô', 'chẳng'), ('有', 'hữu', 'có'), ('犬', 'khuyển', 'chó'), ('羊', 'dương', 'dê'),
('歸', 'quy', 'về'), ('走', 'tẩu', 'chạy'), ('拜', 'bái', 'lạy'), ('跪', 'quỵ', 'quỳ'), ('去', 'khứ', 'đi'),
('來', 'lai', 'lại'), ('女', 'nữ', 'gái'), ('男', 'nam', 'trai'), ('左', 'tả', 'trái'), ('右', 'hữu', 'phải'),
('日', 'nhật', 'ngày'), ('月', 'nguyệt', 'tháng'), ('山', 'sơn', 'núi'), ('木', 'mộc', 'cây'), ('人', 'nhân', 'người'),
('心', 'tâm', 'lòng'), ('手', 'thủ', 'tay'), ('口', 'khẩu', 'miệng'), ('火', 'hỏa', 'lửa'), ('金', 'kim', 'vàng');

INSERT INTO nom_tbl VALUES
('𠊛', 'người', '亻㝵', NULL, 'Con người, người ta.', 'person', NULL, 'vhn'),
('𡗶', 'trời', '天上', NULL, 'Bầu trời; ông trời.', 'sky, heaven', NULL, 'vhn'),
('人', 'nhân', '人', NULL, 'Người (đọc theo âm Hán Việt).', 'person', NULL, 'gdhn'),
('木', 'mộc', NULL, '<p style="color:#333">Cây, gỗ (âm Hán Việt dùng trong Nôm).</p>', NULL, 'tree', NULL, 'btcn');

INSERT INTO Unihan_Readings VALUES
('人', 'jan4', '인', 'ren2', 'HITO', 'JIN NIN', 'IN', 'rén', 'nhân'),
('大', 'daai6', '대', 'da4', 'OOKII', 'DAI TAI', 'TAY', 'dà', 'đại'),
('天', 'tin1', '천', 'tian1', 'AME AMA', 'TEN', 'CHEN', 'tiān', 'thiên'),
('山', 'saan1', '산', 'shan1', 'YAMA', 'SAN SEN', 'SAN', 'shān', 'sơn'),
('水', 'seoi2', '수', 'shui3', 'MIZU', 'SUI', 'SWU', 'shuǐ', 'thủy'),
('木', 'muk6', '목', 'mu4', 'KI KO', 'BOKU MOKU', 'MOK', 'mù', 'mộc'),
('日', 'jat6', '일', 'ri4', 'HI KA', 'NICHI JITSU', 'IL', 'rì', 'nhật'),
('月', 'jyut6', '월', 'yue4', 'TSUKI', 'GETSU GATSU', 'WEL', 'yuè', 'nguyệt'),
('中', 'zung1', '중', 'zhong1', 'NAKA', 'CHUU', 'CWUNG', 'zhōng', 'trung'),
('國', 'gwok3', '국', 'guo2', 'KUNI', 'KOKU', 'KWUK', 'guó', 'quốc'),
('學', 'hok6', '학', 'xue2', 'MANABU', 'GAKU', 'HAK', 'xué', 'học'),
('心', 'sam1', '심', 'xin1', 'KOKORO', 'SHIN', 'SIM', 'xīn', 'tâm'),
('民', 'man4', '민', 'min2', 'TAMI', 'MIN', 'MIN', 'mín', 'dân'),
('好', 'hou2 hou3', '호', 'hao3 hao4', 'KONOMU YOI', 'KOU', 'HO', 'hǎo', 'hảo');

INSERT INTO Unihan_IRGSources (unicode, kSimplifiedVariant, kTraditionalVariant, kSemanticVariant) VALUES
('國', '国', NULL, NULL), ('国', NULL, '國', NULL), ('學', '学', NULL, NULL), ('学', NULL, '學', NULL),
('愛', '爱', NULL, NULL), ('爱', NULL, '愛', NULL), ('漢', '汉', NULL, NULL), ('汉', NULL, '漢', NULL),
('人', NULL, NULL, '亻');

INSERT INTO shuowen (unicode, summary, snd) VALUES
('人', '天地之性最貴者也。象臂脛之形。', '如鄰切'),
('大', '天大，地大，人亦大。故大象人形。', '徒蓋切'),
('山', '宣也。宣气散，生萬物，有石而高。象形。', '所閒切'),
('水', '準也。北方之行。象衆水並流，中有微陽之气也。', '式軌切'),
('木', '冒也。冒地而生。東方之行。从屮，下象其根。', '莫卜切'),
('日', '實也。太陽之精不虧。从囗一。象形。', '人質切'),
('月', '闕也。大陰之精。象形。', '魚厥切'),
('口', '人所以言食也。象形。', '苦后切');

INSERT INTO hanja VALUES
('人', '인', '사람 인'), ('大', '대', '큰 대'), ('天', '천', '하늘 천'), ('山', '산', '메 산'), ('水', '수', '물 수'),
('木', '목', '나무 목'), ('日', '일', '날 일'), ('月', '월', '달 월'), ('中', '중', '가운데 중'), ('國', '국', '나라 국'),
('學', '학', '배울 학'), ('心', '심', '마음 심'), ('民', '민', '백성 민'), ('文', '문', '글월 문'), ('字', '자', '글자 자'),
('漢', '한', '한수 한'), ('南', '남', '남녘 남'), ('子', '자', '아들 자'), ('女', '녀', '계집 녀');
INSERT INTO hj_idx SELECT unicode, hangul, eumhun FROM hanja;

INSERT INTO orin_sw VALUES
('一', '4e00', '一', '一'), ('十', '5341', '十', '一丨'), ('人', '4eba', '人', '丿㇏'), ('大', '5927', '大', '一丿㇏'),
('山', '5c71', '山', '丨𠃊丨'), ('口', '53e3', '口', '丨𠃍一'), ('日', '65e5', '日', '丨𠃍一一'),
('木', '6728', '木', '一丨丿㇏'), ('中', '4e2d', '中', '丨𠃍一丨');

INSERT INTO thientuvan VALUES
(1, '天地玄黃', 'Thiên địa huyền hoàng', 'Trời đen đất vàng.'),
(2, '宇宙洪荒', 'Vũ trụ hồng hoang', 'Vũ trụ mênh mông, hỗn độn.'),
(3, '日月盈昃', 'Nhật nguyệt doanh trắc', 'Mặt trời đứng bóng rồi xế, mặt trăng tròn rồi khuyết.'),
(4, '辰宿列張', 'Thần tú liệt trương', 'Các vì sao bày khắp trời.'),
(5, '寒來暑往', 'Hàn lai thử vãng', 'Lạnh đến thì nóng đi.'),
(6, '秋收冬藏', 'Thu thu đông tàng', 'Mùa thu gặt hái, mùa đông cất giữ.'),
(7, '閏餘成歲', 'Nhuận dư thành tuế', 'Tháng nhuận dồn lại cho đủ năm.'),
(8, '律呂調陽', 'Luật lữ điều dương', 'Luật lữ điều hòa âm dương.'),
(9, '雲騰致雨', 'Vân đằng trí vũ', 'Mây bay lên thành mưa.'),
(10, '露結爲霜', 'Lộ kết vi sương', 'Móc đọng lại thành sương.'),
(11, '金生麗水', 'Kim sinh Lệ thủy', 'Vàng sinh ra ở sông Lệ.'),
(12, '玉出崑岡', 'Ngọc xuất Côn cương', 'Ngọc ra từ núi Côn Lôn.');
INSERT INTO tamtukinh VALUES
(1, '人之初', 'Nhân chi sơ', 'Người lúc mới sinh ra.'),
(2, '性本善', 'Tính bản thiện', 'Tính vốn lành.'),
(3, '性相近', 'Tính tương cận', 'Tính người gần giống nhau.'),
(4, '習相遠', 'Tập tương viễn', 'Do tập nhiễm mà xa nhau.'),
(5, '苟不教', 'Cẩu bất giáo', 'Nếu chẳng dạy.'),
(6, '性乃遷', 'Tính nãi thiên', 'Tính bèn đổi dời.'),
(7, '教之道', 'Giáo chi đạo', 'Đạo dạy dỗ.'),
(8, '貴以專', 'Quý dĩ chuyên', 'Quý ở chuyên cần.');
INSERT INTO bachgiatinh VALUES
(1, '趙錢孫李', 'Triệu Tiền Tôn Lý'), (2, '周吳鄭王', 'Chu Ngô Trịnh Vương'), (3, '馮陳褚衛', 'Phùng Trần Chử Vệ'),
(4, '蔣沈韓楊', 'Tưởng Thẩm Hàn Dương'), (5, '朱秦尤許', 'Chu Tần Vưu Hứa'), (6, '何呂施張', 'Hà Lữ Thi Trương');
INSERT INTO analect VALUES
(1, '學而時習之', 'Học nhi thời tập chi', 'Học mà thường ôn tập.'),
(2, '不亦說乎', 'Bất diệc duyệt hồ', 'Chẳng cũng vui sao.'),
(3, '有朋自遠方來', 'Hữu bằng tự viễn phương lai', 'Có bạn từ phương xa đến.'),
(4, '不亦樂乎', 'Bất diệc lạc hồ', 'Chẳng cũng vui sao.'),
(5, '人不知而不慍', 'Nhân bất tri nhi bất uấn', 'Người không biết mình mà mình không giận.'),
(6, '不亦君子乎', 'Bất diệc quân tử hồ', 'Chẳng cũng là người quân tử sao.');
