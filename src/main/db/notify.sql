-- notify.db (NotificationsInAppDBManager, NotificationsInAppDBAdapter): in-app notifications.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE noti (_id INTEGER PRIMARY KEY, noti_id INTEGER, noti_header TEXT, noti_text TEXT,
  noti_code TEXT, noti_image TEXT, sec_badge TEXT, noti_badge TEXT, artid TEXT, notify TEXT, read TEXT,
  noti_url TEXT, noti_url_inside TEXT, noti_button1 TEXT, noti_button2 TEXT, noti_thumb_image TEXT);
