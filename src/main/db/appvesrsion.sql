-- appvesrsion.db (AppVersionDBManager, AppVersionDBAdapter): each section's installed and online
-- content version, filled from the server by NotificationServiceManager.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE App_Versions (_id INTEGER PRIMARY KEY, versionid TEXT, appname TEXT, versionno TEXT,
  onlineversion TEXT, status TEXT);
