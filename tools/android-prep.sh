#!/bin/bash
# Android build steps Maven has no plugin for. Run by exec-maven-plugin in generate-sources.
#  1. unpack each AAR that maven-dependency-plugin copied to target/aar-files (test-only ones: target/aar-test-files)
#  2. put each AAR's classes.jar (and libs/*.jar) on the class path by extracting it into
#     target/classes (test-only AARs: target/test-classes)
#  3. run Debian's aapt over src/main/res plus every AAR's res: R.java for the app package and,
#     via --extra-packages, for every AAR's package; and the resource APK Robolectric loads
#  4. write com/android/tools/test_config.properties (the Android Gradle plugin's file, read by Robolectric)
# needs: Debian packages aapt and android-framework-res
# usage: android-prep.sh BASEDIR BUILD_DIR CLASSES_DIR TEST_CLASSES_DIR
set -euo pipefail
BASEDIR=$1; BUILD=$2; CLASSES=$3; TEST_CLASSES=$4
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
GEN=$BUILD/generated-sources/r
APK=$BUILD/resources.ap_
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install android-framework-res" >&2; exit 1; }

extract() { # zip dest   (unzip if installed, else the JDK's jar)
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
  rm -rf "$2/META-INF"
}
unpack_aars() { # files-dir aar-dir classes-dir
  rm -rf "$2"; mkdir -p "$2" "$3"
  [ -d "$1" ] || return 0
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d=$2/$(basename "$f" .aar)
    extract "$f" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && extract "$j" "$3"; done
  done
  rm -rf "$1"   # copy-dependencies leaves stale versions behind otherwise
}
unpack_aars "$BUILD/aar-files" "$BUILD/aar" "$CLASSES"
unpack_aars "$BUILD/aar-test-files" "$BUILD/aar-test" "$TEST_CLASSES"

args=(package -f -m --auto-add-overlay --no-version-vectors
      -M "$MANIFEST" -I "$FRAMEWORK" -J "$GEN" -F "$APK")
[ -d "$BASEDIR/src/main/res" ] && args+=(-S "$BASEDIR/src/main/res")
[ -d "$BASEDIR/src/main/assets" ] && args+=(-A "$BASEDIR/src/main/assets")
pkgs=(com.fendebex.chart)   # the chart module's R (TrendView)
for lib in "$BUILD"/aar/*/; do
  [ -d "$lib/res" ] && [ -n "$(ls -A "$lib/res")" ] && args+=(-S "$lib/res")
  p=$(grep -o 'package="[^"]*"' "$lib/AndroidManifest.xml" 2>/dev/null | head -1 | cut -d'"' -f2 || true)
  [ -n "$p" ] && pkgs+=("$p")
done
[ ${#pkgs[@]} -gt 0 ] && args+=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
rm -rf "$GEN"; mkdir -p "$GEN"
"$AAPT" "${args[@]}"

# Robolectric 4.18.1 reads /com/android/tools/test_config.properties from the test class path and takes
# android_merged_manifest, android_resource_apk and android_custom_package from it (assets: inside the apk, -A above)
pkg=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)
mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$APK
android_merged_manifest=$MANIFEST
android_custom_package=$pkg
PROPS
