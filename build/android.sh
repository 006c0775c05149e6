#!/usr/bin/env bash
# Unpacks the AARs that Maven lists (it puts none on a class path) and makes R with Debian's aapt.
# $1: the build directory (target). Reads aar-main.txt and aar-test.txt written by dependency:build-classpath.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
rm -rf "$aars" "$target/generated-sources/r"
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/tmp"

unpack() { # $1: list file, $2: class folder; prints "res-dir package" lines for non-androidx AARs
  local n=0
  for aar in $(tr ':' ' ' < "$1"); do
    n=$((n + 1))
    local dir=$aars/$(basename "$2")-$n
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    local pkg
    pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    case "$aar" in */androidx/*) echo "- $pkg";; *) echo "$dir/res $pkg";; esac
  done
}

res_args=() packages=()
while read -r res pkg; do
  [ "$res" != - ] && [ -d "$res" ] && res_args+=(-S "$res")
  packages+=("$pkg")
done < <(unpack "$target/aar-main.txt" "$target/classes")
unpack "$target/aar-test.txt" "$target/test-classes" > /dev/null

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${res_args[@]}" \
  -J "$target/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F "$target/resources.ap_"
