-- query_category_oct18.db (QueryCatDBManager, QueryCatDBAdapter): Ask a Doctor problem areas for
-- doctors and for parents, and the FAQ categories; filled by the content update.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE Table_Category (_id INTEGER PRIMARY KEY, catid TEXT, catname TEXT);
CREATE TABLE Table_Parent_Category (_id INTEGER PRIMARY KEY, catid TEXT, catname TEXT);
CREATE TABLE Table_FAQ_Category (_id INTEGER PRIMARY KEY, catid TEXT, catname TEXT);
