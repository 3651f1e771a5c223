#!/usr/bin/env bash
# Unpacks each AAR (classes onto the class path, res/ into aapt's input), then links all resources
# with Debian's aapt: R classes for the app, its libraries' R packages and each AAR's package, and
# the resource apk that Robolectric reads.
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
t=target
gen=${2:-$t/generated-sources/r}
apk=${3:-$t/resources.apk}
mkdir -p $t/aar $t/classes "$gen"
res=()
packages=(com.zaldenix.headlinelibrary personal.iyuba.presonalhomelibrary com.zaldenix.imooclib
  com.zaldenix.module.favor com.zaldenix.module.headlinesearch com.zaldenix.module.headlinetalk
  com.zaldenix.module.intelligence com.zaldenix.module.movies com.zaldenix.lib com.youdao.sdk
  com.yd.saas com.yd.saas.s2s com.yd.saas.tt com.yd.saas.ks)
for aar in $t/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d $t/classes -x 'META-INF/*' 2>/dev/null || true
    done
    [ -d "$dir/res" ] && python3 .ci/aar-res.py "$dir/res"
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I "$framework" --extra-packages "$extra" -F "$apk"
