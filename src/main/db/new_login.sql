-- new_login.db (NewLoginManager, NewLoginDBAdapter): login details, the skip record opening the
-- trial window (Till_Date as yyyy/MM/dd HH:mm:ss) and the settings row (noti True/False).
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE Table_Login_Details (_id INTEGER PRIMARY KEY, uname TEXT, country TEXT, mobileno TEXT);
CREATE TABLE Table_Skip (_id INTEGER PRIMARY KEY, Till_Date TEXT);
CREATE TABLE Table_Settings (_id INTEGER PRIMARY KEY, noti TEXT);
