#!/bin/bash
# Builds the app and runs its tests: tools/prepare.sh, then Maven.
set -euo pipefail
cd "$(dirname "$0")/.."
bash tools/prepare.sh
mvn -B "$@" test
