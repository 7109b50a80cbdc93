#!/bin/bash
# Starts the app under Robolectric against the in-JVM stand-in server. Steps come from the file given, else standard input.
set -e
cd "$(dirname "$0")"
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test
java -Drobolectric.usePreinstrumentedJars=false -Dsteps="$1" -cp "target/test-classes:target/classes:$(cat target/cp.txt)" org.junit.runner.JUnitCore stubhost.Host
