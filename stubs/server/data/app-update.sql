-- The server's app database is newer than the one shipped as an asset.
UPDATE Metadata SET value = '2' WHERE key = 'version';
UPDATE app_flags SET value = 'https://www.resortapp.example/en/skipass-2' WHERE key = 'booking_link' AND language = 'en';
