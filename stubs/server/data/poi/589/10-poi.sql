-- Map database of resort 589.
INSERT INTO map_layers VALUES ('Piste', 'P589-1', 'Coume'), ('Piste', 'P589-2', 'Tourmalet'), ('AerialWay', 'L589-1', 'Télésiège Prade Berde');
