-- parent_art.db (ParentArtDBManager, ParentingDBAdapter): parenting article list, art_typeid
-- 1 diet in disease, 2 alternative medicine, 3 home remedy; filled by the content update.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE Parent_Art_report (_id INTEGER PRIMARY KEY, report_id TEXT, art_typeid TEXT, title TEXT);
