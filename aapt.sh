#!/bin/bash
# ライブラリの aar を展開してクラスを target/classes へ置き、
# Debian の aapt で R クラスと Robolectric 用のリソース apk を作る。
# pom.xml の generate-sources から、プロジェクトのルートで呼ばれる。
set -euo pipefail

FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
target=$PWD/target
# --dir は Java 21 以降の jar にある。
jar=${JAVA_HOME:+$JAVA_HOME/bin/}jar

rm -rf "$target/aar-unpacked" "$target/generated-sources/r"
mkdir -p "$target/aar-unpacked" "$target/generated-sources/r" "$target/classes" \
    "$target/test-classes/com/android/tools"

resources=(-S src/main/res)
packages=()
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar-unpacked/$name
    "$jar" --extract --file "$aar" --dir "$dir"

    # androidx.test は Robolectric が使う: テストのクラスパスにのみ置く。
    classes=$target/classes
    case "$name" in androidx.test.*) classes=$target/test-classes ;; esac
    for lib in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$lib" ] && "$jar" --extract --file "$lib" --dir "$classes"
    done

    # material のリソースは cardview のものを要し、cardview と lifecycle-runtime の R は
    # コミット済みで番号を保つ。
    case "$name" in
        androidx.test.*|com.google.android.material.*|androidx.cardview.*|androidx.lifecycle.lifecycle-runtime-*) continue ;;
    esac
    [ -d "$dir/res" ] || continue

    # Debian の aapt は <id name="…"/> を知らない。
    find "$dir/res" -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
    resources+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    "${resources[@]}" \
    -I "$FRAMEWORK_RES" \
    --custom-package jp.co.evbelio.android.plus_theme \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"

# Robolectric にマニフェストとリソース apk を渡す。
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=jp.co.evbelio.android.plus_theme
EOF
