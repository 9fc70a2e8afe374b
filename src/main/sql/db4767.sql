-- The event guide's database (client event 4767): the schema of the tables the app
-- reads and a small festival. The build turns it into the raw resource db4767.
-- Times are epoch seconds. ParentType values are DataType codes: Event 2, Item 3, SubItem 4,
-- Location 5, Vendor 6, VendorItem 7, Sponsor 20, List 80, FeaturedContent 124, Beacon 1011.

CREATE TABLE Settings (_id INTEGER PRIMARY KEY, Name TEXT, Value TEXT, ValueType INTEGER);
CREATE TABLE Instances (_id INTEGER PRIMARY KEY, Name TEXT, Active INTEGER, TimeZone TEXT);
CREATE TABLE Locations (_id INTEGER PRIMARY KEY, Name TEXT, InstanceID INTEGER, Lat REAL, Long REAL);
CREATE TABLE Events (_id INTEGER PRIMARY KEY, Name TEXT, Description TEXT, LocationID INTEGER, DataTypeIndex INTEGER,
  CustomAtt1 TEXT, CustomAtt2 TEXT);
CREATE TABLE Items (_id INTEGER PRIMARY KEY, Name TEXT, Description TEXT, DataTypeIndex INTEGER, InstanceID INTEGER);
CREATE TABLE SubItems (_id INTEGER PRIMARY KEY, Name TEXT, Description TEXT, DataTypeIndex INTEGER, ItemID INTEGER,
  InstanceID INTEGER);
CREATE TABLE Vendors (_id INTEGER PRIMARY KEY, Name TEXT, Description TEXT, DataTypeIndex INTEGER, InstanceID INTEGER);
CREATE TABLE VendorItems (_id INTEGER PRIMARY KEY, Name TEXT, Description TEXT, DataTypeIndex INTEGER, VendorID INTEGER,
  InstanceID INTEGER, Price TEXT);
CREATE TABLE Sponsors (_id INTEGER PRIMARY KEY, Name TEXT, Description TEXT, DataTypeIndex INTEGER, InstanceID INTEGER);
CREATE TABLE Lists (_id INTEGER PRIMARY KEY, Name TEXT, Description TEXT, ListNumber INTEGER, InstanceID INTEGER);
CREATE TABLE Participants (_id INTEGER PRIMARY KEY, EventID INTEGER, ItemID INTEGER);
CREATE TABLE Images (_id INTEGER PRIMARY KEY, Name TEXT);
CREATE TABLE ImageAssociations (_id INTEGER PRIMARY KEY, ParentId INTEGER, ParentType INTEGER, ImageId INTEGER,
  IsDefault INTEGER);
CREATE TABLE Times (_id INTEGER PRIMARY KEY, StartDate INTEGER, EndDate INTEGER);
CREATE TABLE TimeAssociations (_id INTEGER PRIMARY KEY, ParentID INTEGER, ParentType INTEGER, TimeID INTEGER);
CREATE TABLE TimeIntervals (_id INTEGER PRIMARY KEY, Name TEXT, StartDate INTEGER, EndDate INTEGER, InstanceId INTEGER);
CREATE TABLE Tags (_id INTEGER PRIMARY KEY, Name TEXT);
CREATE TABLE TagAssociations (_id INTEGER PRIMARY KEY, ParentID INTEGER, ParentType INTEGER, TagID INTEGER);
CREATE TABLE Links (_id INTEGER PRIMARY KEY, ParentID INTEGER, ParentType INTEGER, Name TEXT, Url TEXT);
CREATE TABLE Notes (_id INTEGER PRIMARY KEY, ParentID INTEGER, ParentType INTEGER, Note TEXT);
CREATE TABLE UserData (_id INTEGER PRIMARY KEY, ParentId INTEGER, ParentType INTEGER, Favorite INTEGER, Rating INTEGER,
  Vote INTEGER);
CREATE TABLE UserDataTotals (_id INTEGER PRIMARY KEY, ParentID INTEGER, ParentType INTEGER, Favorites INTEGER,
  AverageRating REAL, Votes INTEGER);
