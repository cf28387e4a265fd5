#!/usr/bin/env bash
# The Android steps of the Maven build (pom.xml runs it before compiling):
# unpacks the AARs that Maven copied to target/aar, links the app's resources with theirs through
# Debian's aapt into R classes and the resource apk that Robolectric reads, writes Robolectric's
# test_config.properties and compiles the JNI library "testone" for this machine.
# Usage: android-build.sh TARGET_DIR JAVA_HOME
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$1
jdk=$2
out=$target/android

rm -rf "$out"
mkdir -p "$out/classes" "$out/libs" "$out/r" "$out/native" "$out/config/com/android/tools"

resources=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aar/*.aar; do
    dir=$out/libs/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qqo "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'
    fi
    # A library whose R.txt names resources reads them through an R class of its own package.
    if [ -s "$dir/R.txt" ]; then
        [ -d "$dir/res" ] && resources+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
# The framework-res.apk that aapt links against (API 29) lacks android:lStar, which androidx.core
# names; the unpacked copy goes without it. aapt reads <id name="x"/> only as <item type="id">.
sed -i -e '/name="android:lStar"/d' -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|' \
    "$out"/libs/*/res/values/values.xml

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" "${resources[@]}" -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$out/r" -F "$out/resources.ap_"

cat > "$out/config/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.example.PhysiologyMonitor
EOF

gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" \
    -o "$out/native/libtestone.so" "$base/src/main/cpp/testone.c"
