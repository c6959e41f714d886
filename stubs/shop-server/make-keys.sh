#!/bin/bash
# Makes the stand-in shop server's TLS key (target/shop-server/server.p12, a certificate naming every host of
# stubs/shop-server/hosts) and the trust store the app's JVM is given (target/shop-server/truststore.p12).
# Run by Maven (generate-test-resources) and by run.sh; does nothing while both are newer than the hosts file.
set -e
cd "$(dirname "$0")/../.."
out=target/shop-server
hosts=stubs/shop-server/hosts
if [ "$out/server.p12" -nt "$hosts" ] && [ "$out/truststore.p12" -nt "$hosts" ]; then exit 0; fi
mkdir -p "$out"
rm -f "$out/server.p12" "$out/truststore.p12" "$out/server.cer"
san=$(grep -v '^#' "$hosts" | awk '{for (i = 2; i <= NF; i++) if ($i != "localhost") print "dns:" $i}' | paste -sd, -)
keytool -genkeypair -alias shop -keyalg RSA -keysize 2048 -validity 3650 -dname CN=www.shop.example -ext "SAN=$san" \
  -storetype PKCS12 -keystore "$out/server.p12" -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias shop -keystore "$out/server.p12" -storepass changeit -file "$out/server.cer"
keytool -importcert -noprompt -alias shop -file "$out/server.cer" -storetype PKCS12 -keystore "$out/truststore.p12" -storepass changeit
