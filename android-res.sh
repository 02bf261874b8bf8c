#!/usr/bin/env bash
# Unpacks the AAR dependencies (copied to target/aar by Maven) and makes R classes with aapt.
set -euo pipefail
t=target; mkdir -p $t/classes $t/generated-sources/r $t/aar-res
S=(); P=()
for a in $t/aar/*.aar; do
  n=$(basename "$a" .aar)
  unzip -p "$a" classes.jar > $t/aar/classes.tmp && unzip -o -q $t/aar/classes.tmp -d $t/classes
  P+=("$(unzip -p "$a" AndroidManifest.xml | grep -o 'package="[^"]*"' | cut -d'"' -f2)")
  if unzip -Z1 "$a" 'res/*' >/dev/null 2>&1; then
    rm -rf $t/aar-res/$n && unzip -o -q "$a" 'res/*' -d $t/aar-res/$n
    find $t/aar-res/$n/res -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    S+=(-S $t/aar-res/$n/res)
  fi
done
rm -f $t/aar/classes.tmp
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  --extra-packages "$(IFS=:; echo "${P[*]}")" -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
