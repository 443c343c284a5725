#!/usr/bin/env bash
# Start command of the README (a stand-in for a device): starts the game server stand-in
# (stubs/server) on a free port with the data of stubs/server/data, launches the app's launcher
# activity (as the manifest names it) under Robolectric against it, and writes a PNG of the screen
# it shows (test class ee.calvitix.v2.StartScreen, Robolectric's NATIVE graphics mode). The
# server is stopped afterwards.
# Usage: bash stubs/start-app.sh [png]   (default: target/start-screen.png)
set -u
cd "$(dirname "${BASH_SOURCE[0]}")/.."
PNG="$(realpath -m "${1:-target/start-screen.png}")"
mkdir -p target
SERVER_LOG=target/start-server.log
java stubs/server/GameServer.java 0 stubs/server/data > "$SERVER_LOG" 2>&1 &
SERVER_PID=$!
trap 'kill $SERVER_PID 2>/dev/null' EXIT
URL=""
for _ in $(seq 1 150); do
    URL=$(grep -o 'http://127\.0\.0\.1:[0-9]*' "$SERVER_LOG" | head -1)
    [ -n "$URL" ] && break
    kill -0 $SERVER_PID 2>/dev/null || break
    sleep 0.2
done
if [ -z "$URL" ]; then
    echo "the game server stand-in did not start:" >&2
    cat "$SERVER_LOG" >&2
    exit 1
fi
echo "game server stand-in on $URL"
mvn -B -o -q test -Dtest=StartScreen -Dcalvitix.serverUrl="$URL" -Dcalvitix.startScreenPng="$PNG" || exit 1
echo "start screen: $PNG"
