#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, called by pom.xml.
#   resources: unpacks the AARs that copy-dependencies put in target/aars (classes into
#              target/classes, test AARs into target/test-classes), runs Debian's aapt over the app's
#              and the AARs' resources (R.java for every package, a resource apk) and writes the
#              test_config.properties through which Robolectric finds the app. stubs/res holds the
#              resources of the stand-in libraries in stubs/. The app is packaged
#              as Android's debug variant packages it: a copy of the manifest with
#              android:debuggable="true" (src/main's manifest does not claim it).
#   natives:   gathers the Linux OpenCV natives (org.bytedeco) into target/natives, with
#              libopencv_java4.so, the name OpenCVLoader.initDebug() loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

resources() {
    rm -rf "$T/aar" "$T/generated-sources/r"
    mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/debug"
    local res_dirs=() packages=()
    for aar in "$T"/aars/*.aar "$T"/test-aars/*.aar; do
        [ -f "$aar" ] || continue
        local name dir out
        name=$(basename "$aar" .aar)
        dir="$T/aar/$name"
        out="$T/classes"
        case "$aar" in "$T"/test-aars/*) out="$T/test-classes" ;; esac
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$out" 2>/dev/null
        done
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res_dirs+=("$dir/res")
        fi
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    done
    sed 's/<application/<application android:debuggable="true"/' src/main/AndroidManifest.xml > "$T/debug/AndroidManifest.xml"
    local args=(package -f -m --auto-add-overlay -M "$T/debug/AndroidManifest.xml" -S src/main/res -S stubs/res)
    # The stand-in libraries in stubs/ get their R as an AAR's classes do.
    packages+=(com.youyi.yyviewsdklibrary)
    # Most dependent first: design and appcompat overlay the support libraries they build on.
    for order in design appcompat recyclerview swipe glide; do
        for d in "${res_dirs[@]}"; do
            case "$d" in *"$order"*) args+=(-S "$d") ;; esac
        done
    done
    for d in "${res_dirs[@]}"; do
        case "$d" in *design*|*appcompat*|*recyclerview*|*swipe*|*glide*) ;; *) args+=(-S "$d") ;; esac
    done
    local extra
    extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
    aapt "${args[@]}" -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
    cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/$T/debug/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.lanvezo.xjcimgtrack
EOF
}

natives() {
    rm -rf "$T/natives"
    mkdir -p "$T/natives"
    find "$T/natives-jar" -name '*.so*' -exec cp -f {} "$T/natives/" \;
    ln -sf libopencv_java.so "$T/natives/libopencv_java4.so"
}

"$1"
