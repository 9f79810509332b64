#!/usr/bin/env bash
# Runs the start on a calls file after starting the local servers its placeholders name, all on
# 127.0.0.1 on free ports, and filling them in: {{OPEN_PORT}} a listening TCP port, {{CLOSED_PORT}}
# a port nobody listens on, {{DRIVE_URL}} the Drive stand-in (also handed to the app as
# cloudfs.driveBaseUrl), {{HTTPS_URL}} an https server of the test data in src/test/resources with a
# certificate made here that the app's JVM is told to trust, {{FILES_URL}} example/FileServer.java on
# this project's folder, {{ROOT}} this project's folder, {{TMP}} an empty folder. Usage: example/run.sh example/network.jsonl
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
HTTPS_PORT=$(free_port)
tls=$(mktemp -d)
keytool -genkeypair -alias localhost -keyalg EC -dname CN=localhost -ext SAN=ip:127.0.0.1,dns:localhost \
  -validity 2 -storetype PKCS12 -keystore "$tls/tls.p12" -storepass changeit -keypass changeit 2>/dev/null
openssl pkcs12 -in "$tls/tls.p12" -passin pass:changeit -nodes -out "$tls/tls.pem" 2>/dev/null
python3 -c 'import http.server, ssl, functools, sys
server = http.server.ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])),
    functools.partial(http.server.SimpleHTTPRequestHandler, directory="src/test/resources"))
context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER); context.load_cert_chain(sys.argv[2])
server.socket = context.wrap_socket(server.socket, server_side=True); server.serve_forever()' \
  "$HTTPS_PORT" "$tls/tls.pem" 2>/dev/null &
pids="$pids $!"
FILES_PORT=$(free_port)
java example/FileServer.java "$FILES_PORT" . &
pids="$pids $!"
trap 'kill $pids 2>/dev/null; rm -rf "$tls"' EXIT
sleep 2
calls=$(mktemp)
sed -e "s/{{OPEN_PORT}}/$OPEN_PORT/g" -e "s/{{CLOSED_PORT}}/$CLOSED_PORT/g" \
  -e "s#{{DRIVE_URL}}#http://127.0.0.1:$DRIVE_PORT#g" -e "s#{{ROOT}}#$PWD#g" \
  -e "s#{{HTTPS_URL}}#https://127.0.0.1:$HTTPS_PORT#g" -e "s#{{FILES_URL}}#http://127.0.0.1:$FILES_PORT#g" \
  -e "s#{{TMP}}#$tls#g" "$1" > "$calls"
mvn -q test -Dtest=Host -Dcalls="$calls" -Dcloudfs.driveBaseUrl="http://127.0.0.1:$DRIVE_PORT" \
  -Djavax.net.ssl.trustStore="$tls/tls.p12" -Djavax.net.ssl.trustStorePassword=changeit -Djavax.net.ssl.trustStoreType=PKCS12
