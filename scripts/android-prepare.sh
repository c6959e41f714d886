#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here (run by exec-maven-plugin in generate-sources):
# unpack the AARs that maven-dependency-plugin copied to target/aars, put their classes on the class
# paths, make R (the app's and each library's) and the resource apk with Debian's aapt, and write
# Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/aar"

res_args=(-S src/main/res)
packages=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  case "$name" in androidx.test.*) dest="$T/test-classes" ;; *) dest="$T/classes" ;; esac
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qqo "$jar" -x "META-INF/*" -d "$dest" || [ $? -eq 11 ]; fi
    done
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [ "$dest" = "$T/classes" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# The viewpagerindicator apklib: its sources are built with the app (see pom.xml), its res linked here.
vpi="$T/vpi"
if [ ! -f "$vpi/.done" ]; then
  rm -rf "$vpi"; mkdir -p "$vpi"
  unzip -qo "$T"/aars/com.viewpagerindicator.library-*.apklib -d "$vpi"
  touch "$vpi/.done"
fi
# Only the CirclePageIndicator (and its interface) is built: the rest is unused, and IcsLinearLayout
# does not compile against API 35.
mkdir -p "$T/vpi-src/com/viewpagerindicator"
cp "$vpi"/src/com/viewpagerindicator/{CirclePageIndicator,PageIndicator}.java "$T/vpi-src/com/viewpagerindicator/"
res_args+=(-S "$vpi/res")
packages+=(com.viewpagerindicator)

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" \
  -F "$T/resources.ap_"
# aapt writes a Manifest.java for the <permission>; the first commit's own one is built instead.
rm -f "$T/generated-sources/r/com/solrizo/solrizo/Manifest.java"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.solrizo.solrizo
PROPS