CREATE TABLE Maps (_id INTEGER PRIMARY KEY, Name TEXT, FileName TEXT, North REAL, East REAL, South REAL, West REAL,
  MinZoom REAL, MaxZoom REAL, BaseTilesEnabled INTEGER, RemoteBaseTiles TEXT);
CREATE TABLE MapHotSpots (_id INTEGER PRIMARY KEY, MapID INTEGER, Name TEXT, Shape INTEGER, Points TEXT, Radius REAL,
  FillColor TEXT, BorderColor TEXT, ZIndex REAL);
CREATE TABLE MapOverlays (_id INTEGER PRIMARY KEY, MapID INTEGER, Image TEXT, North REAL, East REAL, South REAL, West REAL);
CREATE TABLE MapLayers (_id INTEGER PRIMARY KEY, MapID INTEGER, Name TEXT, Visible INTEGER);
CREATE TABLE MapAnnotations (_id INTEGER PRIMARY KEY, ParentId INTEGER, ParentType INTEGER, LayerID INTEGER, Name TEXT,
  X REAL, Y REAL);
CREATE TABLE MapPins (_id INTEGER PRIMARY KEY, MapID INTEGER, Name TEXT, X REAL, Y REAL);
CREATE TABLE CTMapDropPins (_id INTEGER PRIMARY KEY, Name TEXT, Lat REAL, Long REAL);
CREATE TABLE FeedTypes (_id INTEGER PRIMARY KEY, Type TEXT);
CREATE TABLE Feeds (_id INTEGER PRIMARY KEY, Name TEXT, FeedTypeID INTEGER, Url TEXT);
CREATE TABLE StoryCache (_id INTEGER PRIMARY KEY, FeedID INTEGER, Title TEXT, Link TEXT, Description TEXT,
  PubDate INTEGER);
CREATE TABLE FeedinatorFeeds (_id INTEGER PRIMARY KEY, Name TEXT, GroupID INTEGER);
CREATE TABLE Featured (_id INTEGER PRIMARY KEY, Name TEXT, Custom TEXT, InstanceID INTEGER, SortOrder INTEGER);
CREATE TABLE MenuItems (_id INTEGER PRIMARY KEY, Name TEXT, Type INTEGER, Custom TEXT, Active INTEGER, InstanceID INTEGER,
  ParentMenuItemID INTEGER, SortOrder INTEGER);
CREATE TABLE WeatherItems (_id INTEGER PRIMARY KEY, ID INTEGER, InstanceID INTEGER, Day INTEGER, Location TEXT,
  ImageURL TEXT, Icon TEXT, SkyIcon TEXT, TempHigh INTEGER, TempLow INTEGER, Precipitation INTEGER, HeatIndex INTEGER,
  WindChill INTEGER, Summary TEXT, Detail TEXT, Active INTEGER);
CREATE TABLE EventInfo (_id INTEGER PRIMARY KEY, Name TEXT, Description TEXT, InstanceID INTEGER,
  ParentEventInfoID INTEGER);
CREATE TABLE DetailContentControls (_id INTEGER PRIMARY KEY, DataType INTEGER, DataTypeIndex INTEGER,
  ControlType INTEGER, SortOrder INTEGER);
CREATE TABLE CellButtonFormat (_id INTEGER PRIMARY KEY, DataType INTEGER, DataTypeIndex INTEGER, Format TEXT);
CREATE TABLE CellLineFormat (_id INTEGER PRIMARY KEY, DataType INTEGER, DataTypeIndex INTEGER, Format TEXT);
CREATE TABLE PushMessageTopics (_id INTEGER PRIMARY KEY, Name TEXT);
CREATE TABLE Ads (_id INTEGER PRIMARY KEY, InstanceID INTEGER, Image TEXT, Url TEXT, AdType INTEGER);
CREATE TABLE Assets (_id INTEGER PRIMARY KEY, FileName TEXT, Version INTEGER, LocalVersion INTEGER);
CREATE TABLE Games (_id INTEGER PRIMARY KEY, Name TEXT, GameType INTEGER, InstanceID INTEGER, MapId INTEGER);
CREATE TABLE ScavengerItems (_id INTEGER PRIMARY KEY, GameID INTEGER, Name TEXT, Description TEXT);
CREATE TABLE ScavCompletes (_id INTEGER PRIMARY KEY, ScavengerItemID INTEGER, CreatedAt INTEGER);
CREATE TABLE BeaconGroups (_id INTEGER PRIMARY KEY, Name TEXT, MaxMessages INTEGER, TimeFrame INTEGER,
  GroupMessageFrequency INTEGER);
