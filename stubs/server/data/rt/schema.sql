-- Tables of every resort's real-time database; rt/<id>/*.sql add the resort's own tables and rows.
CREATE TABLE general (open_lifts INTEGER, open_slopes INTEGER, expected_lifts INTEGER, expected_slopes INTEGER,
    avalanche TEXT, open TEXT, partial TEXT, route_status TEXT, route_status_code TEXT,
    open_bareges TEXT, open_lamongie TEXT, route_status_bareges TEXT, route_status_lamongie TEXT,
    route_status_code_bareges TEXT, route_status_code_lamongie TEXT, updated INTEGER);
CREATE TABLE snow_zone (_id INTEGER PRIMARY KEY, name TEXT, snow_type TEXT, max_snow TEXT, snow_fall TEXT, date_last_snowfall INTEGER);
CREATE TABLE npy_weather (forecast INTEGER, morning INTEGER, zone TEXT, visibility TEXT, temperature TEXT,
    wind_speed TEXT, wind_direction TEXT, symbol TEXT);
CREATE TABLE resort_info (key TEXT, value TEXT);
CREATE TABLE menu_groups (group_number INTEGER);
CREATE TABLE ResortSlopes (_id INTEGER PRIMARY KEY, name TEXT, type TEXT, timeofyear TEXT, zonas_pistas TEXT,
    report_type TEXT, state INTEGER, difficulty INTEGER, difficulty_code TEXT, lift_type TEXT, groomed TEXT,
    reference TEXT, lat REAL, lon REAL);
