#!/bin/bash
# Needs only the JDK's `jar` and Debian's `aapt`. Args:
# AAR_FILES AAR_DIR CLASSES_DIR MANIFEST APP_RES R_OUT RESOURCE_APK FRAMEWORK_RES
set -euo pipefail
aars=$1; dir=$2; classes=$3; manifest=$4; app_res=$5; r_out=$6; apk=$7; fw=$8
test_only=" monitor "   # classes for the tests only (surefire additionalClasspathElements)
mkdir -p "$dir" "$classes" "$r_out" "$(dirname "$apk")"
# 1. unpack NAME.aar into AAR_DIR/NAME; 2. copy its classes.jar (+ libs/*.jar) into target/classes
for f in "$aars"/*.aar; do
  n=$(basename "$f" .aar); d="$dir/$n"
  [ -f "$d/.stamp" ] && [ ! "$f" -nt "$d/.stamp" ] && continue
  rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f")
  if [[ "$test_only" != *" $n "* ]]; then
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$classes" && jar xf "$j" && rm -rf META-INF)
    done
  fi
  touch "$d/.stamp"
done
# 3. aapt. Library res/ most specific first (the first -S wins a clash); unlisted ones appended.
order="design appcompat-v7 recyclerview-v7 cardview-v7 coordinatorlayout transition support-media-compat support-compat drawee"
libs=(); for n in $order; do [ -d "$dir/$n/res" ] && libs+=("$n"); done
for p in "$dir"/*/res; do n=$(basename "$(dirname "$p")"); [[ " ${libs[*]} " == *" $n "* ]] || libs+=("$n"); done
args=(package -f -m --auto-add-overlay -M "$manifest" -I "$fw" -J "$r_out" -F "$apk" -S "$app_res")
pkgs=()
for n in "${libs[@]}"; do
  [ -n "$(find "$dir/$n/res" -type f -print -quit)" ] || continue
  args+=(-S "$dir/$n/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$dir/$n/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
[ ${#pkgs[@]} -gt 0 ] && args+=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
echo "aapt ${args[*]}"
aapt "${args[@]}"