CREATE TABLE Beacons (_id INTEGER PRIMARY KEY, BeaconGroupId INTEGER, Name TEXT, Description TEXT, PushMessage TEXT,
  DispatchUri TEXT, ShowDialog INTEGER, BeaconType INTEGER, Identifier TEXT, MajorID INTEGER, MinorID INTEGER,
  SignalThreshold INTEGER, PromptFrequency INTEGER, ActionText TEXT, Lat REAL, Long REAL, CustomAtt1 TEXT,
  CustomAtt2 TEXT, CustomAtt3 TEXT, CustomAtt4 TEXT, CustomAtt5 TEXT);
CREATE TABLE BeaconLogs (_id INTEGER PRIMARY KEY, BeaconId INTEGER, LogType INTEGER, CreatedAt INTEGER);

-- Settings. ValueType: 1 text, 2 number. Flags are bit masks: GeneralSettingsFlags 33964315 turns on
-- settings, weather, the ticker, the countdown, the featured pager, the photo store, contact capture,
-- the instance selector and beacons;
-- EventUserDataFlags 3 favourites and their totals; EventDetailSettingsFlags 545 sharing, notes and
-- swiping between items; EventOptionSettingsFlags 32802 reminders and search by name and description;
-- EventCellFormat 2 cells of an image and two lines.
INSERT INTO Settings (Name, Value, ValueType) VALUES
  ('ClientEventID', '4767', 2),
  ('PushAppKey', 'sample-push-key', 1),
  ('CloudDirectory', 'http://127.0.0.1:8765/cloud/', 1),
  ('MenuType', '1', 2),
  ('TitleColor', 'FFFFFFFF', 1),
  ('TextColor', 'FF202020', 1),
  ('GeneralSettingsFlags', '33964315', 2),
  ('Selected_InstanceID', '1', 2),
  ('CountdownDate', '1815037200', 2),
  ('EventUserDataFlags', '3', 2),
  ('EventDetailSettingsFlags', '545', 2),
  ('EventOptionSettingsFlags', '32802', 2),
  ('EventCellFormat', '2', 2),
  ('TermEvent', 'Event', 1),
  ('EventName', 'the festival', 1),
  ('AppBeaconFrequency', '0', 2),
  ('beacons_selected', '0', 2),
  ('ContactCaptureFormUrl', 'http://127.0.0.1:8765/forms/contact', 1),
  ('ContactCapturePostSignUp', 'Thanks for signing up! We will keep you posted.', 1),
  ('PrivacyPolicyURL', 'http://127.0.0.1:8765/cloud/site/privacy.html', 1),
  ('TermsOfUseURL', 'http://127.0.0.1:8765/cloud/site/terms.html', 1),
  ('TickerUrl', 'http://127.0.0.1:8765/cloud/Feeds/ticker.xml', 1),
  ('TickerTextColor', 'FFFFFFFF', 1),
  ('VisualizerColorPrimary', 'FF4E2106', 1),
  ('VisualizerColorSecondary', 'FFFF0000', 1),
  ('VisualizerColorHighlight', 'FF00FF00', 1),
  ('VisualizerColorShadow', 'FF0000FF', 1),
  ('PFServerUrl', 'http://127.0.0.1:8765/photoflair/', 1),
  ('PFAutoFrameEnabled', '0', 2),
  ('PFPackBarBgImage', 'back_toolbar.png', 1);

INSERT INTO Instances VALUES (1, 'Thursday', 1, 'America/Edmonton'), (2, 'Friday', 1, 'America/Edmonton');
INSERT INTO Locations VALUES (1, 'Main Stage', 1, 53.5444, -113.4909), (2, 'Beer Garden', 1, 53.5446, -113.4900),
  (3, 'Family Tent', 2, 53.5441, -113.4915);
