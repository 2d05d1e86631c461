#!/usr/bin/env bash
# Android resource step of the Maven build (generate-sources):
# unpacks the AAR dependencies onto the class path, runs Debian's aapt over src/main/res and the
# libraries' res to make R and target/resources.ap_, and writes Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  if [ "$(id -u)" = 0 ]; then
    (apt-get install -y -qq aapt android-framework-res || { apt-get update -qq && apt-get install -y -qq aapt android-framework-res; }) >/dev/null
  else
    echo "aapt and android-framework-res are needed: apt-get install aapt android-framework-res" >&2; exit 1
  fi
fi
rm -rf "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/test-classes" "$T/aar" "$T/generated-sources/r"

# aapt v1 reads neither <id name=.../>, format= on android: attrs in declare-styleable, nor forward @id refs
fix_res() {
  find "$1" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
  find "$1" -path '*/values*/*.xml' -exec sed -i -E 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' {} +
  find "$1" -path '*/values*/*.xml' -exec sed -i -E 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
  find "$1" -path '*/layout*/*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
}
unpack() { # aar, classes dir
  local aar=$1 out=$2 dir="$T/aar/$(basename "$1" .aar)"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    [ -d "$dir/res" ] && fix_res "$dir/res"
    touch "$dir/.done"
  fi
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
  return 0
}
res_args=(-S src/main/res)
libs=()
for aar in "$T"/aars/*.aar; do
  unpack "$aar" "$T/classes"
  dir="$T/aar/$(basename "$aar" .aar)"
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  [ -s "$dir/R.txt" ] && libs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
# test-only AARs: those of the app are on the class path already (and would hide the stand-ins)
for aar in "$T"/test-aars/*.aar; do [ -f "$aar" ] && [ ! -f "$T/aars/${aar##*/}" ] && unpack "$aar" "$T/test-classes"; done
asset_args=(); [ -d src/main/assets ] && asset_args=(-A src/main/assets)

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  "${res_args[@]}" "${asset_args[@]}" -J "$T/generated-sources/r" -F "$T/resources.ap_"

# each library reads ids from its own R: give it one whose classes extend the app's
R="$T/generated-sources/r/com/melbera/zigzag/R.java"
sed -i -E 's/public static final class/public static class/; s/public final class R/public class R/' "$R"
inner=$(grep -oE 'public static class [a-z_]+' "$R" | awk '{print $4}')
for pkg in $(printf '%s\n' "${libs[@]}" | sort -u); do
  [ "$pkg" = com.melbera.zigzag ] && continue
  d="$T/generated-sources/r/${pkg//.//}"; mkdir -p "$d"
  { echo "package $pkg;"; echo "public final class R {";
    for c in $inner; do echo "  public static final class $c extends com.melbera.zigzag.R.$c {}"; done; echo "}"; } > "$d/R.java"
done

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
PROPS
