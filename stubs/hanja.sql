-- STAND-IN: not the real hanja database. The user's hanja.db (put on the SD card as
-- /hvdic/hanja.db, read by database.HjDbHelper) is outside this project; this is a small
-- stand-in with its tables and a few rows, for runs and tests: sqlite3 hanja.db < hanja.sql
PRAGMA user_version = 1;

CREATE TABLE hanja (unicode TEXT PRIMARY KEY, sum TEXT, def TEXT, orin TEXT, form TEXT);
INSERT INTO hanja VALUES ('人', '사람 인 (人부 0획, 총 2획)', '<LI>사람<LI>남, 다른 사람<LI>백성',
  '{"theory_type_name":"상형문자","theory_description":"사람이 서 있는 모습을 옆에서 본 모양을 본뜬 글자.","main_pic":"","list":""}', '상형');
INSERT INTO hanja VALUES ('大', '큰 대 (大부 0획, 총 3획)', '<LI>크다<LI>많다<LI>훌륭하다',
  '{"theory_type_name":"상형문자","theory_description":"사람이 두 팔과 두 다리를 벌리고 선 모양을 본뜬 글자.","main_pic":"","list":""}', '상형');
INSERT INTO hanja VALUES ('山', '메 산 (山부 0획, 총 3획)', '<LI>산, 뫼<LI>무덤',
  '{"theory_type_name":"상형문자","theory_description":"봉우리가 솟은 산의 모양을 본뜬 글자.","main_pic":"","list":""}', '상형');
INSERT INTO hanja VALUES ('水', '물 수 (水부 0획, 총 4획)', '<LI>물<LI>강, 내', NULL, '상형');
INSERT INTO hanja VALUES ('中', '가운데 중 (丨부 3획, 총 4획)', '<LI>가운데<LI>안, 속<LI>맞다', NULL, '지사');
INSERT INTO hanja VALUES ('學', '배울 학 (子부 13획, 총 16획)', '<LI>배우다<LI>학문<LI>학교', NULL, '형성');
INSERT INTO hanja VALUES ('國', '나라 국 (囗부 8획, 총 11획)', '<LI>나라<LI>국가', NULL, '형성');

CREATE TABLE korkor (_id INTEGER PRIMARY KEY, word TEXT, origin TEXT, doc TEXT, star INTEGER);
INSERT INTO korkor VALUES (1, '인간', '人間', '사람. 인류.', 1);
INSERT INTO korkor VALUES (2, '인민', '人民', '국가나 사회를 이루는 사람들.', NULL);
INSERT INTO korkor VALUES (3, '대인', '大人', '어른. 덕이 높은 사람.', NULL);
INSERT INTO korkor VALUES (4, '대학', '大學', '고등 교육을 베푸는 교육 기관.', 1);
INSERT INTO korkor VALUES (5, '산수', '山水', '산과 물. 자연의 경치.', NULL);
INSERT INTO korkor VALUES (6, '중국', '中國', '아시아 대륙 동부에 있는 나라.', NULL);
INSERT INTO korkor VALUES (7, '국민', '國民', '나라를 이루는 사람. 그 나라의 국적을 가진 사람.', 1);
INSERT INTO korkor VALUES (8, '학생', '學生', '학교에 다니며 공부하는 사람.', NULL);
