#!/usr/bin/env python3
"""Builds the sample data at build time.

  samples.py db SQL OUT    runs the SQL script into a new SQLite database OUT
  samples.py zip DIR OUT   zips DIR with its folders: each *.sql becomes the database *.sqlite, and
                           each folder named *.zip becomes a zip nested under that name
"""
import io, os, sqlite3, sys, tempfile, zipfile


def database(sql_path):
    with tempfile.TemporaryDirectory() as tmp:
        path = os.path.join(tmp, "db.sqlite")
        connection = sqlite3.connect(path)
        with open(sql_path, encoding="utf-8") as sql:
            connection.executescript(sql.read())
        connection.commit()
        connection.close()
        with open(path, "rb") as f:
            return f.read()


def zipped(folder):
    buffer = io.BytesIO()
    with zipfile.ZipFile(buffer, "w", zipfile.ZIP_DEFLATED) as archive:
        add(archive, folder, "")
    return buffer.getvalue()


def add(archive, folder, prefix):
    for name in sorted(os.listdir(folder)):
        path = os.path.join(folder, name)
        if os.path.isdir(path) and name.endswith(".zip"):
            archive.writestr(prefix + name, zipped(path))
        elif os.path.isdir(path):
            add(archive, path, prefix + name + "/")
        elif name.endswith(".sql"):
            archive.writestr(prefix + name[:-4] + ".sqlite", database(path))
        elif os.path.isfile(path):
            archive.write(path, prefix + name)


def main(command, source, out):
    data = database(source) if command == "db" else zipped(source)
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, "wb") as f:
        f.write(data)


if __name__ == "__main__":
    main(*sys.argv[1:4])
