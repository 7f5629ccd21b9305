#!/usr/bin/env bash
# Compiles the Kotlin sources (src/main/java, with the Java sources, stubs/ and R visible) into
# target/kotlin-classes, then copies them into target/classes for javac and the tests.
# Usage: kotlinc.sh TARGET_DIR CLASSPATH
set -euo pipefail
target=$1
cp=$2
base=$(cd "$(dirname "$0")/.." && pwd)
out=$target/kotlin-classes
rm -rf "$out" && mkdir -p "$out"
if [ -z "$(find "$base/src/main/java" "$base/stubs" -name '*.kt' | head -1)" ]; then exit 0; fi
# The compile class path holds target/classes itself (the unpacked AAR classes).
java -cp "$target/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -no-stdlib -no-reflect -jvm-target 17 -nowarn -Xjvm-default=all -module-name app \
    -cp "$cp" -d "$out" "$base/src/main/java" "$base/stubs" "$target/generated-sources/r"
cp -r "$out/." "$target/classes/"
