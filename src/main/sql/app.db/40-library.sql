-- Library: circular geofences, message areas (polygons), zones, contact phones, resort snow
-- conditions and the app menu configuration.
CREATE TABLE app_activation_pois (id TEXT, lat REAL, lon REAL, description TEXT, radious INTEGER, resort_id TEXT,
    message_group TEXT, type TEXT, subtype TEXT, timestamp TEXT, freq TEXT, week_days TEXT, publishstart TEXT,
    publishend TEXT, publishtimestart TEXT, publishtimeend TEXT, url TEXT, timezone TEXT);
INSERT INTO app_activation_pois VALUES ('poi-1', 42.9364, 0.1425, '{"title":"Pic du Midi","text":"Welcome to the summit"}', 150,
    '2480', 'welcome', 'geofence', 'summit', '1736500000', 'daily', '1,2,3,4,5,6,7', '2025-01-01', '2025-12-31', '08:00', '18:00',
    'https://www.resortapp.example/en/pic-du-midi', 'Europe/Paris');
INSERT INTO app_activation_pois VALUES ('poi-2', 42.9097, 0.1792, '{"title":"La Mongie","text":"Fresh snow on the Tourmalet side"}', NULL,
    '589', 'welcome', 'geofence', 'village', '1736500000', 'once', '1,2,3,4,5,6,7', '2025-01-01', '2025-12-31', '08:00', '18:00',
    'https://www.resortapp.example/en/tourmalet', 'Europe/Paris');
INSERT INTO app_activation_pois VALUES ('poi-3', 42.8990, 0.0630, '{"title":"Barèges","text":"Welcome to Barèges"}', 12000,
    '589', 'welcome', 'geofence', NULL, '1736500000', 'once', '6,7', '2025-01-01', '2025-12-31', '09:00', '17:00',
    'https://www.resortapp.example/en/bareges', NULL);
INSERT INTO app_activation_pois VALUES ('poi-4', 42.7960, 0.4510, '{"title":"Peyragudes","text":"Welcome to Peyragudes"}', 300,
    '703', 'welcome', 'geofence', NULL, '1736500000', 'once', '1,2,3,4,5,6,7', '2025-01-01', '2025-12-31', '08:00', '18:00',
    'https://www.resortapp.example/en/peyragudes', 'Europe/Paris');
INSERT INTO app_activation_pois VALUES ('poi-5', 42.9300, 0.1400, '', 100,
    '2480', 'welcome', 'geofence', NULL, '1736500000', 'once', '1,2,3,4,5,6,7', '2025-01-01', '2025-12-31', '08:00', '18:00', '', NULL);

CREATE TABLE message_areas (id INTEGER, resort_id TEXT, message_group TEXT, type TEXT, subtype TEXT, timestamp TEXT, freq TEXT,
    week_days TEXT, publishstart TEXT, publishend TEXT, publishtimestart TEXT, publishtimeend TEXT, timezone TEXT, description TEXT);
INSERT INTO message_areas VALUES (1, '2480', 'areas', 'messagearea', 'observatory', '1736500000', 'daily', '1,2,3,4,5,6,7',
    '2025-01-01', '2025-12-31', '08:00', '18:00', 'Europe/Paris', '{"en":"You are at the observatory","fr":"Vous êtes à l''observatoire"}');
INSERT INTO message_areas VALUES (2, '589', 'areas', 'messagearea', NULL, NULL, 'once', NULL,
    '2025-01-01', '2025-12-31', NULL, NULL, NULL, '{"fr":"Bienvenue à La Mongie"}');
INSERT INTO message_areas VALUES (3, '703', 'areas', 'notice', NULL, NULL, 'once', NULL,
    '2025-01-01', '2025-12-31', NULL, NULL, NULL, '{"en":"Not an area"}');

CREATE TABLE message_areas_node (area_id INTEGER, lat REAL, lon REAL, nodeOrder INTEGER);
INSERT INTO message_areas_node VALUES (1, 42.9370, 0.1410, 1);
INSERT INTO message_areas_node VALUES (1, 42.9370, 0.1440, 2);
INSERT INTO message_areas_node VALUES (1, 42.9358, 0.1440, 3);
INSERT INTO message_areas_node VALUES (1, 42.9358, 0.1410, 4);
INSERT INTO message_areas_node VALUES (2, 42.9120, 0.1750, 2);
INSERT INTO message_areas_node VALUES (2, 42.9120, 0.1830, 1);
INSERT INTO message_areas_node VALUES (2, 42.9070, 0.1790, 3);

