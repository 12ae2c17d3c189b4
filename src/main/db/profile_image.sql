-- profile_image.db (ProfileImageManager, ProfileImageDBAdapter): the profile picture.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE Table_Profile_Image (_id INTEGER PRIMARY KEY, image_data BLOB);
