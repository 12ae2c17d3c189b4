-- poll.db (PollDBManager, PollDBAdapter): the polls a user has answered.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE poll_submit (_id INTEGER PRIMARY KEY, pollid TEXT, userid TEXT);