CREATE TABLE resortsset (id INTEGER, name TEXT, cover TEXT);
INSERT INTO resortsset VALUES (1, 'Hautes-Pyrénées', 'https://www.resortapp.example/zones/hautes-pyrenees.jpg');
INSERT INTO resortsset VALUES (2, 'Pays basque', 'https://www.resortapp.example/zones/pays-basque.jpg');
INSERT INTO resortsset VALUES (3, 'Ariège', 'https://www.resortapp.example/zones/ariege.jpg');
CREATE TABLE resortsset_resort (resortset_id INTEGER, resort_id INTEGER);
INSERT INTO resortsset_resort VALUES (1, 2480);
INSERT INTO resortsset_resort VALUES (1, 589);
INSERT INTO resortsset_resort VALUES (1, 703);
INSERT INTO resortsset_resort VALUES (2, 99992);

-- id_resort NULL: the generic phones, used for a resort without its own
CREATE TABLE contact_phones (id_resort INTEGER, language TEXT, timeofyear TEXT, internal_order INTEGER, title TEXT, phone TEXT, is_sos INTEGER);
INSERT INTO contact_phones VALUES (2480, 'en', 'winter', 1, 'Pic du Midi ski patrol', '0033199000008', 1);
INSERT INTO contact_phones VALUES (2480, 'en', 'always', 2, 'Pic du Midi information', '0033199000009', 0);
INSERT INTO contact_phones VALUES (2480, 'en', 'summer', 1, 'Mountain rescue', '112', 1);
INSERT INTO contact_phones VALUES (2480, 'fr', 'winter', 1, 'Pisteurs du Pic du Midi', '0033199000008', 1);
INSERT INTO contact_phones VALUES (2480, 'fr', 'always', 2, 'Informations Pic du Midi', '0033199000009', 0);
INSERT INTO contact_phones VALUES (NULL, 'en', 'always', 2, 'N''PY customer service', '0033199000017', 0);
INSERT INTO contact_phones VALUES (NULL, 'en', 'always', 1, 'Emergencies', '112', 1);
INSERT INTO contact_phones VALUES (NULL, 'fr', 'always', 2, 'Service client N''PY', '0033199000017', 0);
INSERT INTO contact_phones VALUES (NULL, 'fr', 'always', 1, 'Urgences', '112', 1);

-- read by getResortsSnowConditions with a caller's query
CREATE TABLE resorts_conditions (id INTEGER, open INTEGER, snow_type TEXT, weather TEXT, weather_symbol TEXT,
    weather_temperature TEXT, wind_alert INTEGER, wind_speed TEXT, recent_snowfall_alert INTEGER, future_snowfall_alert INTEGER,
    percent_skiable TEXT, summary TEXT, summary_symbol TEXT);
INSERT INTO resorts_conditions VALUES (2480, 1, 'SNOW_POWDER', 'sunny', 'meteo_sun', '-4', 0, '15', 1, 0, '100', 'Sunny at the summit', 'meteo_sun');
INSERT INTO resorts_conditions VALUES (589, 1, 'SNOW_PACKED', 'cloudy', 'meteo_cloud', '-1', 1, '45', 0, 1, '85', 'Wind on the ridges', 'meteo_cloud');
INSERT INTO resorts_conditions VALUES (703, 0, 'SNOW_WET', 'rain', 'meteo_rain', '3', 0, '10', 0, 0, '40', 'Closed for the day', NULL);

-- read by getAppConfigItems with a caller's query
CREATE TABLE app_menu_config (reference TEXT, title TEXT, analytics_screenname TEXT, internal_order INTEGER);
INSERT INTO app_menu_config VALUES ('resorts', 'Resorts', 'Resort List', 1);
INSERT INTO app_menu_config VALUES ('challenges', 'Challenges', 'Gamification - Challenge List', 3);
INSERT INTO app_menu_config VALUES ('statistics', 'Statistics', 'Statistics', 2);
INSERT INTO app_menu_config VALUES ('settings', 'Settings', 'Settings', 4);
