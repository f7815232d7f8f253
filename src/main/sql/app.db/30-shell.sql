-- Shell: metadata of the usage conditions and the season, and the challenges.
-- (Metadata is created by 10-core.sql.)
INSERT INTO Metadata (key, value) VALUES ('season_mode', 'winter');
INSERT INTO Metadata (key, value) VALUES ('usageConditionsAppURL', 'https://www.resortapp.example/en/usage-conditions');
INSERT INTO Metadata (key, value) VALUES ('usageConditionsAppId', '3');
INSERT INTO Metadata (key, value) VALUES ('usageConditionsSkitudeURL', 'https://www.skitude.com/en/usage-conditions');
INSERT INTO Metadata (key, value) VALUES ('usageConditionsSkitudeId', '7');

CREATE TABLE skitude_challenges (id INTEGER, id_resort INTEGER, title TEXT, startdate TEXT, enddate TEXT, type TEXT,
    photo TEXT, thumbnail TEXT, status TEXT, shortdescription TEXT, sponsor TEXT, prize TEXT, url_redirect TEXT,
    place TEXT, description TEXT, participants TEXT, language TEXT, start_qr_code TEXT, publish_result INTEGER,
    activity TEXT, sponsored TEXT, sponsor_link TEXT);
INSERT INTO skitude_challenges VALUES (1, 2480, 'Sunrise at the summit', '2025-01-10', '2025-03-31', 'distance',
    'https://www.resortapp.example/challenges/1.jpg', 'https://www.resortapp.example/challenges/1_t.jpg', 'active',
    'Be on the Pic du Midi terrace for sunrise.', 'N''PY', 'A night at the observatory', '', 'Pic du Midi',
    'Take the first cable car and reach the summit before sunrise.', '42', 'en', 'QR-PIC-1', 1, 'ski', '0', '');
INSERT INTO skitude_challenges VALUES (1, 2480, 'Lever de soleil au sommet', '2025-01-10', '2025-03-31', 'distance',
    'https://www.resortapp.example/challenges/1.jpg', 'https://www.resortapp.example/challenges/1_t.jpg', 'active',
    'Soyez sur la terrasse du Pic du Midi au lever du soleil.', 'N''PY', 'Une nuit à l''observatoire', '', 'Pic du Midi',
    'Prenez le premier téléphérique et atteignez le sommet avant le lever du soleil.', '42', 'fr', 'QR-PIC-1', 1, 'ski', '0', '');
INSERT INTO skitude_challenges VALUES (2, 589, 'Tourmalet 10,000 m', '2025-02-01', '2025-04-15', 'vertical',
    'https://www.resortapp.example/challenges/2.jpg', 'https://www.resortapp.example/challenges/2_t.jpg', 'active',
    'Ski 10,000 m of vertical drop in a day.', 'Grand Tourmalet', 'A season pass', '', 'Grand Tourmalet',
    'Between La Mongie and Barèges, ski 10,000 m of vertical drop in one day.', '118', 'en', 'QR-TOUR-2', 0, 'ski', '1', 'https://www.resortapp.example/sponsor');
INSERT INTO skitude_challenges VALUES (2, 589, 'Tourmalet 10 000 m', '2025-02-01', '2025-04-15', 'vertical',
    'https://www.resortapp.example/challenges/2.jpg', 'https://www.resortapp.example/challenges/2_t.jpg', 'active',
    'Skiez 10 000 m de dénivelé en une journée.', 'Grand Tourmalet', 'Un forfait saison', '', 'Grand Tourmalet',
    'Entre La Mongie et Barèges, skiez 10 000 m de dénivelé en une journée.', '118', 'fr', 'QR-TOUR-2', 0, 'ski', '1', 'https://www.resortapp.example/sponsor');
INSERT INTO skitude_challenges VALUES (3, 703, 'Peyragudes in a day', '2025-01-15', '2025-04-05', 'lifts',
    'https://www.resortapp.example/challenges/3.jpg', 'https://www.resortapp.example/challenges/3_t.jpg', 'active',
    'Ride every lift of Peyragudes in one day.', 'Peyragudes', 'A family day pass', '', 'Peyragudes',
    'From Peyresourde to Les Agudes, ride every lift in one day.', '57', 'en', 'QR-PEY-3', 1, NULL, '0', '');
INSERT INTO skitude_challenges VALUES (3, 703, 'Peyragudes en un jour', '2025-01-15', '2025-04-05', 'lifts',
    'https://www.resortapp.example/challenges/3.jpg', 'https://www.resortapp.example/challenges/3_t.jpg', 'active',
    'Prenez toutes les remontées de Peyragudes en une journée.', 'Peyragudes', 'Un forfait journée famille', '', 'Peyragudes',
    'De Peyresourde aux Agudes, prenez toutes les remontées en une journée.', '57', 'fr', 'QR-PEY-3', 1, NULL, '0', '');
