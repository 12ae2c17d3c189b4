-- discond.db (DiseaseConditionDBManager, DiseaseConditionDBAdapter): disease and condition
-- categories and articles; filled by the content update.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE Discond_SubCategory (_id INTEGER PRIMARY KEY, sub_catid INTEGER, subcat_title TEXT,
  status INTEGER);
CREATE TABLE Diseases_Condition_Article (_id INTEGER PRIMARY KEY, artid INTEGER, sub_catid INTEGER,
  article_title TEXT);
