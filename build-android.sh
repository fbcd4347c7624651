#!/usr/bin/env bash
# Called by the Maven build (generate-sources): unpacks the AARs that maven-dependency-plugin copied,
# puts their classes on the class paths, runs Debian's aapt for R and the resources apk, and writes
# Robolectric's test_config.properties. Arguments: the project folder, framework-res.apk.
set -euo pipefail
cd "$1"
framework_res=$2
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r

unpack() { # $1: folder of AARs, $2: where their classes go
    find "$1" -name '*.aar' | sort | while read -r aar; do
        dir=${aar%.aar}
        if [ ! -d "$dir" ]; then mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"; fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
        done
        true
    done
}
unpack $t/aars $t/classes
unpack $t/test-aars $t/test-classes

# Each library's resources and package; the support library's res stay out (their attributes clash
# with AndroidX's), while their R classes come from the identical AndroidX resources.
res_args=(-S src/main/res)
packages=""
for manifest in $(find $t/aars -name AndroidManifest.xml | sort); do
    dir=$(dirname "$manifest")
    package=$(grep -o 'package="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2)
    packages="$packages:$package"
    case "$dir" in
        */com/android/support/*) ;;
        *) [ -d "$dir/res" ] && res_args+=(-S "$dir/res") ;;
    esac
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework_res" \
    "${res_args[@]}" --extra-packages "${packages#:}" \
    -J $t/generated-sources/r -F $t/resources.ap_

cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.galbevia.dailyexpense
EOF
