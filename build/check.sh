#!/bin/bash
# Compiles the given Java files, with what they use from the source folders, into a scratch folder:
# a check for files the pom still leaves out. Run `mvn generate-sources` once first.
# Usage: bash build/check.sh src/main/java/app/foo/*.java
set -uo pipefail
out=$(mktemp -d)
[ -f target/cp.txt ] || mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
cp="$(cat target/cp.txt):$(ls target/aar-x/*/classes.jar | tr '\n' :)"
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 -proc:none -d "$out" -cp "$cp" \
  -sourcepath src/main/java:stubs:target/generated-sources/r "$@" 2>&1 | grep -v '^Note:'
rm -rf "$out"
