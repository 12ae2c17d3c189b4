-- login.db (LoginManager, LoginDBAdapter): the logged-in user's e-mail, keyed by the account id.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE Table_Login (_Id INTEGER PRIMARY KEY, Email_Id TEXT);
