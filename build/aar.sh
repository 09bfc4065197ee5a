#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar (and target/aar-test) and runs Debian's aapt once
# over the app's resources and theirs: R classes into target/generated-sources/r, the resource
# table into target/resources.ap_ (Robolectric reads it through test_config.properties).
set -euo pipefail
T=${1:-target}
rm -rf "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/test-classes" "$T/aar-x" "$T/generated-sources/r"
res_args=()
packages=()
for dir in aar aar-test; do
  [ -d "$T/$dir" ] || continue
  out="$T/classes"; [ "$dir" = aar-test ] && out="$T/test-classes"
  for aar in "$T/$dir"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    x="$T/aar-x/$name"
    mkdir -p "$x"
    unzip -q -o "$aar" -d "$x"
    [ -f "$x/classes.jar" ] && unzip -qq -o "$x/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true
    for lib in "$x"/libs/*.jar; do [ -e "$lib" ] && unzip -qq -o "$lib" -d "$out" -x 'META-INF/*' 2>/dev/null || true; done
    # the old support libraries' resources clash with androidx core's: their R is not linked
    case "$name" in com.android.support.*) continue ;; esac
    if [ "$dir" = aar ] && [ -d "$x/res" ] && [ -n "$(find "$x/res" -name '*.xml' -print -quit)" ]; then
      res_args+=(-S "$x/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} \
  -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
