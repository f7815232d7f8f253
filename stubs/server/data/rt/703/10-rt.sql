-- Real-time database of Peyragudes (703).
CREATE TABLE missmeteo (image TEXT, url TEXT, name TEXT);

INSERT INTO general VALUES (8, 25, 0, 30, '-', 'true', NULL, 'ROAD_CLOSED', 'red',
    NULL, NULL, NULL, NULL, NULL, NULL, 1700000000);
INSERT INTO snow_zone VALUES (1, 'Peyresourde', 'SNOW_PACKED', '110', '', 1698000000);
INSERT INTO snow_zone VALUES (2, 'Les Agudes', 'SNOW_WET', '60', '5', 1699950000);
INSERT INTO npy_weather VALUES (0, 1, 'LAB_NPY_WEATHER_CIM', 'VISIBILITY_GOOD', '-4', '20', 'WIND_N', 'meteo_sun');
INSERT INTO npy_weather VALUES (0, 0, 'LAB_NPY_WEATHER_CIM', 'VISIBILITY_GOOD', '-1', '20', 'WIND_N', 'meteo_sun');
INSERT INTO npy_weather VALUES (0, 1, 'LAB_NPY_WEATHER_BASE', 'VISIBILITY_GOOD', '1', '10', 'WIND_NE', 'meteo_sun');
INSERT INTO npy_weather VALUES (0, 0, 'LAB_NPY_WEATHER_BASE', 'VISIBILITY_GOOD', '5', '10', 'WIND_NE', 'meteo_cloud');
INSERT INTO npy_weather VALUES (1, 1, 'LAB_NPY_WEATHER_CIM', 'VISIBILITY_POOR', '-6', '35', 'WIND_SW', 'meteo_snow');
INSERT INTO npy_weather VALUES (1, 0, 'LAB_NPY_WEATHER_CIM', 'VISIBILITY_POOR', '-5', '40', 'WIND_SW', 'meteo_snow');
INSERT INTO npy_weather VALUES (2, 1, 'LAB_NPY_WEATHER_CIM', 'VISIBILITY_GOOD', '8', '10', 'WIND_S', 'meteo_sun');
INSERT INTO npy_weather VALUES (2, 0, 'LAB_NPY_WEATHER_CIM', 'VISIBILITY_GOOD', '12', '10', 'WIND_S', 'meteo_sun');
INSERT INTO missmeteo VALUES ('https://www.resortapp.example/missmeteo/703.jpg', 'https://www.resortapp.example/fr/missmeteo/703', 'Miss Météo');
INSERT INTO resort_info VALUES ('weather_updated', '15/11/2023 07:45');
INSERT INTO resort_info VALUES ('snow_conditions_updated', '15/11/2023 08:15');
INSERT INTO resort_info VALUES ('summer_conditions_updated', '');
INSERT INTO resort_info VALUES ('difficulty_style', 'international_style');
INSERT INTO menu_groups VALUES (7), (29);
INSERT INTO ResortSlopes VALUES (1, 'Pic', 'slope', 'winter', 'Peyresourde', 'slopes_lifts', 1, 0, '_green', NULL, '1', 'P703-1', 42.7960, 0.4510);
INSERT INTO ResortSlopes VALUES (2, 'Serpentine', 'slope', 'winter', 'Peyresourde', 'slopes_lifts', 2, 2, '_red', NULL, '0', 'P703-2', 42.7920, 0.4480);
INSERT INTO ResortSlopes VALUES (3, 'Mur', 'slope', 'winter', 'Les Agudes', 'slopes_lifts', 0, 3, '_black', NULL, '0', 'P703-3', 42.7870, 0.4650);
INSERT INTO ResortSlopes VALUES (4, 'Boulevard', 'slope', 'always', 'Les Agudes', 'slopes_lifts', 3, 1, '_blue', NULL, '1', 'P703-4', 42.7850, 0.4620);
INSERT INTO ResortSlopes VALUES (5, 'Télésiège Serre Doumenge', 'lift', 'winter', 'Peyresourde', 'slopes_lifts', 1, NULL, NULL, 'chair_lift', '0', 'L703-1', 42.7950, 0.4500);
INSERT INTO ResortSlopes VALUES (6, 'Télécabine Skyvall', 'lift', NULL, 'Les Agudes', 'slopes_lifts', 1, NULL, NULL, 'gondola', '0', 'L703-2', 42.7900, 0.4700);
INSERT INTO ResortSlopes VALUES (7, 'Télésiège VTT', 'lift', 'summer', 'Peyresourde', 'activities', 1, NULL, NULL, 'chair_lift', '0', 'L703-3', 42.7940, 0.4490);
INSERT INTO ResortSlopes VALUES (8, 'Peyresourde - Les Agudes', 'link', 'always', 'Peyresourde', 'slopes_lifts', 1, NULL, NULL, NULL, '0', NULL, NULL, NULL);
INSERT INTO ResortSlopes VALUES (9, 'Itinéraire des crêtes', 'itinerary', 'winter', 'Les Agudes', 'slopes_lifts', 1, NULL, NULL, NULL, '0', NULL, NULL, NULL);
INSERT INTO ResortSlopes VALUES (10, 'Piste verte VTT', 'bikepark', 'summer', 'Peyresourde', 'activities', 1, 0, '_green', NULL, '0', 'B703-1', 42.7930, 0.4500);
INSERT INTO ResortSlopes VALUES (11, 'Luge', 'activity', 'summer', NULL, 'activities', 1, NULL, NULL, NULL, '0', NULL, NULL, NULL);
INSERT INTO resort_info VALUES ('lat', '42.7953');
INSERT INTO resort_info VALUES ('lng', '0.4503');
