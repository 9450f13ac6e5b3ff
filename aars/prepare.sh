#!/bin/bash
# Unpacks the AARs copied into target/libs, merges every classes.jar and jar into target/libs.jar
# (androidx classes win over the support library's copies), links the app's resources with aapt2
# against Debian's framework-res.apk into target/resources.ap_ and R.java (target/gen), and writes
# the config Robolectric reads (target/test-config).
set -euo pipefail
cd target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf aar merged gen compiled test-config && mkdir -p aar merged gen compiled assets test-config/com/android/tools
packages=()
for lib in libs/com.android.support.support-compat-28.0.0.aar $(ls libs/* | grep -v support-compat); do
  name=$(basename "$lib")
  case "$lib" in
    *.aar)
      mkdir -p "aar/$name" && (cd "aar/$name" && jar xf "../../$lib")
      [ -f "aar/$name/classes.jar" ] && (cd merged && jar xf "../aar/$name/classes.jar")
      if [ -d "aar/$name/res" ] && [ -s "aar/$name/R.txt" ]; then
        aapt2 compile --dir "aar/$name/res" -o "compiled/$name.zip"
        packages+=("$(grep -o 'package="[^"]*"' "aar/$name/AndroidManifest.xml" | cut -d'"' -f2)")
      fi ;;
    *) (cd merged && jar xf "../$lib") ;;
  esac
done
rm -rf merged/META-INF/*.SF merged/META-INF/*.RSA merged/META-INF/versions merged/module-info.class
jar cf libs.jar -C merged .
aapt2 compile --dir ../../src/main/res -o compiled/app.zip
aapt2 link -o resources.ap_ -I "$FRAMEWORK" --manifest ../../src/main/AndroidManifest.xml \
  $(for z in compiled/*.aar.zip; do echo -R "$z"; done) -R compiled/app.zip --auto-add-overlay \
  --java gen --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > test-config/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$(realpath ../../src/main/AndroidManifest.xml)
android_resource_apk=$(realpath resources.ap_)
android_merged_assets=$(realpath assets)
android_custom_package=com.lorrevel.zlvpn
PROPS
