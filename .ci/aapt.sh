#!/usr/bin/env bash
# Unpacks each AAR in target/aar (its classes onto the class path) and runs Debian's aapt over the
# app's resources and the AARs' resources: R for the app's three packages and the support libraries,
# and target/resources.ap_ for Robolectric.
set -euo pipefail
target=$1
framework=$2
mkdir -p "$target/aar-x" "$target/classes" "$target/generated-sources/r"
res=()
packages=(cn.seldenor.ezcx.client.apublic cn.seldenor.master.specialtrain)
for aar in "$target"/aar/*.aar; do
    dir="$target/aar-x/$(basename "$aar" .aar)"
    if [ ! -f "$dir/.done" ]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        touch "$dir/.done"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --custom-package cn.seldenor.ezcx.qunaerdriver \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
