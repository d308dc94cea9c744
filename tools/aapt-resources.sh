#!/usr/bin/env bash
# Build-time glue for an Android app built by Maven (no Android Gradle plugin, no Android SDK):
#   1. unzip each AAR that maven-dependency-plugin copied to target/aar-files/ into target/aar/<name>/,
#      and unzip its classes.jar (and libs/*.jar) into target/classes, which is on the compile and the test class path
#      (test-only AARs, target/aar-files-test/ minus target/aar-files/, go to target/test-classes instead;
#      the older version's libraries in target/aar-files-old/ give their classes only)
#   2. rewrite the few aapt2-only constructs in the AARs' res/ that aapt 10 rejects
#   3. run Debian's aapt (v10, API 29 framework) over src/main/res plus every AAR's res/ to produce
#      - R.java for the app package and, via --extra-packages, for every library package that has resources
#      - target/robolectric/resources.ap_ , the binary resource table Robolectric loads (android_resource_apk)
# Usage: aapt-resources.sh <basedir> <build dir> <classes dir> <test classes dir>
set -euo pipefail
BASE=$1
OUT=$2
CLASSES=$3
TEST_CLASSES=$4
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

if ! command -v "$AAPT" >/dev/null 2>&1 || [ ! -f "$FRAMEWORK" ]; then
  echo "aapt or $FRAMEWORK missing: run 'apt-get install -y aapt android-framework-res unzip'" >&2
  exit 1
fi

extract() { # <zip> <dest dir>
  mkdir -p "$2"
  if command -v unzip >/dev/null 2>&1; then
    unzip -q -o "$1" -d "$2"
  else
    (cd "$2" && jar xf "$1")
  fi
}

unpack_aar() { # <aar> <dest dir> <classes dir>
  rm -rf "$2"
  extract "$1" "$2"
  local jar
  for jar in "$2/classes.jar" "$2"/libs/*.jar; do
    if [ -f "$jar" ]; then extract "$jar" "$3"; fi
  done
}

shopt -s nullglob
AAR_DIR=$OUT/aar
rm -rf "$AAR_DIR"
mkdir -p "$AAR_DIR" "$CLASSES" "$TEST_CLASSES"
for aar in "$OUT"/aar-files/*.aar; do
  unpack_aar "$aar" "$AAR_DIR/$(basename "$aar" .aar)" "$CLASSES"
done
# the older version's libraries (ActionBarSherlock, support-v4): their classes only, no resources
for aar in "$OUT"/aar-files-old/*.aar; do
  unpack_aar "$aar" "$OUT/aar-old/$(basename "$aar" .aar)" "$CLASSES"
done
for aar in "$OUT"/aar-files-test/*.aar; do
  [ -f "$OUT/aar-files/$(basename "$aar")" ] && continue
  [ -f "$OUT/aar-files-old/$(basename "$aar")" ] && continue
  unpack_aar "$aar" "$OUT/aar-test/$(basename "$aar" .aar)" "$TEST_CLASSES"
done

res_args=(-S "$BASE/src/main/res")
pkgs=()
for d in "$AAR_DIR"/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt2 accepts these, aapt 10 does not:
    #  - short form <id name="x"/>                         "Found tag id where item is expected"
    #  - <attr name="android:foo" format="..."/> in a declare-styleable
    #                                                      "Attribute "android:foo" has already been defined"
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's#<id \([^>]*[^/]\)\s*/>#<item type="id" \1/>#g' \
      -e 's#<id \([^>]*\)>\s*</id>#<item type="id" \1/>#g' \
      -e '/<attr [^>]*name="android:/ s# format="[^"]*"##g' {} +
    #  - a forward reference @id/x in a layout (aapt2 creates the id, aapt 10 wants @+id/x)
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$d/res")
  fi
  # Only libraries with resources (non-empty R.txt) reference an R class of their own.
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
  fi
done

GEN=$OUT/generated-sources/r
rm -rf "$GEN"
mkdir -p "$GEN" "$OUT/robolectric"
# com.dalnotia.golfshot2.common: the shared phone/watch module's R (its resources live in src/main/res)
pkgs+=(com.dalnotia.golfshot2.common)
extra=()
if [ ${#pkgs[@]} -gt 0 ]; then
  extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
fi

# -S order = precedence: the app's res first, then the libraries' (added as overlays).
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -A "$BASE/src/main/assets" \
  "${res_args[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  -F "$OUT/robolectric/resources.ap_" \
  "${extra[@]}"
echo "aapt: $(( ${#res_args[@]} / 2 )) res dirs; R classes for ${#pkgs[@]} library packages: ${pkgs[*]:-none}"
