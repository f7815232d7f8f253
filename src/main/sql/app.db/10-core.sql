-- Core of the app database: metadata (version 1; the server's copy is newer) and app flags.
CREATE TABLE Metadata (key TEXT, value TEXT);
INSERT INTO Metadata VALUES ('version', '1');
INSERT INTO Metadata VALUES ('check_season', 'true');
INSERT INTO Metadata VALUES ('reference_system', 'metric');
INSERT INTO Metadata VALUES ('temperature', 'celsius');
INSERT INTO Metadata VALUES ('minVersion_android', '1');
INSERT INTO Metadata VALUES ('currentVersion_android', '1');
INSERT INTO Metadata VALUES ('linkGooglePlay', 'market://details?id=com.syrivan.NPY');

CREATE TABLE app_flags (key TEXT, value TEXT, language TEXT);
INSERT INTO app_flags VALUES ('booking_link', 'https://www.resortapp.example/en/skipass', 'en');
INSERT INTO app_flags VALUES ('booking_link', 'https://www.resortapp.example/fr/skipass', 'fr');
INSERT INTO app_flags VALUES ('booking_link', 'https://www.resortapp.example/es/skipass', 'es');
INSERT INTO app_flags VALUES ('booking_link', 'https://www.resortapp.example/ca/skipass', 'ca');
INSERT INTO app_flags VALUES ('booking_link_summer', 'https://www.resortapp.example/en/summer-pass', 'en');
INSERT INTO app_flags VALUES ('booking_link_summer', 'https://www.resortapp.example/fr/summer-pass', 'fr');
INSERT INTO app_flags VALUES ('estiber_booking_link_summer', 'https://www.resortapp.example/en/shop-summer', 'en');
INSERT INTO app_flags VALUES ('aramon_promos', 'https://www.resortapp.example/en/promos', 'en');
INSERT INTO app_flags VALUES ('spotify-playlist', 'spotify:playlist:npy-winter', 'en');
INSERT INTO app_flags VALUES ('spotify-playlist', 'spotify:playlist:npy-winter', 'fr');
