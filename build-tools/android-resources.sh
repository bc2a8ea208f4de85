#!/usr/bin/env bash
# Unpacks the AndroidX and ACRA AARs that Maven copied into target/aars (their classes onto the
# class path), compiles the app's resources with theirs through Debian's aapt into R and a
# resource APK, and writes the config through which Robolectric finds the app.
# Usage: build-tools/android-resources.sh <framework-res.apk>
set -euo pipefail
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
resdirs=()
packages=(com.norrodor.common.permissions com.norrodor.contextmenu com.norrodor.Toasted app.toast app.resids app.permissions)
for aar in "$T"/aars/*.aar; do
    [ -e "$aar" ] || continue
    dir="$T/aars/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    # META-INF/services stays: ACRA finds its collectors, plugins and senders through it.
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*.version' 'META-INF/*.kotlin_module'
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        resdirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" -A src/main/assets \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/ck47pro.ap_" --extra-packages "$extra"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/ck47pro.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.norrodor.ck47pro
PROPS
