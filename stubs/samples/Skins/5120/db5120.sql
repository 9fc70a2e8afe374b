-- The Food Truck Fest child app (child event 5120): its settings and menu.
CREATE TABLE Settings (_id INTEGER PRIMARY KEY, Name TEXT, Value TEXT, ValueType INTEGER);
CREATE TABLE MenuItems (_id INTEGER PRIMARY KEY, Name TEXT, Type INTEGER, Custom TEXT, Active INTEGER, InstanceID INTEGER,
  ParentMenuItemID INTEGER, SortOrder INTEGER);
CREATE TABLE WeatherItems (_id INTEGER PRIMARY KEY, ID INTEGER, InstanceID INTEGER, Day INTEGER, Location TEXT,
  ImageURL TEXT, Icon TEXT, SkyIcon TEXT, TempHigh INTEGER, TempLow INTEGER, Precipitation INTEGER, HeatIndex INTEGER,
  WindChill INTEGER, Summary TEXT, Detail TEXT, Active INTEGER);
INSERT INTO Settings (Name, Value, ValueType) VALUES
  ('ClientEventID', '5120', 2),
  ('CloudDirectory', 'http://127.0.0.1:8765/cloud/', 1),
  ('MenuType', '1', 2),
  ('TitleColor', 'FFF4A261', 1),
  ('GeneralSettingsFlags', '0', 2);
INSERT INTO MenuItems VALUES
  (1, 'Back to the Festival', 11, 'content://com.obvavia.tasteofedmonton/dispatch/11', 1, 0, 0, 1);
