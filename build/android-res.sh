#!/bin/sh
# Maven's generate-sources step: unpacks the AARs (classes onto the class path, res for aapt), links all resources
# with Debian's aapt into target/resources.ap_ and the R classes, and tells Robolectric where they are.
set -e
cap=node_modules/@capacitor/android/capacitor/src/main
rm -rf target/aar/x target/generated-sources/r target/classes target/test-classes
mkdir -p target/aar/x target/classes target/test-classes/com/android/tools target/generated-sources/r target/assets
res="" pkgs=""
for dir in main test; do
  for aar in target/aar/$dir/*.aar; do
    x=target/aar/x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$x"
    out=target/classes; [ $dir = test ] && out=target/test-classes
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $out; done
    [ $dir = test ] && continue
    [ -d "$x/res" ] && res="$res -S $x/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml")
    # The checked-in androidx.coordinatorlayout.R stays the only R of its package.
    [ -s "$x/R.txt" ] && [ "$pkg" != androidx.coordinatorlayout ] && pkgs="$pkgs:$pkg"
  done
done
# aapt v1 reads ids declared the aapt2 way as <item type="id">.
find target/aar/x -path '*/res/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
cp -r $cap/assets/. src/main/assets/. target/assets/
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $cap/res $res \
  -A target/assets -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_ \
  -J target/generated-sources/r --custom-package com.getcapacitor.android --extra-packages "${pkgs#:}"
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=target/resources.ap_
android_merged_manifest=src/main/AndroidManifest.xml
android_merged_assets=target/assets
android_custom_package=com.ixritia.flousi
PROPS
