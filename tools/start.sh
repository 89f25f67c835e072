#!/bin/bash
# The start command: run after `bash tools/build.sh`. Starts the app under Robolectric from its
# manifest with the stand-in servers (src/start/java/start/AppStart.java) and writes what each of
# the five main tabs shows to build/start (tabN.txt, tabN.png, the market tab's 行情 page in
# tab2-market.txt/png, the consent dialog in consent.txt, run.log; app data kept in appdata/).
set -uo pipefail
cd "$(dirname "$0")/.."
mvn -B -q surefire:test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false "$@"
rc=$?
echo "----"
cat build/start/summary.txt 2>/dev/null
echo "output: $PWD/build/start (run.log, summary.txt, tab1..5.txt/png, tab2-market.txt/png, consent.txt, appdata/)"
exit $rc