INSERT INTO Events VALUES
  (1, 'Opening Night Concert', 'The festival opens with a show on the main stage.', 1, 0, NULL, NULL),
  (2, 'Chef Showdown', 'Three local chefs, one secret ingredient.', 2, 0, NULL, NULL),
  (3, 'Kids Cooking Class', 'Little chefs make bannock.', 3, 0, NULL, NULL);
INSERT INTO Times VALUES (1, 1815080400, 1815087600), (2, 1815066000, 1815069600), (3, 1815148800, 1815152400);
INSERT INTO TimeAssociations VALUES (1, 1, 2, 1), (2, 2, 2, 2), (3, 3, 2, 3);
INSERT INTO TimeIntervals VALUES (1, 'Thursday', 1815037200, 1815123600, 1), (2, 'Friday', 1815123600, 1815210000, 2);
INSERT INTO Items VALUES (1, 'Square Band', 'Edmonton roots and rock.', 0, 1);
INSERT INTO Participants VALUES (1, 1, 1);
INSERT INTO Vendors VALUES (1, 'Bannock Bistro', 'Bannock, sweet and savoury.', 0, 1),
  (2, 'Perogy Palace', 'Perogies by the dozen.', 0, 1);
INSERT INTO VendorItems VALUES (1, 'Bison Burger', 'With saskatoon berry relish.', 0, 1, 1, '4 tickets'),
  (2, 'Cheddar Perogies', 'Six with sour cream.', 0, 2, 1, '3 tickets');
INSERT INTO Sponsors VALUES (1, 'River City Radio', 'Our media partner.', 0, 0);
INSERT INTO Images VALUES (1, 'event_opening.png'), (2, 'featured_opening.png');
INSERT INTO ImageAssociations VALUES (1, 1, 2, 1, 1), (2, 1, 124, 2, 1);
INSERT INTO Tags VALUES (1, 'Music'), (2, 'Food');
INSERT INTO TagAssociations VALUES (1, 1, 2, 1), (2, 2, 2, 2), (3, 3, 2, 2);
INSERT INTO Links VALUES (1, 1, 3, 'Band website', 'http://127.0.0.1:8765/cloud/site/square-band.html');
INSERT INTO UserDataTotals VALUES (1, 1, 2, 12, 4.5, 0);
-- The site map: bounds in degrees, zoom limits, its own tiles (map_site.zip holds 1/tiles/<z>/<x>/<y>.png).
-- Annotations: X is the longitude, Y the latitude. Hot spot Shape 0 is a circle around its point.
INSERT INTO Maps VALUES (1, 'Festival Site', 'map_site.zip', 53.5460, -113.4890, 53.5430, -113.4930, 15, 19, 0, NULL);
INSERT INTO MapLayers VALUES (1, 1, 'Stages', 1);
INSERT INTO MapAnnotations VALUES (1, 1, 5, 1, 'Main Stage', -113.4909, 53.5444),
  (2, 1, 2, 1, 'Opening Night Concert', -113.4909, 53.5444), (3, 2, 2, 1, 'Chef Showdown', -113.4900, 53.5446),
  (4, 1, 6, 1, 'Bannock Bistro', -113.4903, 53.5447), (5, 2, 6, 1, 'Perogy Palace', -113.4898, 53.5445);
INSERT INTO MapHotSpots VALUES (1, 1, 'First Aid', 0, '53.5440,-113.4905', 20, '800000FF', 'FF0000FF', 1);
INSERT INTO MapOverlays VALUES (1, 1, 'site.png', 53.5452, -113.4895, 53.5436, -113.4920);
INSERT INTO FeedTypes VALUES (1, 'rss'), (2, 'Feedinator');
INSERT INTO Feeds VALUES (25261, 'News Ticker', 1, 'http://127.0.0.1:8765/cloud/Feeds/ticker.xml');
INSERT INTO StoryCache VALUES (1, 25261, 'Gates open at 11 every day', 'http://127.0.0.1:8765/cloud/site/gates.html',
  NULL, 1815030000), (2, 25261, 'Free water at every tent', 'http://127.0.0.1:8765/cloud/site/water.html', NULL, 1815030600);
