#!/usr/bin/env bash
# Android resource step for a Maven build (no Gradle, no SDK).
#  1. unzips every AAR that Maven resolved (lists written by dependency:build-classpath)
#     into target/aars/<name> (main) or target/test-aars/<name> (test-only),
#     and merges their classes.jar + libs/*.jar into target/classes or target/test-classes;
#  2. runs aapt v1 once: R.java for the app package, for --extra-packages given by the pom
#     and for every AAR whose R.txt is non-empty, plus the compiled resource APK;
#  3. writes com/android/tools/test_config.properties for Robolectric.
# usage: android-res.sh BASEDIR BUILDDIR APP_PACKAGE EXTRA_PACKAGES(colon list, may be empty) FRAMEWORK_RES_APK
set -euo pipefail
BASE=$1 OUT=$2 APP_PKG=$3 EXTRA=${4:-} FRAMEWORK=${5:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

unpack() { # LISTFILE AARDIR CLASSESDIR
  local list=$1 dest=$2 classes=$3 aar name d j
  mkdir -p "$dest" "$classes"
  [ -s "$list" ] || return 0
  IFS=: read -r -a aars < "$list" || true  # file has no final newline
  for aar in "${aars[@]}"; do
    name=$(basename "$aar" .aar); d="$dest/$name"
    if [ ! -f "$d/.unpacked" ] || [ "$aar" -nt "$d/.unpacked" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
      # aapt v1 predates two forms that newer AARs (lifecycle >= 2.3, savedstate 1.1, constraintlayout 2.x) use:
      # <id name="x"/> and format="..." on an android: attr inside a declare-styleable (material >= 1.3 needs these fixes)
      if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
          -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
        # aapt v1 also wants an id declared before a file refers to it: make every @id/ in layouts a declaration
        find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      fi
      touch "$d/.unpacked"
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$classes"; fi
    done
  done
  rm -rf "$classes/META-INF/MANIFEST.MF" "$classes/module-info.class" "$classes/META-INF/versions"
  return 0
}
unpack "$OUT/aars-main.txt" "$OUT/aars" "$OUT/classes"
unpack "$OUT/aars-test.txt" "$OUT/test-aars" "$OUT/test-classes"

res_args=(-S "$BASE/src/main/res")        # first -S wins over later ones
pkgs=()
[ -n "$EXTRA" ] && pkgs+=("$EXTRA")
for d in "$OUT"/aars/*; do
  [ -d "$d" ] || continue
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')
    [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && pkgs+=("$p")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")

gen="$OUT/generated-sources/r"; apkdir="$OUT/android"
rm -rf "$gen"; mkdir -p "$gen" "$apkdir"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$FRAMEWORK" \
  -J "$gen" --extra-packages "$extra" \
  -F "$apkdir/resources.ap_"

cfg="$OUT/test-classes/com/android/tools"; mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_resource_apk=$apkdir/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_custom_package=$APP_PKG
PROPS
