-- NewUpdateDBTracker.db (UpdateDBManager, UpdateDBAdapter): the last update's date and trigger ids;
-- the screens seed its one row.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE Table_Update (_id INTEGER PRIMARY KEY, Last_sync_Date TEXT, DrugTriggerID TEXT,
  DrugAssignTriggerID TEXT, InterTriggerID TEXT, DiseaseTriggerID TEXT, ConfAbstractTriggerID TEXT,
  DrugSynTriggerID TEXT, JournalTriggerID TEXT, SpareTriggerID TEXT);
