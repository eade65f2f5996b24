#!/bin/sh
# Explode the AARs Maven copied to target/aar/{compile,test}/, put their classes on the class path,
# run aapt over app + library resources, and point Robolectric at the result.
# Called by Maven (generate-sources) as: sh build-res.sh <app package>
set -eu
JAR=${JAR:-jar}
# x ARCHIVE DIR: extract (unzip when installed: ~5 s faster than ~70 `jar` JVM starts)
x() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && "$JAR" xf "$1"); fi; }
PKG=$1
B=${BUILD_DIR:-$(pwd)/target}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
rm -rf "$B/aars" "$B/generated-sources/r"
mkdir -p "$B/classes" "$B/test-classes/com/android/tools" "$B/generated-sources/r"

S=""; X=""
for scope in compile test; do
  out=$B/classes; [ $scope = test ] && out=$B/test-classes
  for aar in "$B/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d=$B/aars/$(basename "$aar" .aar)
    mkdir -p "$d" && x "$aar" "$d"
    # classes.jar (+ any libs/*.jar) -> target/classes or target/test-classes
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && x "$j" "$out"
    done
    [ $scope = test ] && continue
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && S="$S -S $d/res"
    if [ -s "$d/R.txt" ]; then            # the library's code uses its own R class
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
      case ":$X:" in *":$p:"*) ;; *) X="$X:$p" ;; esac
    fi
  done
done

set -x
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  -I "$FRAMEWORK" -J "$B/generated-sources/r" --extra-packages "${X#:}" \
  -F "$B/resources.ap_"
set +x

cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_custom_package=$PKG
PROPS
