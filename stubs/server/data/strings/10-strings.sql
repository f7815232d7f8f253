-- Strings database: localized texts by key, one column per language (value_<locale_stringsdb>).
CREATE TABLE Metadata (key TEXT, value TEXT);
INSERT INTO Metadata VALUES ('version', '1');
CREATE TABLE skitude_strings (string_key TEXT, value_en TEXT, value_fr TEXT, value_es TEXT, value_ca TEXT);
INSERT INTO skitude_strings VALUES ('itinerary', 'Itineraries', 'Itinéraires', 'Itinerarios', 'Itineraris');
INSERT INTO skitude_strings VALUES ('snowpark', 'Snowparks', 'Snowparks', 'Snowparks', 'Snowparks');
INSERT INTO skitude_strings VALUES ('LAB_UPDATED', 'Updated', 'Mis à jour', 'Actualizado', 'Actualitzat');
