#!/bin/sh
# Starts the API replacement and the app under Robolectric; prints the top screen, saves target/screen.png.
cd "$(dirname "$0")" && exec mvn -B -q test -Dtest=StartApp "$@"
