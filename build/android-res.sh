#!/bin/bash
# Unpack the AARs copied by maven-dependency-plugin, compile all resources with Debian's aapt
# (app R + one R per library package), and point Robolectric at the result.
set -euo pipefail
T=${1:-target}; rm -rf $T/aar $T/generated-sources/r; mkdir -p $T/generated-sources/r $T/robolectric/com/android/tools
S=(); P=()
for f in $T/aars/*/*.aar; do
  d=$T/aar/$(basename $(dirname $f))/$(basename $f .aar); mkdir -p $d
  unzip -qo $f classes.jar 'libs/*' 'res/*' AndroidManifest.xml -d $d || [ $? = 11 ]  # 11: some pattern absent
  P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
  [ -d $d/res ] && S+=(-S $d/res)
done
# aapt (Android 10) can't read: the <id name=../> shorthand, android:lStar (API 31) in core's styleable (a local
# android_lStar keeps the R field ColorStateListItem_android_lStar), and values-v31+ dirs that use API 31+
# framework resources (material3's dynamic colours).
sed -i -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#' \
  -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#' $T/aar/*/*/res/values/values.xml
rm -rf $T/aar/*/*/res/*-v3[1-9]*
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" --auto-add-overlay --custom-package app \
  --extra-packages $(IFS=:; echo "${P[*]}") -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=app\n' \
  "$PWD/src/main/AndroidManifest.xml" "$(realpath $T)/resources.ap_" > $T/robolectric/com/android/tools/test_config.properties
