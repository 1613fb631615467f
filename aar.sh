#!/bin/bash -e
# Puts the AARs' classes, resources and R classes where Maven and Robolectric find them.
cd target
mkdir -p res gen test-classes/com/android/tools
for a in dependency/*.aar; do
  d=res/$(basename $a)
  unzip -qo $a -d $d
  unzip -qn $d/classes.jar -d classes
  p=$p:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)
  [ -d $d/res ] && s="$s -S $d/res"
done
sed -i 's|<id name=\("[^"]*"\) */>|<item type="id" name=\1/>|' res/*/res/values/*.xml
m=$PWD/../src/main/AndroidManifest.xml
aapt package -f -m --auto-add-overlay -M $m $s --extra-packages ${p#:} -J gen -F app.ap_ \
  -I /usr/share/android-framework-res/framework-res.apk
javac -d classes $(find gen -name R.java)
printf "android_resource_apk=$PWD/app.ap_\nandroid_merged_manifest=$m\n" > test-classes/com/android/tools/test_config.properties
