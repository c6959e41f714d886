#!/bin/bash
# Starts the stand-in shop server alone: https on 127.0.0.1:443 and http on 127.0.0.1:80 (binding them needs root),
# state from stubs/shop-server/data.json, until stopped. Builds it first when its classes are missing or older.
# The app's JVM reaches it with -Djdk.net.hosts.file=stubs/shop-server/hosts and the trust store
# target/shop-server/truststore.p12 (password changeit, type PKCS12).
set -e
cd "$(dirname "$0")/../.."
main=target/test-classes/shopserver/ShopServer.class
if [ ! -f "$main" ] || [ -n "$(find stubs/shop-server/java -name '*.java' -newer "$main")" ]; then
  mvn -B -q -o -Dstyle.color=never test-compile
fi
bash stubs/shop-server/make-keys.sh >/dev/null 2>&1
if [ ! -f target/shop-server/classpath.txt ] || [ pom.xml -nt target/shop-server/classpath.txt ]; then
  mvn -B -q -o -Dstyle.color=never dependency:build-classpath -Dmdep.outputFile=target/shop-server/classpath.txt >/dev/null
fi
exec java -cp "target/test-classes:$(cat target/shop-server/classpath.txt)" shopserver.ShopServer "$@"
