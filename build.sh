#!/usr/bin/env bash
# Builds the app and runs its tests: fetches the AARs (Maven puts none on a class path), unpacks
# each into target/aar/<name>/, then runs the main Maven build. Extra arguments go to that call.
set -euo pipefail
cd "$(dirname "$0")"
if [ ! -f target/aar/.done ]; then
  mvn -q -B -f aars.xml dependency:copy-dependencies -DoutputDirectory=target/aar -Dmdep.stripVersion=true -Dmdep.prependGroupId=true
  for f in target/aar/*.aar; do
    d="${f%.aar}"; mkdir -p "$d"; (cd "$d" && jar xf "../$(basename "$f")")
    [ -f "$d/classes.jar" ] || (cd "$d" && jar cf classes.jar -C /dev/null . 2>/dev/null || true)
  done
  touch target/aar/.done
fi
mvn -B "${@:-test}"
