#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar: their classes go to target/classes, and
# Debian's aapt links their resources with the app's into R classes and a resource APK, which
# Robolectric finds through com/android/tools/test_config.properties.
set -e
cd "$(dirname "$0")/target"
rm -rf aar-x && mkdir -p aar-x classes/com/android/tools generated-sources/r
res=() pkgs=()
for a in aar/*.aar; do
  d=aar-x/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
manifest=$(realpath ../src/main/AndroidManifest.xml)
aapt package -f -m -J generated-sources/r -M "$manifest" -S ../src/main/res "${res[@]}" --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk -F app.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.tallevia.hashingfast\n' \
  "$manifest" "$PWD/app.ap_" > classes/com/android/tools/test_config.properties
