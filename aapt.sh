#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars: their classes go to target/classes, their resources
# are linked with the app's into target/res.ap_, and R.java is written for each package.
set -e
cd "$(dirname "$0")"
t=target; mkdir -p $t/generated-sources/r $t/classes/com/android/tools
res=(); pk=()
for a in $t/aars/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  [ -d "$d/res" ] || continue
  # core-splashscreen's values-v31 names attributes that Debian's framework-res.apk (API 29) lacks
  rm -rf "$d/res/values-v31"
  # nor core's android:lStar, which came with API 31
  find "$d/res" -path '*/values*/*.xml' -exec sed -i '/<attr name="android:lStar"\/>/d' {} +
  # aapt 1 reads neither a format on a framework attribute that a library redeclares, nor the short <id> tag
  find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's/<attr format="[a-z|]+" name="android:([a-zA-Z_]+)"/<attr name="android:\1"/g; s/<id name="([^"]+)"[ ]*\/>/<item type="id" name="\1"\/>/g' {} +
  res+=(-S "$d/res"); pk+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pk[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/res.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.dratara.survey.cam\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/res.ap_" > $t/classes/com/android/tools/test_config.properties
