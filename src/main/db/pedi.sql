-- pedi.db (ProfileManager, ProfileDBAdapter): the user's profile, the 21 GetInfo fields in
-- insertDetailData's order after _id, and the profession and education tables cleared with it.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE Table_Profile (_id INTEGER PRIMARY KEY, profile_id TEXT, title TEXT, username TEXT, password TEXT, email TEXT, mobno TEXT,
  speciality TEXT, address TEXT, city TEXT, pin TEXT, country TEXT, country_code TEXT, mobile_verify TEXT,
  email_verify TEXT, dob TEXT, profile_image TEXT, parent TEXT, user_table TEXT, profession TEXT, state TEXT,
  doc_reg_no TEXT);
CREATE TABLE Table_Profession (_id INTEGER PRIMARY KEY, profession TEXT);
CREATE TABLE Table_Education (_id INTEGER PRIMARY KEY, education TEXT);
