-- The Food Truck Fest child app (child event 5120): its settings and menu.
CREATE TABLE Settings (_id INTEGER PRIMARY KEY, Name TEXT, Value TEXT, ValueType INTEGER);
CREATE TABLE MenuItems (_id INTEGER PRIMARY KEY, Name TEXT, Type INTEGER, Custom TEXT, Active INTEGER, InstanceID INTEGER,
  ParentMenuItemID INTEGER, SortOrder INTEGER);
INSERT INTO Settings (Name, Value, ValueType) VALUES
  ('ClientEventID', '5120', 2),
  ('CloudDirectory', 'http://127.0.0.1:8765/cloud/', 1),
  ('MenuType', '1', 2),
  ('TitleColor', 'FFF4A261', 1),
  ('GeneralSettingsFlags', '0', 2);
INSERT INTO MenuItems VALUES
  (1, 'Back to Taste of Edmonton', 11, 'content://com.obvavia.tasteofedmonton/dispatch/11', 1, 0, 0, 1);
