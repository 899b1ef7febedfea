#!/usr/bin/env bash
# Builds the app's resources (src/main/res) and the PullToRefresh library's with Debian's aapt2.
# The committed R.java stays the app's R: every resource keeps the id it gives (--stable-ids), and
# only the library's R classes are generated, sharing those ids.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/res-compiled $T/r-java $T/generated-sources/r
mkdir -p $T/res-compiled $T/r-java $T/generated-sources/r
awk '/static final class/ { type = $5 }
     type != "styleable" && /public static final int [A-Za-z0-9_]+ = [0-9]+;/ {
       sub(";", "", $7); printf "com.belvavex.newibar0:%s/%s = 0x%08x\n", type, $5, $7 }' \
  src/main/java/com/belvavex/newibar0/R.java > $T/stable-ids.txt
aapt2 compile --dir $T/apklib/res -o $T/res-compiled/library.zip
aapt2 compile --dir src/main/res -o $T/res-compiled/app.zip
aapt2 link -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml -o $T/resources.ap_ \
  --stable-ids $T/stable-ids.txt --auto-add-overlay \
  --java $T/r-java --extra-packages com.handmark.pulltorefresh.library:com.ericssonlabs \
  $T/res-compiled/library.zip -R $T/res-compiled/app.zip
for p in com/handmark/pulltorefresh/library com/ericssonlabs; do
  mkdir -p $T/generated-sources/r/$p
  cp $T/r-java/$p/R.java $T/generated-sources/r/$p/R.java
done
