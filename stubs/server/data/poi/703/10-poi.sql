-- Map database of resort 703: map objects by layer (Piste = slopes, AerialWay = lifts) and reference.
CREATE TABLE map_layers (layer TEXT, reference TEXT, name TEXT);
INSERT INTO map_layers VALUES ('Piste', 'P703-1', 'Pic'), ('Piste', 'P703-3', 'Mur'), ('AerialWay', 'L703-1', 'Télésiège Serre Doumenge');
