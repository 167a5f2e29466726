#!/usr/bin/env bash
# Run by Maven (antrun, generate-sources): unpacks the AARs that dependency:copy-dependencies put in
# target/aar-files; each build starts from their classes alone in target/classes (Maven puts no AAR on a
# class path). Debian's aapt makes the resource APK for Robolectric and R.txt, from which build/r.py
# writes R for the app's packages and every AAR's package.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGES=qsbk.app.core:qsbk.app.live:qsbk.app.message:qsbk.app.pay:qsbk.app.feed:qsbk.app.ovo:qsbk.app.stream
mkdir -p $T/generated-sources/r
# the sources that are in the build: src/main/java less not-built.txt, and the stand-ins in stubs/
python3 build/sources.py . $T "${2:-not-built.txt}"
stamp=$( (cd $T/aar-files && ls -l --time-style=+%s; cat "$OLDPWD/build/prepare.sh") | md5sum)
if [ "$(cat $T/aar/.done 2>/dev/null)" != "$stamp" ]; then
  rm -rf $T/aar $T/aar-classes && mkdir -p $T/aar $T/aar-classes
  for f in $T/aar-files/*.aar; do
    n=$(basename "$f" .aar); d=$T/aar/$n
    mkdir -p "$d" && unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && { unzip -qo "$j" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' -d $T/aar-classes || [ $? -eq 11 ]; }
    done
    # forms the Android 10 aapt does not read
    for v in "$d"/res/values*/*.xml; do
      [ -f "$v" ] || continue
      sed -i -E -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="android:lStar"\s*/>##g' "$v"
    done
  done
  echo "$stamp" > $T/aar/.done
fi
# every build starts from the AARs' classes alone, so that no class of an earlier build is seen
rm -rf $T/classes && cp -a $T/aar-classes $T/classes
# aapt2 let AAR layouts name an id before it is declared; the Android 10 aapt needs each one declared
mkdir -p $T/aar-ids/values
{ echo '<resources>'; cat $T/aar/*/res/layout*/*.xml 2>/dev/null | grep -oE '@\+?id/[A-Za-z0-9_]+' | sed -E 's#@\+?id/##' | sort -u |
  sed 's#.*#<item type="id" name="&"/>#'; echo '</resources>'; } > $T/aar-ids/values/ids.xml
res=(); [ -d src/main/res ] && res=(-S src/main/res)
for d in $T/aar/*/; do [ -d "$d/res" ] && res+=(-S "$d/res"); done
res+=(-S $T/aar-ids)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/generated-sources/r $T/r-aapt && mkdir -p $T/generated-sources/r $T/r-aapt
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK "${res[@]}" "${assets[@]}" \
  -J $T/r-aapt --output-text-symbols $T -F $T/resources.ap_
python3 build/r.py $T $T/generated-sources/r qsbk.app.remix:$APP_PACKAGES
