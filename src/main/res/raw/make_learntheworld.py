#!/usr/bin/env python3
"""Makes learntheworld.zip, the country database that DataBaseHelper.copyDataBase installs.

Borders and English names: countries-110m.json of the npm package world-atlas (Natural Earth).
Russian and Spanish names: the npm package i18n-iso-countries, by the country's numeric code.
Run from this folder with npm on the PATH: python3 make_learntheworld.py"""
import json, os, re, sqlite3, subprocess, tempfile, zipfile

HERE = os.path.dirname(os.path.abspath(__file__))
DATABASE_VERSION = 9  # DataBaseHelper.DatabaseVersion
JAVA = os.path.join(HERE, "../../java/torvavo/learntheworldlite/app/SettingsVars.java")
SETTINGS = open(JAVA, encoding="utf-8").read()
EXCLUDED = set(re.findall(r'"([^"]+)"', SETTINGS.split("ExcludedCountries")[1]))

work = tempfile.mkdtemp()
subprocess.run(["npm", "install", "--silent", "--prefix", work, "world-atlas@2", "i18n-iso-countries@7"], check=True)
modules = os.path.join(work, "node_modules")
topology = json.load(open(os.path.join(modules, "world-atlas/countries-110m.json")))
codes = {row[2]: row[0] for row in json.load(open(os.path.join(modules, "i18n-iso-countries/codes.json")))}
def names(lang):
    return json.load(open(os.path.join(modules, "i18n-iso-countries/langs", lang + ".json")))["countries"]
russian, spanish = names("ru"), names("es")

scale, translate = topology["transform"]["scale"], topology["transform"]["translate"]
arcs = []
for arc in topology["arcs"]:
    x = y = 0
    points = []
    for dx, dy in arc:
        x, y = x + dx, y + dy
        points.append((y * scale[1] + translate[1], x * scale[0] + translate[0]))  # (lat, lng)
    arcs.append(points)

def ring(indexes):
    points = []
    for i in indexes:
        arc = arcs[i] if i >= 0 else arcs[~i][::-1]
        points.extend(arc if not points else arc[1:])
    return points

def area(points):
    return abs(sum(a[1] * b[0] - b[1] * a[0] for a, b in zip(points, points[1:] + points[:1]))) / 2

def local(table, code, english):
    name = table.get(codes.get(code), english)
    return name[0] if isinstance(name, list) else name

database = os.path.join(work, "learntheworld.sqlite")
db = sqlite3.connect(database)
db.executescript("""
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE Countries (_id INTEGER PRIMARY KEY AUTOINCREMENT, CountryID INTEGER, CountryCenterLatitude REAL,
  CountryCenterLongitude REAL, ShowInGame INTEGER, EnglishName TEXT, RussianName TEXT, ChinesseName TEXT,
  FrenchName TEXT, GermanName TEXT, ItalianName TEXT, PortugalName TEXT, SpanishName TEXT, CenterZoomFactor REAL);
CREATE TABLE Country_Polygons (_id INTEGER PRIMARY KEY AUTOINCREMENT, CountryID INTEGER, PolygonID INTEGER,
  Latitude REAL, Longitude REAL);
CREATE TABLE DataBase_Version (_id INTEGER PRIMARY KEY AUTOINCREMENT, description TEXT);
""")
db.execute("INSERT INTO DataBase_Version (_id, description) VALUES (?, ?)", (DATABASE_VERSION, str(DATABASE_VERSION)))
for country_id, country in enumerate(topology["objects"]["countries"]["geometries"], start=1):
    shapes = country["arcs"] if country["type"] == "MultiPolygon" else [country["arcs"]]
    outer = [ring(shape[0]) for shape in shapes]
    largest = max(outer, key=area)
    lngs = [p[1] for p in largest]
    east = [lng + 360 if lng < 0 else lng for lng in lngs]
    if max(east) - min(east) < 180 < max(lngs) - min(lngs):  # a ring cut at the antimeridian
        lngs = east
    center_lng = (min(lngs) + max(lngs)) / 2
    center = ((min(p[0] for p in largest) + max(p[0] for p in largest)) / 2,
              center_lng - 360 if center_lng > 180 else center_lng)
    english = country["properties"]["name"]
    code = country.get("id")
    ru, es = local(russian, code, english), local(spanish, code, english)
    db.execute("INSERT INTO Countries VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
               (country_id, country_id, center[0], center[1], 0 if english in EXCLUDED else 1,
                english, ru, english, english, english, english, es, es, 1.0))
    for polygon_id, points in enumerate(outer):
        db.executemany("INSERT INTO Country_Polygons (CountryID, PolygonID, Latitude, Longitude) VALUES (?,?,?,?)",
                       [(country_id, polygon_id, lat, lng) for lat, lng in points])
db.commit()
db.close()
with zipfile.ZipFile(os.path.join(HERE, "learntheworld.zip"), "w", zipfile.ZIP_DEFLATED) as archive:
    archive.write(database, "learntheworld.sqlite")
