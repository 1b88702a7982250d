#!/usr/bin/env bash
# Android steps Maven cannot do by itself; run by maven-antrun-plugin in generate-sources.
#  1. unzip each AAR that maven-dependency-plugin copied to target/aar-files/{main,test}
#  2. classes.jar (+ libs/*.jar) of the main AARs -> target/classes, of the test AARs -> target/test-classes
#     (target/classes is on the class path of javac, kotlinc and surefire; no system-scope deps needed)
#  3. aapt (v1, Debian) compiles src/main/res + every AAR's res/ against framework-res.apk (API 29):
#     R.java (final ids) for the app package and every library package with resources,
#     and target/resources.ap_, the binary resource APK that Robolectric loads.
# usage: android-prepare.sh AAPT FRAMEWORK_RES_APK SRC_MAIN BUILD_DIR APP_PACKAGE
set -euo pipefail
AAPT=$1 FRAMEWORK=$2 SRC=$3 OUT=$4 APP_PKG=$5

command -v "$AAPT" >/dev/null || { echo "android-prepare: '$AAPT' not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android-prepare: $FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

extract() { # zip dest
  local zip=$1 dest=$2
  mkdir -p "$dest"
  if command -v unzip >/dev/null; then
    unzip -qo "$zip" -d "$dest"
  else
    (cd "$dest" && jar xf "$zip")
  fi
}

# up to date? (inputs: the AARs, src/main/{res,assets,AndroidManifest.xml}, this script)
STAMP=$OUT/android-prepare.stamp
stamp=$( { ls -l --time-style=+%s "$OUT"/aar-files/*/*.aar 2>/dev/null
           find "$SRC/res" "$SRC/assets" "$SRC/AndroidManifest.xml" "$0" -printf '%p %s %T@\n' 2>/dev/null || true; } | cksum)
if [ -f "$STAMP" ] && [ "$(cat "$STAMP")" = "$stamp" ] && [ -f "$OUT/resources.ap_" ] \
   && [ -f "$OUT/classes/META-INF/androidx.core_core.version" ] && [ -d "$OUT/generated-sources/r" ]; then
  echo "android-prepare: up to date"; exit 0
fi
rm -f "$STAMP"

# 1 + 2 -------------------------------------------------------------------------------------------
rm -rf "$OUT/aars" "$OUT/aars-test"
mkdir -p "$OUT/classes" "$OUT/test-classes"
for kind in main test; do
  [ -d "$OUT/aar-files/$kind" ] || continue
  if [ $kind = main ]; then dir=$OUT/aars classes=$OUT/classes; else dir=$OUT/aars-test classes=$OUT/test-classes; fi
  for aar in "$OUT/aar-files/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    d=$dir/$(basename "$aar" .aar)
    extract "$aar" "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$jar" ] && extract "$jar" "$classes"
    done
  done
done

# 3 -----------------------------------------------------------------------------------------------
# AARs are built with aapt2, whose resource syntax aapt v1 rejects in two places; patch the copies:
#  <id name="x"/>                         -> <item type="id" name="x"/>    ("Found tag id where item is expected")
#  <attr format="dimension" name="android:x"/> inside declare-styleable -> no format
#                                         ("Attribute "android:x" has already been defined")
find "$OUT/aars" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -E -i \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
#  "@id/x" used before its "@+id/x" (aapt2 allows forward references, aapt v1 doesn't in overlays)
#                                         -> "@+id/x"                        ("No resource found ... '@id/x'")
find "$OUT/aars" -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'

GEN=$OUT/generated-sources/r
rm -rf "$GEN" && mkdir -p "$GEN"

res_args=(-S "$SRC/res")           # first -S wins; the libraries' folders are overlays
pkgs=()
for d in "$OUT"/aars/*/; do
  d=${d%/}
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  # a library needs its own R class when its R.txt lists symbols
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && pkgs+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

asset_args=()
[ -d "$SRC/assets" ] && asset_args=(-A "$SRC/assets")

set -x
"$AAPT" package -f -m \
  --auto-add-overlay \
  -M "$SRC/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  --custom-package "$APP_PKG" \
  --extra-packages "$extra" \
  -J "$GEN" \
  -F "$OUT/resources.ap_"
set +x

# aapt writes ~2 MB of javadoc per R.java (one copy per package): strip comments, ~5x less for javac/kotlinc
find "$GEN" -name R.java -print0 | xargs -0 perl -0pi -e 's#/\*.*?\*/##gs; s#\n\s*\n#\n#g'
echo "android-prepare: R.java for $APP_PKG + $(echo "$extra" | tr ':' '\n' | wc -l) library packages; resources in $OUT/resources.ap_"
echo "$stamp" > "$STAMP"
