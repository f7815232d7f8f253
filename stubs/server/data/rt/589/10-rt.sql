-- Real-time database of Grand Tourmalet (589: La Mongie and Barèges).
CREATE TABLE missmeteo (image TEXT, url TEXT, name TEXT);

INSERT INTO general VALUES (12, 40, 14, 45, '3', 'true', NULL, 'ROAD_OPEN', 'green',
    'true', 'false', 'ROAD_OPEN', 'ROAD_CHAINS', 'green', 'orange', 1700000000);
INSERT INTO snow_zone VALUES (1, 'La Mongie', 'SNOW_POWDER', '120', '15', 1699900000);
INSERT INTO snow_zone VALUES (2, 'Barèges', 'Frühlingsschnee', '90', '0', 1699000000);
-- Per day: each zone's morning row, then its afternoon row.
INSERT INTO npy_weather VALUES (0, 1, 'LAB_NPY_WEATHER_CIM', 'VISIBILITY_GOOD', '-6', '30', 'WIND_NW', 'meteo_snow');
INSERT INTO npy_weather VALUES (0, 0, 'LAB_NPY_WEATHER_CIM', 'VISIBILITY_GOOD', '-3', '25', 'WIND_N', 'meteo_cloud');
INSERT INTO npy_weather VALUES (0, 1, 'LAB_NPY_WEATHER_BASE', 'VISIBILITY_GOOD', '-1', '10', 'WIND_W', 'meteo_snow');
INSERT INTO npy_weather VALUES (0, 0, 'LAB_NPY_WEATHER_BASE', 'VISIBILITY_GOOD', '2', '10', NULL, 'meteo_cloud');
INSERT INTO npy_weather VALUES (0, 1, 'LAB_NPY_WEATHER_PONT_ESPAGNE', 'VISIBILITY_POOR', '0', '5', 'WIND_SW', 'meteo_rain');
INSERT INTO npy_weather VALUES (0, 0, 'LAB_NPY_WEATHER_PONT_ESPAGNE', 'VISIBILITY_POOR', '3', '5', 'WIND_S', 'meteo_rain');
INSERT INTO npy_weather VALUES (1, 1, 'LAB_NPY_WEATHER_CIM', 'VISIBILITY_GOOD', '-8', '15', 'WIND_NE', 'meteo_sun');
INSERT INTO npy_weather VALUES (1, 0, 'LAB_NPY_WEATHER_CIM', 'VISIBILITY_GOOD', '-4', '15', 'WIND_E', 'meteo_sun');
INSERT INTO npy_weather VALUES (1, 1, 'LAB_NPY_WEATHER_BASE', 'VISIBILITY_GOOD', '-2', '5', 'WIND_SE', 'meteo_sun');
INSERT INTO npy_weather VALUES (1, 0, 'LAB_NPY_WEATHER_BASE', 'VISIBILITY_GOOD', '4', '5', 'WIND_E', 'meteo_sun');
INSERT INTO npy_weather VALUES (2, 1, 'LAB_NPY_WEATHER_CIM', 'VISIBILITY_POOR', '-5', '40', 'WIND_W', 'meteo_cloud');
INSERT INTO npy_weather VALUES (2, 0, 'LAB_NPY_WEATHER_CIM', 'VISIBILITY_POOR', '-2', '45', 'WIND_W', 'meteo_snow');
INSERT INTO missmeteo VALUES ('https://www.resortapp.example/missmeteo/589.jpg', 'https://www.resortapp.example/fr/missmeteo/589', 'Miss Météo');
INSERT INTO resort_info VALUES ('weather_updated', '15/11/2023 08:00');
INSERT INTO resort_info VALUES ('snow_conditions_updated', '15/11/2023 08:30');
INSERT INTO resort_info VALUES ('summer_conditions_updated', '15/07/2023 09:00');
INSERT INTO resort_info VALUES ('difficulty_style', 'european_style');
INSERT INTO resort_info VALUES ('mapa3d_url', 'https://www.resortapp.example/3dmap/589');
INSERT INTO menu_groups VALUES (7), (29), (44), (48);
INSERT INTO ResortSlopes VALUES (1, 'Coume', 'slope', 'winter', 'La Mongie', 'slopes_lifts', 1, 1, '_blue', NULL, '1', 'P589-1', 42.9090, 0.1850);
INSERT INTO ResortSlopes VALUES (2, 'Tourmalet', 'slope', 'winter', 'La Mongie', 'slopes_lifts', 2, 2, '_red', NULL, '0', 'P589-2', 42.9050, 0.1790);
INSERT INTO ResortSlopes VALUES (3, 'Lienz', 'slope', 'winter', 'Barèges', 'slopes_lifts', 0, 0, '_green', NULL, '1', 'P589-3', 42.8950, 0.0950);
INSERT INTO ResortSlopes VALUES (4, 'Télésiège Prade Berde', 'lift', 'winter', 'La Mongie', 'slopes_lifts', 1, NULL, NULL, 'chair_lift', '0', 'L589-1', 42.9100, 0.1830);
INSERT INTO ResortSlopes VALUES (5, 'Télésiège Tourmalet', 'lift', 'always', 'La Mongie', 'slopes_lifts', 3, NULL, NULL, 'chair_lift', '0', 'L589-2', 42.9070, 0.1750);
INSERT INTO ResortSlopes VALUES (6, 'Téléski Caoubergé', 'lift', 'winter', 'Barèges', 'slopes_lifts', 2, NULL, NULL, 't-bar', '0', 'L589-3', 42.8980, 0.1000);
INSERT INTO ResortSlopes VALUES (7, 'Barèges - La Mongie', 'link', 'always', 'Barèges', 'slopes_lifts', 1, NULL, NULL, NULL, '0', NULL, NULL, NULL);
INSERT INTO ResortSlopes VALUES (8, 'Piste VTT Tourmalet', 'bikepark', 'summer', 'Barèges', 'activities', 1, 1, '_blue', NULL, '0', 'B589-1', 42.9000, 0.1200);
INSERT INTO resort_info VALUES ('lat', '42.9097');
INSERT INTO resort_info VALUES ('lng', '0.1450');