INSERT INTO Featured VALUES
  (1, 'Opening Night', 'content://com.obvavia.tasteofedmonton/dispatch/9?id=1', 0, 1);
INSERT INTO EventInfo VALUES (1, 'Tickets', 'Food tickets are sold at every gate.', 0, 0);
-- Menu: Custom holds a dispatch URI content://<package>/dispatch/<DispatchActions code>?<parameters>,
-- or for an item that opens a screen by its Type the screen's data: a DataType code for a list,
-- "DataType code/id[/time association id]" for a detail, image names for a card slider.
INSERT INTO MenuItems VALUES
  (1, 'Schedule', 1, '2', 1, 0, 0, 1),
  (2, 'Weather', 28, 'content://com.obvavia.tasteofedmonton/dispatch/28', 1, 0, 0, 2),
  (3, 'Playlist', 48, 'content://com.obvavia.tasteofedmonton/dispatch/48?clientid=demo&url=http%3A%2F%2F127.0.0.1%3A8765%2Fsoundcloud%2Fplaylist.json%3Fformat%3Djson', 1, 0, 0, 3),
  (4, 'Lighter', 46, 'content://com.obvavia.tasteofedmonton/dispatch/46?speed=2&sensitivity=3&colorstyle=1&motion=1', 1, 0, 0, 4),
  (5, 'Glow Stick', 47, 'content://com.obvavia.tasteofedmonton/dispatch/47?sensitivity=2&colorstyle=2', 1, 0, 0, 5),
  (6, 'Food Truck Fest', 12, 'content://com.obvavia.tasteofedmonton/dispatch/12?id=5120', 1, 0, 0, 6),
  (7, 'Website', 27, 'content://com.obvavia.tasteofedmonton/dispatch/27?url=http%3A%2F%2F127.0.0.1%3A8765%2Fcloud%2Fsite%2Findex.html', 1, 0, 0, 7),
  (8, 'Settings', 20, 'content://com.obvavia.tasteofedmonton/dispatch/20', 1, 0, 0, 8),
  (9, 'Stage Photos', 35, 'stage1.png,stage2.png', 1, 0, 0, 9),
  (10, 'Opening Night', 2, '2/1/1', 1, 0, 0, 10),
  (100, 'More', 32, 'content://com.obvavia.tasteofedmonton/dispatch/32?id=100', 1, 0, 0, 11),
  (11, 'Kids Cooking', 2, '2/3/3', 1, 2, 0, 12);
