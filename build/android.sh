#!/usr/bin/env bash
# Android part of the Maven build (generate-sources): the unpacked AARs' classes into target/classes,
# their res/ (with aapt v1's three rewrites) and src/main/res linked by aapt into R and resources.ap_,
# the native stand-ins in stubs/native built with gcc (.cpp with g++), and Robolectric's
# test_config.properties.
set -euo pipefail
base=$1 target=$2 framework=$3
aars=$target/aar res=$target/aar-res gen=$target/generated-sources/r
mkdir -p "$target/classes" "$res" "$gen" "$target/native" "$target/test-classes/com/android/tools"

sources=() packages=(com.naviguy.necc com.ht.map_display com.lantetro.api com.tc.tar)
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar) dir=$aars/$(basename "$aar" .aar)/
    [ "$aar" -nt "$dir" ] && rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    [ "$name" = monitor ] && continue   # androidx.test, on the test class path only
    for jar in "$dir"classes.jar "$dir"libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        rm -rf "${res:?}/$name" && cp -r "$dir/res" "$res/$name"
        find "$res/$name" -path '*/values*/*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
        find "$res/$name" -path '*/layout*/*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
        sources+=(-S "$res/$name")
    fi
    pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" 2>/dev/null | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${sources[@]}" \
    "${assets[@]}" -I "$framework" -J "$gen" -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
for c in "$base"/stubs/native/*.c "$base"/stubs/native/*.cpp; do
    [ -f "$c" ] || continue
    libs=$(sed -n -E 's#^// link: (.*)#\1#p' "$c")
    compiler=gcc; [ "${c##*.}" = cpp ] && compiler=g++
    $compiler -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$target/native/lib$(basename "${c%.*}").so" "$c" $libs
done

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.telvalix.ciie
PROPS
