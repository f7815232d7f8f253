-- Map database of resort 703.
INSERT INTO map_layers VALUES ('Piste', 'P703-1', 'Pic'), ('Piste', 'P703-3', 'Mur'), ('AerialWay', 'L703-1', 'Télésiège Serre Doumenge');
