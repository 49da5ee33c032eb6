#!/usr/bin/env bash
# Builds the Android resources with Debian's aapt: R.java for the app and for every unpacked AAR
# package, the resource APK that Robolectric loads, and Robolectric's test_config.properties.
# It also puts each AAR's classes.jar on the class path (target/classes; androidx.test in
# target/test-classes, since only the tests use it). Argument: the build directory (target).
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] || {
  echo "aapt.sh: needs Debian's aapt and android-framework-res (apt-get install aapt android-framework-res)" >&2
  exit 1
}
res_args=() packages=()
mkdir -p "$target/classes" "$target/test-classes"
for file in "$target"/aar-files/*.aar; do
  name=$(basename "$file" .aar)
  rm -rf "$target/aars/$name" && mkdir -p "$target/aars/$name"
  unzip -qo "$file" -d "$target/aars/$name"
done
for aar in "$target"/aars/*/; do
  [ -f "$aar/classes.jar" ] && case "$aar" in
    *.monitor/ | *.espresso-idling-resource/) unzip -qo "$aar/classes.jar" -d "$target/test-classes" ;;
    *) unzip -qo "$aar/classes.jar" -d "$target/classes" ;;
  esac
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] || continue
  res_args+=(-S "$aar/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
gen=$target/generated-sources/r
mkdir -p "$gen"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  -A "$root/src/main/assets" -I "$framework" -J "$gen" \
  ${extra:+--extra-packages "$extra"} -F "$target/resources.ap_"
config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.quarenia.videodownloader
PROPS
