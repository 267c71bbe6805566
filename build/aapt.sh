#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, makes R with Debian's aapt (aapt 1,
# framework-res of API 29) from src/main/res and the AARs' res, and puts the AARs' classes on
# the class path (target/classes).
set -euo pipefail
target=$1
aars=$target/aars
out=$target/aar-x
mkdir -p "$out" "$target/classes" "$target/generated-sources/r"
res_args=()
pkgs=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$out/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    # aapt 1 refuses <id name="x"/> in values
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
    if [ -f "$dir/classes.jar" ]; then (cd "$target/classes" && jar xf "$dir/classes.jar"); fi
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && (cd "$target/classes" && jar xf "$j"); done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    pkgs+=("$pkg")
  fi
done
rm -rf "$target/classes/META-INF/"*.SF "$target/classes/META-INF/"*.RSA 2>/dev/null || true
# com.enablex.pelvania: the room code (pelvania.Controller) reads its R from the same resources
extra=$(IFS=:; echo "${pkgs[*]}"):com.enablex.pelvania
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J "$target/generated-sources/r" \
  -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/app.ap_" --extra-packages "$extra"
bash stubs/server/make-keys.sh "$target"
