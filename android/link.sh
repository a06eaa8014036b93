#!/usr/bin/env bash
# Links the app's resources with the AARs' resources by aapt2, keeping the ids of the committed
# R.java, and puts the AARs' classes and the libraries' R classes where the app compiles against them.
# Usage: link.sh PROJECT_ROOT TARGET_DIR
set -euo pipefail
root=$(cd "$1" && pwd); out=$2
app=com.ValteRix.bluetoothsharefilesender
work=$out/aapt2
rm -rf "$work" "$out/gen"; mkdir -p "$work/lib" "$out/classes" "$out/gen"
libs=(); pkgs=()
for aar in "$out"/aars/*.aar; do
  d=$work/lib/$(basename "$aar" .aar); mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$out/classes" -x "META-INF/*" &>/dev/null || true
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    aapt2 compile --dir "$d/res" -o "$d.zip"
    libs+=(-R "$d.zip")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
mkdir -p "$out/test-libs"
for aar in "$out"/test-aars/*.aar; do
  unzip -qo "$aar" classes.jar -d "$work"; mv "$work/classes.jar" "$out/test-libs/$(basename "$aar" .aar).jar"
done
# One "package:type/name = id" line for each id of the committed R.java.
awk -v p=$app '/static final class/ {type=$5} /public static int [A-Za-z0-9_]+ = [0-9]+;/ {
  gsub(";", "", $6); printf "%s:%s/%s = 0x%08x\n", p, type, $4, $6 }' \
  "$root/src/main/java/com/ValteRix/bluetoothsharefilesender/R.java" > "$work/stable-ids.txt"
aapt2 compile --dir "$root/src/main/res" -o "$work/app.zip"
aapt2 link -o "$out/app.ap_" -I /usr/share/android-framework-res/framework-res.apk \
  --manifest "$root/src/main/AndroidManifest.xml" --auto-add-overlay "${libs[@]}" -R "$work/app.zip" \
  -A "$root/src/main/assets" --stable-ids "$work/stable-ids.txt" --java "$work/java" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# The app's R is the committed one; the libraries' R classes are compiled here.
rm -rf "$work/java/com/ValteRix"
cp -r "$work/java/." "$out/gen/"
mkdir -p "$out/classes/com/android/tools"
cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/app.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=$app
PROPS
