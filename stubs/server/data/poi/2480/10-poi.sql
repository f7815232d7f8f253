-- Map database of resort 2480.
INSERT INTO map_layers VALUES ('AerialWay', 'L2480-1', 'Téléphérique La Mongie - Taoulet'), ('AerialWay', 'L2480-2', 'Téléphérique Taoulet - Pic');
