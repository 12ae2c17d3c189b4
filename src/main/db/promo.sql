-- promo.db (PromoDBManager, PromoDBAdapter): licence keys, dates as MM/dd/yyyy.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE Table_promo (_id INTEGER PRIMARY KEY, promo_key TEXT, Start_date TEXT, Till_date TEXT);
