#!/bin/bash
# Prepares what Maven compiles: the libraries (AAR classes.jar, jetified where needed), the resources
# (aapt: R.java for every R package and the resource apk that Robolectric reads) and the source tree of
# the files in the build (src/main/java and stubs/java; for the tests and the start: src/test/java, src/start/java
# and stubs/host, the stand-in servers and native libraries) less tools/build-exclude.txt.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$PWD
B=$ROOT/build
MVN="mvn -B -q"
mkdir -p "$B"

# 1. libraries
if [ ! -f "$B/libs/.done" ] || [ deps/pom.xml -nt "$B/libs/.done" ]; then
  rm -rf "$B/deps" "$B/libs" "$B/aar" "$B/jetify"
  $MVN -f deps/pom.xml dependency:copy-dependencies -Dmdep.prependGroupId=true -DoutputDirectory="$B/deps"
  $MVN -f tools/jetify/pom.xml dependency:copy-dependencies -DoutputDirectory="$B/jetify/lib"
  JET=()
  for a in io.github.scwang90.refresh-layout-kernel-2.0.5 io.github.scwang90.refresh-footer-classics-2.0.5 \
           io.github.scwang90.refresh-header-classics-2.0.5 io.github.scwang90.refresh-drawable-paint-2.0.5 \
           com.prolificinteractive.material-calendarview-1.4.3 com.alibaba.arouter-api-1.5.2; do
    mv "$B/deps/$a.aar" "$B/jetify/$a.aar"
    JET+=("$B/jetify/$a.aar" "$B/deps/$a.aar")
  done
  java -cp "$B/jetify/lib/*" tools/jetify/Jetify.java "${JET[@]}"
  mkdir -p "$B/libs" "$B/aar"
  for f in "$B"/deps/*.jar; do cp "$f" "$B/libs/$(basename "$f" | sed -E 's/-[0-9][^-]*(-[0-9]+)?\.jar$//').jar"; done
  for f in "$B"/deps/*.aar; do
    n=$(basename "$f" .aar | sed -E 's/-[0-9][0-9.]*$//')
    d="$B/aar/$n"; mkdir -p "$d"
    (cd "$d" && unzip -q -o "$f" 'classes.jar' 'AndroidManifest.xml' 'res/*' 2>/dev/null || true)
    if [ -f "$d/classes.jar" ]; then cp "$d/classes.jar" "$B/libs/$n.jar"; fi
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
    fi
  done
  touch "$B/libs/.done"
fi

# 2. resources
RES=(-S src/main/res)
if [ -d stubs/res ]; then RES+=(-S stubs/res); fi
PKGS=com.bohaizq.dzh:com.fennovik.keyboard:com.torvetor.common.baseui:com.torvetor.framework_mvp:com.handmark.pulltorefresh.library:com.android.dazhihui.richscan
for d in "$B"/aar/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ "$p" != androidx.lifecycle.runtime ]; then PKGS="$PKGS:$p"; fi
  fi
done
rm -rf "$B/gen"; mkdir -p "$B/gen"
ASSETS=()
if [ -d src/main/assets ]; then ASSETS=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$PKGS" \
  -J "$B/gen" -F "$B/resources.ap_"
mkdir -p "$B/test-config/com/android/tools"
cat > "$B/test-config/com/android/tools/test_config.properties" <<EOP
android_resource_apk=$B/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_custom_package=com.android.dazhihui
EOP

# 3. sources in the build (main and test)
rm -rf "$B/src" "$B/test-src"; mkdir -p "$B/src" "$B/test-src"
{ (cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./#src/main/java/#')
  if [ -d stubs/java ]; then (cd stubs/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./#stubs/java/#'); fi
  if [ -d src/start/java ]; then (cd src/start/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./#src/start/java/#'); fi
  if [ -d stubs/host/java ]; then (cd stubs/host/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./#stubs/host/java/#'); fi
  if [ -d src/test/java ]; then (cd src/test/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./#src/test/java/#'); fi
} | sort > "$B/all-sources.txt"
{ grep -v '^#' tools/build-exclude.txt || true; } | sed '/^$/d' | sort > "$B/excluded.txt"
comm -23 "$B/all-sources.txt" "$B/excluded.txt" > "$B/included.txt"
while read -r f; do
  case "$f" in src/test/java/*) dst="$B/test-src/${f#src/test/java/}" ;; stubs/host/java/*) dst="$B/test-src/${f#stubs/host/java/}" ;; src/start/java/*) dst="$B/test-src/${f#src/start/java/}" ;; *) rel=${f#src/main/java/}; dst="$B/src/${rel#stubs/java/}" ;; esac
  mkdir -p "$(dirname "$dst")"
  ln -s "$ROOT/$f" "$dst"
done < "$B/included.txt"
echo "prepare: $(wc -l < "$B/included.txt") source files in the build, $(wc -l < "$B/excluded.txt") excluded"