-- The More submenu: an item for each other dispatch action.
INSERT INTO MenuItems VALUES
  (101, 'Contact Us', -4, 'content://com.obvavia.tasteofedmonton/dispatch/-4?RequestCode=7', 1, 0, 100, 1),
  (102, 'Terms of Use', -3, 'content://com.obvavia.tasteofedmonton/dispatch/-3?RequestCode=8', 1, 0, 100, 2),
  (103, 'Sign In', -1, 'content://com.obvavia.tasteofedmonton/dispatch/-1?type=1', 1, 0, 100, 3),
  (104, 'Festival Page', 3, 'content://com.obvavia.tasteofedmonton/dispatch/3?url=http%3A%2F%2F127.0.0.1%3A8765%2Fcloud%2Fsite%2Findex.html', 1, 0, 100, 4),
  (105, 'Change Day', 4, 'content://com.obvavia.tasteofedmonton/dispatch/4', 1, 0, 100, 5),
  (106, 'Directions by Link', 7, 'content://com.obvavia.tasteofedmonton/dispatch/7?url=http%3A%2F%2Fmaps.google.com%2Fmaps%3Fsaddr%3DCurrent%2520Location%26daddr%3DChurchill%2BSquare', 1, 0, 100, 6),
  (107, 'Directions to Address', 7, 'content://com.obvavia.tasteofedmonton/dispatch/7?address=99%20St%20NW%20Edmonton', 1, 0, 100, 7),
  (108, 'Directions to Point', 7, 'content://com.obvavia.tasteofedmonton/dispatch/7?lat=53.5444&long=-113.4909', 1, 0, 100, 8),
  (109, 'Event Info', 8, 'content://com.obvavia.tasteofedmonton/dispatch/8', 1, 0, 100, 9),
  (110, 'Ticket Info', 9, 'content://com.obvavia.tasteofedmonton/dispatch/9?id=1', 1, 0, 100, 10),
  (111, 'Featured', 10, 'content://com.obvavia.tasteofedmonton/dispatch/10?showdashboard=1', 1, 0, 100, 11),
  (112, 'Back Home', 11, 'content://com.obvavia.tasteofedmonton/dispatch/11', 1, 0, 100, 12),
  (113, 'Child Events', 13, 'content://com.obvavia.tasteofedmonton/dispatch/13?id=113', 1, 0, 100, 13),
  (114, 'Site Map', 14, 'content://com.obvavia.tasteofedmonton/dispatch/14?filename=site.png&annotationId=1', 1, 0, 100, 14),
  (115, 'Photo Booth', 15, 'content://com.obvavia.tasteofedmonton/dispatch/15', 1, 0, 100, 15),
  (116, 'Festival Video', 16, 'content://com.obvavia.tasteofedmonton/dispatch/16?url=http%3A%2F%2F127.0.0.1%3A8765%2Fcloud%2Fsite%2Ftrailer.mp4', 1, 0, 100, 16),
  (117, 'Tube Video', 16, 'content://com.obvavia.tasteofedmonton/dispatch/16?url=https%3A%2F%2Fwww.youtube.com%2Fwatch%3Fv%3Dfestival', 1, 0, 100, 17),
  (118, 'Food Hunt', 17, 'content://com.obvavia.tasteofedmonton/dispatch/17', 1, 0, 100, 18),
  (119, 'Radio', 24, 'content://com.obvavia.tasteofedmonton/dispatch/24?id=station-7', 1, 0, 100, 19),
  (120, 'Photo Slideshow', 25, 'content://com.obvavia.tasteofedmonton/dispatch/25?id=3&feedgroupid=7', 1, 0, 100, 20),
  (121, 'Trailer', 26, 'content://com.obvavia.tasteofedmonton/dispatch/26', 1, 0, 100, 21),
  (122, 'Lighter Plug-in', 23, 'content://com.obvavia.tasteofedmonton/dispatch/23', 1, 0, 100, 22),
  (123, 'Forecast Feed', 30, 'content://com.obvavia.tasteofedmonton/dispatch/30?feedgroupid=7', 1, 0, 100, 23),
  (124, 'Feed Group', 31, 'content://com.obvavia.tasteofedmonton/dispatch/31?feedgroupid=8', 1, 0, 100, 24),
  (125, 'More Menu', 32, 'content://com.obvavia.tasteofedmonton/dispatch/32?id=100', 1, 0, 100, 25),
  (126, 'Story', 33, 'content://com.obvavia.tasteofedmonton/dispatch/33?object=%257B%2522Title%2522%253A%2522Gates%2520open%2522%252C%2522Link%2522%253A%2522http%253A%252F%252F127.0.0.1%253A8765%252Fcloud%252Fsite%252Fgates.html%2522%257D', 1, 0, 100, 26),
  (127, 'Timeline', 34, 'content://com.obvavia.tasteofedmonton/dispatch/34?showdashboard=1&instanceid=2', 1, 0, 100, 27),
  (128, 'Music', 42, 'content://com.obvavia.tasteofedmonton/dispatch/42', 1, 0, 100, 28),
  (129, 'My Tickets', 43, 'content://com.obvavia.tasteofedmonton/dispatch/43?ticketing.tabindex=1', 1, 0, 100, 29),
  (130, 'Collage', 44, 'content://com.obvavia.tasteofedmonton/dispatch/44?datatype=2&layouttype=1&sort=1&actionbuttonsource=0&datatypeindex=0&showdashboard=0', 1, 0, 100, 30),
  (131, 'Food Map', 45, 'content://com.obvavia.tasteofedmonton/dispatch/45?MapId=1&DataType=6&DataTypeIndex=0&ActionSource=1&DataIds=1,2&dynamicPoints=%7B%22Title%22%3A%22First%20Aid%22%2C%22Lat%22%3A%2253.5440%22%2C%22Lng%22%3A%22-113.4905%22%2C%22Link%22%3A%22http%3A%2F%2F127.0.0.1%3A8765%2Fcloud%2Fsite%2Faid.html%22%7D', 1, 0, 100, 31),
  (132, 'List Menu', 1, 'content://com.obvavia.tasteofedmonton/dispatch/1', 1, 0, 100, 32),
  (133, 'Trivia', 29, 'content://com.obvavia.tasteofedmonton/dispatch/29', 1, 0, 100, 33),
  (134, 'Custom', 5, 'content://com.obvavia.tasteofedmonton/dispatch/5', 1, 0, 100, 34),
  (135, 'Slider Link', 35, 'content://com.obvavia.tasteofedmonton/dispatch/35', 1, 0, 100, 35);
