#!/usr/bin/env bash
# Compiles the app's and the libraries' resources with Debian's aapt (run by Maven in generate-sources):
# unpacks each AAR, puts its classes into target/classes, makes R and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r

# -I: the framework's manifest and resource table, taken out of android-all 14 (Debian's framework-res lacks lStar)
if [ ! -f $T/framework/android.zip ]; then
  (cd $T/framework && unzip -qo android-all-14.jar AndroidManifest.xml resources.arsc && zip -q android.zip AndroidManifest.xml resources.arsc)
fi

packages=()
res_args=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes
    if [ -d "$dir/res" ]; then
      # aapt 1 reads none of these newer forms
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
      find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
  fi
  if [ -d "$dir/res" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I $T/framework/android.zip --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_
