#!/bin/bash
# Makes the update server stand-in's key (once) and a hosts file that names this machine for it.
set -e
cd "$(dirname "$0")/../target"
mkdir -p update-server
cd update-server
printf '127.0.0.1 app-updates.example\n' > hosts
rm -f latest.properties
[ -f update-server.p12 ] || keytool -genkeypair -alias updates -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=app-updates.example -ext SAN=dns:app-updates.example -storetype PKCS12 \
  -keystore update-server.p12 -storepass changeit -keypass changeit
