#!/usr/bin/env bash
# Build steps Maven has no plugin for: unpacks the aar dependencies onto the class paths and
# compiles the Android resources with Debian's aapt (resources); makes the stand-in server's
# HTTPS key when it is missing (key <file>).
set -euo pipefail
cd "$(dirname "$0")/.."
target=target

if [ "$1" = key ]; then
    [ -f "$2" ] && exit 0
    mkdir -p "$(dirname "$2")"
    keytool -genkeypair -keyalg RSA -keysize 2048 -validity 3650 -alias localhost \
        -dname CN=localhost -ext san=dns:localhost,ip:127.0.0.1 -storetype PKCS12 \
        -keystore "$2" -storepass changeit -keypass changeit >/dev/null 2>&1
    exit 0
fi

framework=/usr/share/android-framework-res/framework-res.apk
aars=$target/aars
work=$aars/unpacked
apk=$target/resources.ap_
# Up to date: nothing in the resources or the manifest is newer than the compiled resources.
if [ -f "$apk" ] && [ -d "$target/classes/androidx" ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml -newer "$apk" | head -1)" ]; then
    exit 0
fi
rm -rf "$work" && mkdir -p "$work" "$target/classes" "$target/test-classes"

unpack() { # aar, classes dir
    local name dir
    name=$(basename "$1" .aar)
    dir=$work/$name
    mkdir -p "$dir"
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    echo "$dir"
}

res_args=()
packages=()
for aar in "$aars"/all/*.aar; do
    name=$(basename "$aar")
    if [ -f "$aars/main/$name" ]; then
        dir=$(unpack "$aar" "$target/classes")
    else
        dir=$(unpack "$aar" "$target/test-classes")
        continue
    fi
    case "$name" in support-*|animated-vector-drawable-*) continue ;; esac
    if [ -d "$dir/res" ] && [ -s "$dir/R.txt" ]; then
        # aapt1 does not take the <id name="x"/> shorthand
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

gen=$target/generated-sources/r
mkdir -p "$gen"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res_args[@]}" -J "$gen" ${extra:+--extra-packages "$extra"} \
    -F "$apk"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' \
    "$PWD/$apk" "$PWD/src/main/AndroidManifest.xml" > "$config/test_config.properties"
