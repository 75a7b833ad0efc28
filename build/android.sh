#!/bin/bash
# The Android steps Maven has no plugin for: unpack the AARs, make the assets (unihan.db, the
# stroke-order page's npm files), link the resources with aapt into R and target/resources.ap_,
# and tell Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
t=$base/target
rm -rf "$t/aar" "$t/assets" "$t/json" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/assets" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools" \
    "$t/test-work" "$t/sdcard"

# AARs: classes on the class path (androidx.test ones on the test class path only), res/ to aapt
res_args=() packages=()
for aar in $(tr ':' ' ' < "$t/aars.txt"); do
    dir=$t/aar/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    dest=$t/classes
    case "$aar" in */androidx/test/*) dest=$t/test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

# Assets: the committed ones, the database made from its SQL, hanzi-writer and its data from npm
cp -r src/main/assets/. "$t/assets/"
sqlite3 "$t/assets/unihan.db" < src/main/sql/unihan.sql
[ -d node_modules/hanzi-writer ] || npm ci --no-audit --no-fund --silent
# aapt takes no file name outside ASCII, so the json files join the package after it
mkdir -p "$t/assets/hanzi" "$t/json/assets/json"
cp node_modules/hanzi-writer/dist/hanzi-writer.min.js "$t/assets/hanzi/"
for ch in $(sqlite3 "$t/assets/unihan.db" "SELECT unicode FROM Unihan_Dictionary"); do
    f=node_modules/hanzi-writer-data/$ch.json
    [ -f "$f" ] && cp "$f" "$t/json/assets/json/"
done

IFS=:; extra="${packages[*]}"; unset IFS
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" -A "$t/assets" -J "$t/generated-sources/r" \
    --custom-package com.renravik.hanviet --extra-packages "$extra" \
    --min-sdk-version 21 --target-sdk-version 34 -F "$t/resources.ap_"

jar --update --file "$t/resources.ap_" --no-manifest -C "$t/json" assets

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.renravik.hanviet
EOF
