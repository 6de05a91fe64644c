#!/usr/bin/env bash
# Unpacks the AARs (their classes onto the class path), then makes R (for the app,
# com.studio.jframework and each AAR's package) and the resource APK with Debian's aapt, and the
# config through which Robolectric reads that APK and the manifest.
# Called by the build: aapt.sh BASEDIR AARS_DIR GEN_DIR TARGET_DIR FRAMEWORK_RES CLASSES TEST_CLASSES
set -euo pipefail
base=$1 aars=$2 gen=$3 target=$4 framework=$5 classes=$6 testclasses=$7
args=(-S "$base/src/main/res")
extra=com.studio.jframework
mkdir -p "$classes" "$testclasses" "$gen"
for aar in "$aars"/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$aar")
    out=$classes; case $(basename "$d") in monitor*) out=$testclasses;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$out" && jar xf "$j" && rm -rf META-INF)
    done
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  args+=(-S "$d/res")
  extra="$extra:$pkg"
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${args[@]}" \
  -I "$framework" -J "$gen" --extra-packages "$extra" \
  -F "$target/resources.ap_"
conf="$target/robolectric-config/com/android/tools"
mkdir -p "$conf"
cat > "$conf/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.elvito.PriraraAndroid
PROPS
