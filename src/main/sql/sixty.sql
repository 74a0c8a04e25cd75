-- 本地题库 sixty.db3 的表结构：构建时由它生成 res/raw/sixty（只有表，没有数据），
-- BootstrapHelper 首次启动时复制到 SD 卡 YaTiBang/sixty.db3。
CREATE TABLE app_category (cat_id TEXT PRIMARY KEY, cat_name TEXT, pid TEXT, display_order TEXT, updatetime TEXT);
CREATE TABLE app_topic (tid TEXT PRIMARY KEY, cat_id TEXT, cat_id_2 TEXT, juan_id TEXT, subject_id TEXT, charpter_id TEXT,
    book_id TEXT, qtype TEXT, qtype_desc TEXT, number TEXT, score TEXT, is_delete TEXT DEFAULT '0', updatetime TEXT,
    question TEXT, option TEXT, answer TEXT, resolve_txt TEXT);
CREATE TABLE app_juan (juan_id TEXT PRIMARY KEY, juan_name TEXT, cat_id TEXT, cat_id_2 TEXT, year_month TEXT,
    display_order TEXT, is_delete TEXT DEFAULT '0', updatetime TEXT, year TEXT, month TEXT);
CREATE TABLE app_subject (subject_id TEXT PRIMARY KEY, subject_name TEXT, cat_id TEXT, is_delete TEXT DEFAULT '0', updatetime TEXT);
CREATE TABLE app_book (book_id TEXT PRIMARY KEY, book_name TEXT, cat_id TEXT, display_order TEXT, is_delete TEXT DEFAULT '0',
    updatetime TEXT);
CREATE TABLE app_section (section_id TEXT PRIMARY KEY, section_name TEXT, cat_id TEXT, updatetime TEXT);
CREATE TABLE app_charpter (charpter_id TEXT PRIMARY KEY, charpter_name TEXT, book_id TEXT, cat_id TEXT, subject_id TEXT,
    is_delete TEXT DEFAULT '0', updatetime TEXT);
CREATE TABLE app_knowledge_points (pid TEXT PRIMARY KEY, pname TEXT, cat_id TEXT, charpter_id TEXT, is_delete TEXT DEFAULT '0', updatetime TEXT);
CREATE TABLE app_usertopic (tid TEXT PRIMARY KEY, cat_id TEXT, cat_id_2 TEXT, qtype TEXT, question TEXT, option TEXT,
    answer TEXT, resolve_txt TEXT, status TEXT DEFAULT '0', pid TEXT, juan_id TEXT, subject_id TEXT, charpter_id TEXT,
    uid TEXT, is_delete TEXT DEFAULT '0', updatetime TEXT);
CREATE TABLE app_user_record (rid TEXT PRIMARY KEY, tid TEXT, uid TEXT, juan_id TEXT, subject_id TEXT, my_answer TEXT, is_true TEXT,
    score TEXT, update_state TEXT DEFAULT '0');
CREATE TABLE app_user_record_module (rid TEXT PRIMARY KEY, tid TEXT, uid TEXT, charpter_id TEXT, my_answer TEXT,
    is_true TEXT, update_state TEXT DEFAULT '0');
CREATE TABLE app_ya_top (yid TEXT, catid TEXT, uid TEXT, tid TEXT);
