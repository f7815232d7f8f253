-- Table of every resort's map database: map objects by layer (Piste = slopes, AerialWay = lifts) and reference.
CREATE TABLE map_layers (layer TEXT, reference TEXT, name TEXT);
