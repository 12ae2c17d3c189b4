#!/usr/bin/env bash
# Builds the prebuilt databases the managers copy from the assets: each src/main/db/NAME.sql
# (schema and shipped data, readable) becomes src/main/assets/NAME.db. Needs sqlite3.
# Run after changing an .sql file; the .db files are committed.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p src/main/assets
for sql in src/main/db/*.sql; do
  db=src/main/assets/$(basename "$sql" .sql).db
  rm -f "$db"
  sqlite3 -bail "$db" < "$sql"
done
