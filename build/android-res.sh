#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs, puts their classes on the class path,
# links the app's resources with the AARs' resources through Debian's aapt (R.java for the app and for each
# library package, and the resource apk that Robolectric loads), and tells Robolectric where they are.
set -euo pipefail
base="$(cd "$(dirname "$0")/.." && pwd)"
t="$base/target"
rm -rf "$t/aars" "$t/aar-res" "$t/generated-sources/r"; mkdir -p "$t/aars"
for a in "$t"/aar-files/*.aar; do unzip -qo "$a" -d "$t/aars/$(basename "$a" .aar)"; done
mkdir -p "$t/aar-res" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"
res=(); pkgs=()
for d in "$t"/aars/*/; do
    n=$(basename "$d")
    for j in "$d"classes.jar "$d"libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$t/classes"
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        # Debian's aapt is older than the AARs' resource syntax: rewrite a copy of their res
        cp -r "$d/res" "$t/aar-res/$n"
        find "$t/aar-res/$n" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e '/<attr name="android:lStar"\s*\/>/d' \
            -e 's#(<attr[^>]*name="android:[^"]*"[^>]*) format="[^"]*"#\1#g' \
            -e 's#(<attr[^>]*) format="[^"]*"([^>]*name="android:[^"]*")#\1\2#g' {} +
        res+=(-S "$t/aar-res/$n")
    fi
    if [ -s "$d/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.ap_"
# androidx.core reads ColorStateListItem_android_lStar (API 31), which Debian's framework lacks and the rewrite
# above dropped: point it at the styleable's own lStar entry, which the app's colour lists leave unset too
find "$t/generated-sources/r" -name R.java -exec sed -i -E \
    's/^(\s*public static (final )?int )ColorStateListItem_lStar(\s*=.*)$/&\n\1ColorStateListItem_android_lStar\3/' {} +
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.example.takecarepetapp
PROPS
