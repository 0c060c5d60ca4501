#!/bin/bash
# Run by Maven (generate-sources): unpacks the AARs' classes into target/classes, copies src/main/java to
# target/src less the files named in build-excludes.txt, and links the app's and the libraries' resources
# with Debian's aapt against the Android 10 framework, which writes R for the app and every library package.
set -e
cd "$(dirname "$0")"
T=$(realpath -m "${1:-target}")
for f in $T/aars/*.aar; do n=$(basename "$f" .aar); mkdir -p $T/aar/$n; (cd $T/aar/$n && unzip -qo "$f" classes.jar "res/*" AndroidManifest.xml 2>/dev/null || true); done
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
for j in $T/aar/*/classes.jar; do (cd $T/classes && unzip -qo "$j"); done
# old aapt reads <item type="id"> only
grep -rlE '<id name=' $T/aar/*/res/values* 2>/dev/null | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
rm -rf $T/src && mkdir -p $T/src
cp -rp src/main/java/. $T/src/
grep -vE '^\s*(#|$)' build-excludes.txt | (cd $T/src && xargs -r rm -f)
S=""; P=""
for d in $T/aar/*; do
  [ -d "$d/res" ] && S="$S -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && P="$P:$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $S --extra-packages "${P#:}" \
  -J $T/generated-sources/r -F $T/app.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.qualavik.ighcompact3
P
