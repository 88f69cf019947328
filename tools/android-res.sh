#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources:  android-res.sh <basedir> <build dir>
# 1. copies stubs/ to <build>/stubs-src, less stubs/start (the start runs on the test classpath)
# 2. unpacks every <build>/aar-files/*.aar (put there by dependency:copy-dependencies) into <build>/aars/<name>/
# 3. merges each AAR's classes.jar (+ libs/*.jar) into <build>/classes, so kotlinc/javac/surefire see them
# 4. runs Debian's aapt once: R.java for the app and com.calnovo.sdk, then each AAR's R with its own
#    symbols (tools/gen-r.awk), plus <build>/resources.apk for Robolectric's binary resource mode
# 5. writes com/android/tools/test_config.properties for Robolectric
set -euo pipefail
basedir=$1 build=$2
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
aars=$build/aars gen=$build/generated-sources/r
# start from an empty target/classes every build: kapt must not see stale classes of this project
rm -rf "$build/classes" "$build/stubs-src" "$gen"
mkdir -p "$aars" "$gen" "$build/classes" "$build/test-classes/com/android/tools"
cp -r "$basedir/stubs" "$build/stubs-src" && rm -rf "$build/stubs-src/start"

res_args=() packages=()
for aar in "$build"/aar-files/*.aar; do
  dir=$aars/$(basename "$aar" .aar)
  if [[ ! -f $dir/AndroidManifest.xml || $aar -nt $dir/AndroidManifest.xml ]]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" 'classes.jar' 'libs/*' 'res/*' 'R.txt' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
    # aapt (v1) can't read two things newer AGP writes into AAR values: <id name=".."/> and
    # format="..." on a reference to a framework attr inside <declare-styleable>
    if [[ -d $dir/res ]]; then
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
    fi
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [[ -f $jar ]] && unzip -q -o "$jar" -x 'META-INF/MANIFEST.MF' -d "$build/classes"
  done
  if [[ -d $dir/res ]]; then
    res_args+=(-S "$dir/res")
    packages+=("$dir")
  fi
done

# aapt (v1) fails on an @id/x used before its @+id/x within AAR layouts: pre-declare every id
mkdir -p "$build/aar-ids/values"
{ echo '<resources>'
  cat "$aars"/*/res/layout*/*.xml 2>/dev/null | grep -o '@+id/[A-Za-z0-9_]*' | sort -u | sed 's#@+id/\(.*\)#  <item type="id" name="\1"/>#'
  echo '</resources>'; } > "$build/aar-ids/values/ids.xml"
res_args+=(-S "$build/aar-ids")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$basedir/src/main/AndroidManifest.xml" \
  -I "$framework" \
  -S "$basedir/src/main/res" "${res_args[@]}" \
  --extra-packages com.calnovo.sdk \
  --output-text-symbols "$build" \
  -J "$gen" \
  -F "$build/resources.apk"

for dir in "${packages[@]}"; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  [[ -f $dir/R.txt ]] || continue
  mkdir -p "$gen/${pkg//.//}"
  awk -v pkg="$pkg" -f "$basedir/tools/gen-r.awk" "$build/R.txt" "$dir/R.txt" > "$gen/${pkg//.//}/R.java"
done

cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$basedir/src/main/AndroidManifest.xml
android_resource_apk=$build/resources.apk
android_custom_package=com.audiencemedia.app494
PROPS
