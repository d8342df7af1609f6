#!/usr/bin/env bash
# Builds the library, builds sample_ability.jar from example/sample, then runs ScanExample, which
# prints the four scans of both facades on that jar.
set -euo pipefail
cd "$(dirname "$0")/.."

mvn -B -q package -DskipTests
out=target/example
rm -rf "$out"
mkdir -p "$out/sample" "$out/jars"
javac -parameters -cp target/classes -d "$out/sample" example/sample/sample/*.java
jar cf "$out/jars/sample_ability.jar" -C "$out/sample" .
javac -cp target/classes -d "$out" example/ScanExample.java
mvn -B -q exec:exec -Dexec.executable=java -Dexec.args="-cp %classpath:$out ScanExample $out/jars sample_ability.jar"
