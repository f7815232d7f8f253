#!/usr/bin/env bash
# Called by Maven (generate-sources) after maven-dependency-plugin copied every AAR to $T/aars.
# Usage: android-res.sh TARGET MANIFEST ASSET_DIRS EXTRA_PACKAGES RES_DIR...
#   ASSET_DIRS and EXTRA_PACKAGES are ':'-separated; RES_DIRs are the app's own, highest priority first.
set -euo pipefail
T=$1 MANIFEST=$(realpath "$2") EXTRA=$4; IFS=: read -ra ASSETS <<< "$3"; shift 4
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=(); for r in "$@"; do res+=(-S "$r"); done
for a in "${ASSETS[@]}"; do [ -d "$a" ] && res+=(-A "$a"); done
pkgs=$EXTRA
for aar in "$T"/aars/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  # AAR code goes straight into target/classes (so it is on the compile and test class path)
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # an R class is only needed for AARs whose code references <package>/R$...
  if [ -f "$d/classes.jar" ] && grep -qa "${p//.//}/R\\$" <(unzip -p "$d/classes.jar"); then pkgs+=:$p; fi
done
aapt package -f -m --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -M "$MANIFEST" "${res[@]}" \
  --extra-packages "$pkgs" -J "$T/generated-sources/r" -F "$T/resources.ap_"
# src/main/java holds the Manifest class that aapt writes for the C2D_MESSAGE permission
rm -f "$T/generated-sources/r/com/syrivan/NPY/Manifest.java"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$(realpath "$T/resources.ap_")
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
PROPS
