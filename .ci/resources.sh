#!/usr/bin/env bash
# Unpacks each AAR (classes onto the class path, res/ into aapt's input) and each apklib (sources
# into target/apklib-src, res/ into aapt's input), then links all resources
# with Debian's aapt: R classes for the app, its libraries' R packages and each AAR's package, and
# the resource apk that Robolectric reads.
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
t=target
gen=${2:-$t/generated-sources/r}
apk=${3:-$t/resources.apk}
mkdir -p $t/aar $t/aar-classes $t/classes "$gen"
res=()
packages=(com.zaldenix.headlinelibrary personal.iyuba.presonalhomelibrary com.zaldenix.imooclib
  com.zaldenix.module.favor com.zaldenix.module.headlinesearch com.zaldenix.module.headlinetalk
  com.zaldenix.module.intelligence com.zaldenix.module.movies com.zaldenix.module.dl
  com.zaldenix.module.privacy com.zaldenix.lib com.youdao.sdk com.zaldenix.subtitle
  com.zaldenix.widget.unipicker com.zaldenix.widget.itv
  com.yd.saas com.yd.saas.s2s com.yd.saas.tt com.yd.saas.ks com.yd.saas.gdt com.yd.saas.bd)
for aar in $t/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d $t/aar-classes -x 'META-INF/*' 2>/dev/null || true
    done
    [ -d "$dir/res" ] && python3 .ci/aar-res.py "$dir/res"
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
for apklib in $t/aars/*.apklib; do
  [ -f "$apklib" ] || continue
  dir=$t/aar/$(basename "$apklib" .apklib)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" $t/apklib-src && unzip -q -o "$apklib" -d "$dir" && cp -r "$dir"/src/. $t/apklib-src/
  fi
  res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
cp -ru $t/aar-classes/. $t/classes/
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets -I "$framework" --extra-packages "$extra" -F "$apk"
