-- Real-time database of the Pic du Midi (2480): cable cars only.
CREATE TABLE pic_du_midi_weather (temperature TEXT, wind_speed TEXT, wind_direction TEXT, humidite TEXT,
    rayonnement TEXT, ozone TEXT, pression TEXT, updated TEXT);

INSERT INTO general VALUES (1, 0, 1, 0, '-', 'true', 'true', 'ROAD_OPEN', 'green',
    NULL, NULL, NULL, NULL, NULL, NULL, 1700000000);
INSERT INTO snow_zone VALUES (1, 'Pic du Midi', 'SNOW_POWDER', '150', '20', 1699900000);
INSERT INTO npy_weather VALUES (0, 1, 'LAB_NPY_WEATHER_CIM', 'VISIBILITY_GOOD', '-9', '45', 'WIND_NW', 'meteo_sun');
INSERT INTO npy_weather VALUES (0, 0, 'LAB_NPY_WEATHER_CIM', 'VISIBILITY_GOOD', '-7', '50', 'WIND_NW', 'meteo_cloud');
INSERT INTO pic_du_midi_weather VALUES ('-8 °C', '45 km/h', 'WIND_NW', '62 %', '410 W/m²', '82 µg/m³', '742 hPa', '15/11/2023 10:00');
INSERT INTO resort_info VALUES ('weather_updated', '15/11/2023 10:00');
INSERT INTO resort_info VALUES ('snow_conditions_updated', '15/11/2023 09:00');
INSERT INTO resort_info VALUES ('summer_conditions_updated', '15/07/2023 09:00');
INSERT INTO menu_groups VALUES (44), (48);
INSERT INTO ResortSlopes VALUES (1, 'Téléphérique La Mongie - Taoulet', 'lift', 'always', NULL, 'slopes_lifts', 1, NULL, NULL, 'cable_car', '0', 'L2480-1', 42.9080, 0.1810);
INSERT INTO ResortSlopes VALUES (2, 'Téléphérique Taoulet - Pic', 'lift', 'always', NULL, 'slopes_lifts', 3, NULL, NULL, 'cable_car', '0', 'L2480-2', 42.9364, 0.1419);
INSERT INTO resort_info VALUES ('lat', '42.9364');
INSERT INTO resort_info VALUES ('lng', '0.1425');
