#!/usr/bin/env bash
# Unpacks the AARs, pins the view ids of com.brabebex.sodexo.ViewIds in res/values/public.xml,
# and makes R (for the app and every AAR package) and the resources.ap_ that Robolectric loads.
set -e
base=$1; out=$2
cd "$out"; mkdir -p classes generated-sources/r gen-res/values
for f in aar-files/*.aar; do n=$(basename "$f" .aar); mkdir -p aar/$n; unzip -qo "$f" -d aar/$n; done
for j in aar/*/classes.jar aar/*/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d classes -x 'META-INF/*'; done
# ViewIds: "name = value;" both in declarations and in its static block
{ echo '<resources>'; grep -oE '(int )?[A-Za-z_][A-Za-z0-9_]* = [0-9]+;' "$base/src/main/java/com/brabebex/sodexo/ViewIds.java" \
  | sed -E 's/^int //; s/ = / /; s/;$//' | while read -r n v; do printf '  <item type="id" name="%s"/>\n  <public type="id" name="%s" id="0x%08x"/>\n' "$n" "$n" "$v"; done
  echo '</resources>'; } > gen-res/values/public.xml
S=''; P=''
for d in aar/*/; do [ -d $d/res ] || continue; S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"; done
aapt package -f -m -J generated-sources/r -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" -S gen-res $S \
  --auto-add-overlay --extra-packages "com.brabebex.sodexo.plusapplication:com.garvaren.wiapush$P" \
  -I /usr/share/android-framework-res/framework-res.apk $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) -F resources.ap_
mkdir -p test-classes/com/android/tools
printf 'android_resource_apk=%s/resources.ap_\nandroid_merged_manifest=%s/src/main/AndroidManifest.xml\n' "$out" "$base" > test-classes/com/android/tools/test_config.properties
