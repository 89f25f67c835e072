#!/bin/bash
# The start command: run after `bash tools/build.sh`. Starts the app under Robolectric from its
# manifest with the stand-in servers (src/start/java/start/AppStart.java) and writes what each of
# the five main tabs shows to build/start (tabN.txt, tabN.png, run.log; app data kept in appdata/).
set -uo pipefail
cd "$(dirname "$0")/.."
mvn -B -q surefire:test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false "$@"
rc=$?
echo "----"
cat build/start/summary.txt 2>/dev/null
echo "output: $PWD/build/start (run.log, tab1..5.txt, tab1..5.png, appdata/)"
exit $rc
