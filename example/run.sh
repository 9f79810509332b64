#!/usr/bin/env bash
# Runs the start on a calls file after starting the local servers its placeholders name, all on
# 127.0.0.1 on free ports, and filling them in: {{OPEN_PORT}} a listening TCP port, {{CLOSED_PORT}}
# a port nobody listens on, {{DRIVE_URL}} the Drive stand-in (also handed to the app as
# cloudfs.driveBaseUrl), {{ROOT}} this project's folder. Usage: example/run.sh example/network.jsonl
set -euo pipefail
cd "$(dirname "$0")/.."
free_port() { python3 -c 'import socket; s=socket.socket(); s.bind(("127.0.0.1",0)); print(s.getsockname()[1])'; }
OPEN_PORT=$(free_port)
CLOSED_PORT=$(free_port)
DRIVE_PORT=$(free_port)
python3 -m http.server "$OPEN_PORT" --bind 127.0.0.1 >/dev/null 2>&1 &
pids=$!
java stubs/shadows/java/standin/Drive.java "$DRIVE_PORT" >/dev/null &
pids="$pids $!"
trap 'kill $pids 2>/dev/null' EXIT
sleep 2
calls=$(mktemp)
sed -e "s/{{OPEN_PORT}}/$OPEN_PORT/g" -e "s/{{CLOSED_PORT}}/$CLOSED_PORT/g" \
  -e "s#{{DRIVE_URL}}#http://127.0.0.1:$DRIVE_PORT#g" -e "s#{{ROOT}}#$PWD#g" "$1" > "$calls"
mvn -q test -Dtest=Host -Dcalls="$calls" -Dcloudfs.driveBaseUrl="http://127.0.0.1:$DRIVE_PORT"
