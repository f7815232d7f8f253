-- Map database of resort 2480: map objects by layer (Piste = slopes, AerialWay = lifts) and reference.
CREATE TABLE map_layers (layer TEXT, reference TEXT, name TEXT);
INSERT INTO map_layers VALUES ('AerialWay', 'L2480-1', 'Téléphérique La Mongie - Taoulet'), ('AerialWay', 'L2480-2', 'Téléphérique Taoulet - Pic');
