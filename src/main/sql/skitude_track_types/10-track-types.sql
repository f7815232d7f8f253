-- Track types: type P winter, H hybrid (other winter), E summer, O other; layout = the track
-- detail layout of the type.
PRAGMA user_version = 2;
CREATE TABLE track_types (_id TEXT, name TEXT, type TEXT, layout TEXT);
INSERT INTO track_types VALUES ('1', 'ski', 'P', 'slopes');
INSERT INTO track_types VALUES ('2', 'snowboard', 'P', 'slopes');
INSERT INTO track_types VALUES ('3', 'skimo', 'H', 'route');
INSERT INTO track_types VALUES ('5', 'hiking', 'E', 'route');
INSERT INTO track_types VALUES ('6', 'mtb', 'E', 'route');
INSERT INTO track_types VALUES ('8', 'other', 'O', 'generic');
