#!/bin/bash
# Puts the unpacked AARs' classes into target/classes, then makes R (com.belribex.lolicam and the
# libraries' own R classes) and the resource apk that Robolectric loads, with Debian's aapt.
set -e
cd "$(dirname "$0")/.."
out=target
mkdir -p $out/classes $out/generated-sources/r
args=() pkgs=()
for file in $out/aar-deps/*.aar; do
    aar=$out/aars/$(basename "$file" .aar)
    [ "$file" -nt "$aar" ] && rm -rf "$aar" && mkdir -p "$aar" && unzip -qo "$file" -d "$aar"
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d $out/classes
    [ -d "$aar/res" ] && args+=(-S "$aar/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    ${extra:+--extra-packages "$extra"} \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $out/generated-sources/r -F $out/resources.ap_
