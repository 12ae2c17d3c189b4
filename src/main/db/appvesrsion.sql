-- appvesrsion.db (AppVersionDBManager, AppVersionDBAdapter): each section's installed and online
-- content version; NotificationServiceManager updates the online versions from the server. The
-- sections Diseases & Conditions (DC), Ask a Doctor (AD) and Videos (VP) ship at version 1.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE App_Versions (_id INTEGER PRIMARY KEY, versionid TEXT, appname TEXT, versionno TEXT,
  onlineversion TEXT, status TEXT);
INSERT INTO App_Versions (versionid, appname, versionno, onlineversion, status) VALUES
  ('1', 'DC', '1', '1', 'Active'), ('2', 'AD', '1', '1', 'Active'), ('3', 'VP', '1', '1', 'Active');
