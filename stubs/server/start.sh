#!/usr/bin/env bash
# Starts the game server stand-in (GameServer.java) on 127.0.0.1.
# Usage: bash stubs/server/start.sh [port] [dataDir]   (defaults: 8089, stubs/server/data)
DIR="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
PORT="${1:-8089}"
DATA="${2:-$DIR/data}"
exec java "$DIR/GameServer.java" "$PORT" "$DATA"
