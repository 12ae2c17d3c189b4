-- ped_current_interactives.db (Mymanager, CompleteAdapter): the cached current poll, question of
-- the day, image gallery, teaching file and diagnosis dilemma (one row each, _id 1).
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE Poll (_id INTEGER PRIMARY KEY, Pollid TEXT, Pollquestion TEXT, Optionid1 TEXT, Caption1 TEXT,
  Optionid2 TEXT, Caption2 TEXT, Optionid3 TEXT, Caption3 TEXT, Optionid4 TEXT, Caption4 TEXT,
  Optionid5 TEXT, Caption5 TEXT, poll_date TEXT);
CREATE TABLE QOD (_id INTEGER PRIMARY KEY, Qno TEXT, Question TEXT, subdate TEXT, GetAnswer TEXT);
CREATE TABLE Image_Gallery (_id INTEGER PRIMARY KEY, clinical_problem TEXT, ImagePath TEXT,
  CorrectAns TEXT, Qid TEXT, GetAnswer TEXT, question TEXT, subdate TEXT, imageauthor TEXT,
  imageauthordetails TEXT);
CREATE TABLE Teaching_Files (_id INTEGER PRIMARY KEY, qid TEXT, Title TEXT, Author TEXT,
  AuthorDetails TEXT, Question TEXT, Discussion TEXT, CaseImage TEXT, TableImage TEXT,
  DiagnosisButtoText TEXT, GetAnswer TEXT, subdate TEXT);
CREATE TABLE Diagnosis_Dilemma (_id INTEGER PRIMARY KEY, Questionid TEXT, Title TEXT, Question TEXT,
  Image TEXT, Filename TEXT, Questionby TEXT, Buttoncaption TEXT, GetAnswer TEXT, subdate TEXT);
