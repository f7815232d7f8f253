-- Map database of resort 589: map objects by layer (Piste = slopes, AerialWay = lifts) and reference.
CREATE TABLE map_layers (layer TEXT, reference TEXT, name TEXT);
INSERT INTO map_layers VALUES ('Piste', 'P589-1', 'Coume'), ('Piste', 'P589-2', 'Tourmalet'), ('AerialWay', 'L589-1', 'Télésiège Prade Berde');
