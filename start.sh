#!/bin/bash
# Starts the app under Robolectric against the in-JVM stand-in server. Settings (-Dname=value) come first, then
# steps from the file given, else standard input.
set -e
cd "$(dirname "$0")"
opts=()
while [[ "$1" == -D* ]]; do opts+=("$1"); shift; done
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test < /dev/null
java --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false "${opts[@]}" -Dsteps="$1" \
  -cp "target/test-classes:target/classes:$(cat target/cp.txt)" org.junit.runner.JUnitCore stubhost.Host
