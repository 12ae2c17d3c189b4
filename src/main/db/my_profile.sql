-- my_profile.db (ProfilePreviousManager, ProfilePreviousDBAdapter): the earlier versions' profile
-- store, same columns as pedi.db's Table_Profile; RepairDB moves its row into pedi.db.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE Table_Profile (_id INTEGER PRIMARY KEY, profile_id TEXT, title TEXT, username TEXT, password TEXT, email TEXT, mobno TEXT,
  speciality TEXT, address TEXT, city TEXT, pin TEXT, country TEXT, country_code TEXT, mobile_verify TEXT,
  email_verify TEXT, dob TEXT, profile_image TEXT, parent TEXT, user_table TEXT, profession TEXT, state TEXT,
  doc_reg_no TEXT);
