#!/usr/bin/env bash
# Run by the Maven build (generate-sources): puts the classes of the AARs that Maven copied into
# target/aar on the class paths, then compiles src/main/res with Debian's aapt into the R classes
# of the app and of each library with resources, and the resource APK that Robolectric reads.
set -e
t=target framework=$1
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res='' packages=''
for aar in $t/aar/*/*/*.aar; do
    d=${aar%.aar}
    rm -rf $d && unzip -qo $aar -d $d
    case $aar in $t/aar/test/*) out=$t/test-classes ;; *) out=$t/classes ;; esac
    for jar in $d/classes.jar $d/libs/*.jar; do
        [ -f $jar ] && unzip -qo $jar -d $out -x 'META-INF/*'
    done
    if [ -d $d/res ]; then
        # aapt 10 knows no <id> tag in values
        grep -rl '<id name=' $d/res | xargs -r sed -i 's|<id name=\("[^"]*"\)\s*/>|<item type="id" name=\1/>|g'
        res="$res -S $d/res"
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
        # the sources hold androidx.lifecycle.process.R
        [ $package = androidx.lifecycle.process ] || packages=$packages:$package
    fi
done
aapt package -f -m --auto-add-overlay -I $framework -M src/main/AndroidManifest.xml -S src/main/res $res \
    --custom-package com.dorrivio.imageeditor --extra-packages ${packages#:} \
    -J $t/generated-sources/r -F $t/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.dorrivio.imageeditor\n' \
    $PWD/$t/resources.ap_ $PWD/src/main/AndroidManifest.xml > $t/test-classes/com/android/tools/test_config.properties
