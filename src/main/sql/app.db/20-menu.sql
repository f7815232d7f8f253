-- Banners of the resort selector and the resort menu, pages of the resort menu sections.
CREATE TABLE banners (reference TEXT, language TEXT, image TEXT, url TEXT, show_in_app TEXT);
INSERT INTO banners VALUES ('home_npy', 'en', 'https://www.resortapp.example/banners/winter-pass.jpg', 'https://www.resortapp.example/en/winter-pass', '1');
INSERT INTO banners VALUES ('home_npy', 'en', 'https://www.resortapp.example/banners/winter-snow.jpg', 'https://www.resortapp.example/en/snow', '0');
INSERT INTO banners VALUES ('home_npy', 'fr', 'https://www.resortapp.example/banners/winter-pass.jpg', 'https://www.resortapp.example/fr/winter-pass', '1');
INSERT INTO banners VALUES ('home_npy', 'fr', 'https://www.resortapp.example/banners/winter-snow.jpg', 'https://www.resortapp.example/fr/snow', '0');
INSERT INTO banners VALUES ('home_npy_summer', 'en', 'https://www.resortapp.example/banners/summer.jpg', 'https://www.resortapp.example/en/summer', '0');
INSERT INTO banners VALUES ('home_npy_summer', 'fr', 'https://www.resortapp.example/banners/summer.jpg', 'https://www.resortapp.example/fr/summer', '0');

CREATE TABLE pages (referencia TEXT, idioma TEXT, descripcio TEXT);
INSERT INTO pages VALUES ('npy-presentation-sites-2480', 'en', '<p>The Pic du Midi observatory at 2877 m.</p>');
INSERT INTO pages VALUES ('npy-presentation-sites-2480', 'fr', '<p>L''observatoire du Pic du Midi à 2877 m.</p>');
INSERT INTO pages VALUES ('npy-presentation-sites-2480-summer', 'en', '<p>The Pic du Midi in summer.</p>');
INSERT INTO pages VALUES ('npy-presentation-sites-589', 'en', '<p>Grand Tourmalet: La Mongie and Barèges.</p>');
INSERT INTO pages VALUES ('npy-presentation-sites-589', 'fr', '<p>Grand Tourmalet : La Mongie et Barèges.</p>');
INSERT INTO pages VALUES ('npy-presentation-sites-589-summer', 'en', '<p>Grand Tourmalet in summer.</p>');
INSERT INTO pages VALUES ('npy-presentation-sites-703', 'en', '<p>Peyragudes, between two valleys.</p>');
INSERT INTO pages VALUES ('npy-presentation-sites-703-summer', 'en', '<p>Peyragudes in summer.</p>');
INSERT INTO pages VALUES ('npy-tour-France-2017-703', 'en', '<p>The 2017 Tour de France stage finish at Peyragudes.</p>');
INSERT INTO pages VALUES ('npy-infos-pratiques-703', 'en', '<p>Practical information for Peyragudes.</p>');
INSERT INTO pages VALUES ('npy-infos-pratiques-589', 'en', '<p>Practical information for Grand Tourmalet.</p>');
INSERT INTO pages VALUES ('npy-infos-pratiques-2480', 'en', '<p>Practical information for the Pic du Midi.</p>');
INSERT INTO pages VALUES ('npy-horaires-tarifs-remontes-2480', 'en', '<p>Cable car hours and prices.</p>');
INSERT INTO pages VALUES ('npy-activites-2480', 'en', '<p>Activities at the Pic du Midi.</p>');
INSERT INTO pages VALUES ('npy-bikepark-info-589', 'en', '<p>Bike park information.</p>');
INSERT INTO pages VALUES ('npy-bikepark-horaris-589', 'en', '<p>Bike park hours and prices.</p>');
INSERT INTO pages VALUES ('npy-bikepark-info-703', 'en', '<p>Bike park information.</p>');