-- The child events that Child Events lists: its own submenu.
INSERT INTO MenuItems VALUES
  (201, 'Food Truck Fest', 12, 'content://com.obvavia.tasteofedmonton/dispatch/12?id=5120', 1, 0, 113, 1);

INSERT INTO WeatherItems VALUES
  (1, 1, 1, 1, 'Edmonton', NULL, 'sun', 'clear', 27, 14, 0, 28, 27, 'Sunny', 'Sunny and warm.', 1),
  (2, 2, 1, 2, 'Edmonton', NULL, 'cloud', 'cloudy', 22, 12, 40, 22, 22, 'Clouds', 'Cloudy with a breeze.', 1);
INSERT INTO Assets VALUES (1, 'back_menu.png', 1, NULL);
INSERT INTO Games VALUES (1, 'Food Hunt', 1002, 0, 1);
INSERT INTO ScavengerItems VALUES (1, 1, 'Find the bison burger', 'It comes with saskatoon berry relish.');
-- Beacons: PromptFrequency 1 once, 4 every time; BeaconGroups.TimeFrame 1 a day, 3 the lifetime.
-- A beacon with Times rows messages only inside one of them: the stage's is open, the tent's closed.
INSERT INTO BeaconGroups VALUES (1, 'Gates', 3, 1, 60), (2, 'Stages', 1, 3, 0);
INSERT INTO Beacons VALUES (1, 1, 'Main Gate', 'Welcome to the festival!', 'Welcome!',
  'content://com.obvavia.tasteofedmonton/dispatch/45?MapId=1&DataType=6&DataTypeIndex=0&ActionSource=1&DataIds=1,2', 1, 1, 'GATE-1', 1, 1, -80, 1, 'Food Map', 53.5443, -113.4910,
  NULL, NULL, NULL, NULL, NULL),
  (2, 2, 'Main Stage', 'The opening concert starts at eight.', 'Tonight on the main stage',
  'content://com.obvavia.tasteofedmonton/dispatch/46?speed=2&sensitivity=3&colorstyle=1&motion=1', 1, 1, 'STAGE-1', 1, 2, -80, 4, 'Lighter', 53.5444, -113.4909,
  'Thanks for coming to the concert!', 'See you tomorrow', NULL, NULL, NULL),
  (3, 2, 'Stage Door', 'Meet the band after the show.', 'Backstage',
  'content://com.obvavia.tasteofedmonton/dispatch/48?clientid=demo&url=http%3A%2F%2F127.0.0.1%3A8765%2Fsoundcloud%2Fplaylist.json%3Fformat%3Djson', 1, 1,
  'STAGE-2', 1, 3, -80, 4, 'Playlist', 53.5445, -113.4908, NULL, NULL, NULL, NULL, NULL),
  (4, 1, 'Family Tent', 'Bannock class at noon.', 'Kids cooking',
  'content://com.obvavia.tasteofedmonton/dispatch/45?MapId=1&DataType=6&DataTypeIndex=0&ActionSource=1&DataIds=1,2', 1, 1, 'TENT-1', 1, 4, -80, 4, 'Food Map', 53.5441, -113.4915,
  NULL, NULL, NULL, NULL, NULL);
INSERT INTO Times VALUES (4, 1700000000, 4102444800), (5, 1500000000, 1500003600);
INSERT INTO TimeAssociations VALUES (4, 2, 1011, 4), (5, 4, 1011, 5);
