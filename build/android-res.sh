#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes in target/classes, rewrites their
# resources into a form Debian's aapt (v1) reads, and links them with the app's resources:
# R classes for the app and each library, and the resource apk that Robolectric loads.
# Usage: android-res.sh AAR_DIR TARGET_DIR
set -euo pipefail
aars=$1
target=$2
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }

classes=$target/classes
gen=$target/generated-sources/r
work=$aars/unpacked
mkdir -p "$classes" "$gen" "$work"

stamp=$work/.stamp
if [ ! -f "$stamp" ] || [ -n "$(find "$aars" -maxdepth 1 -name '*.aar' -newer "$stamp")" ]; then
    rm -rf "${work:?}"/*
    for aar in "$aars"/*.aar; do
        name=$(basename "$aar" .aar)
        dir=$work/$name
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF'
        done
        if [ -d "$dir/res" ]; then
            # aapt v1 knows no API 30+ qualifiers, and its framework (API 29) no android:lStar: a
            # plain attr keeps the R field name that core's code reads.
            find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)$' -exec rm -rf {} +
            find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
                -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
                -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
            find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
        fi
    done
    touch "$stamp"
fi

args=()
packages=()
for dir in "$work"/*/; do
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    if [ -f "$dir/AndroidManifest.xml" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${args[@]}" "${assets[@]}" \
    -I "$framework" \
    --extra-packages "$extra" \
    -J "$gen" -F "$target/resources.apk"

props=$target/generated-test-resources/com/android/tools
mkdir -p "$props"
printf 'android_resource_apk=%s\nandroid_custom_package=com.nextgen\n' "$target/resources.apk" > "$props/test_config.properties"
