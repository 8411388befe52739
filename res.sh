#!/usr/bin/env bash
# Run by Maven: "list" lists the libraries to fetch; then this unpacks them and makes R with aapt.
set -e
mkdir -p target/r && cd target
if [ "$1" = list ]; then
  x=androidx c=androidx.compose l=androidx.lifecycle:lifecycle t=androidx.test
  for a in $x.activity:activity{,-compose}:1.9.3 $x.arch.core:core-runtime:2.2.0 \
    $c.animation:animation{,-core}-android:1.7.6 $c.foundation:foundation{,-layout}-android:1.7.6 \
    $c.material:material-ripple-android:1.7.6 $c.material3:material3-android:1.3.1 \
    $c.runtime:runtime{,-saveable}-android:1.7.6 \
    $c.ui:ui{,-geometry,-graphics,-text,-unit,-util,-tooling-preview,-test,-test-junit4}-android:1.7.6 \
    $x.core:core{,-ktx}:1.13.1 $x.customview:customview-poolingcontainer:1.0.0 $x.emoji2:emoji2:1.3.0 \
    $l-{runtime,runtime-compose,viewmodel,viewmodel-compose}-android:2.8.7 $l-viewmodel-savedstate:2.8.7 \
    $x.navigation:navigation-{common,compose,runtime}:2.8.5 $x.room:room-runtime:2.6.1 \
    $x.savedstate:savedstate:1.2.1 $x.sqlite:sqlite{,-framework}:2.4.0 $x.tracing:tracing:1.0.0 \
    $t:monitor:1.8.0 $t:core:1.7.0 $t.ext:junit:1.3.0 $t.espresso:espresso-{core,idling-resource}:3.7.0
  do echo "$a:aar:compile"; done > aars.txt
  for a in $x.annotation:annotation-jvm:1.8.1 $x.collection:collection-jvm:1.4.4 $x.room:room-common:2.6.1 \
    $x.arch.core:core-common:2.2.0 $x.lifecycle:lifecycle-common-jvm:2.8.7 org.jetbrains.kotlin:kotlin-stdlib:2.0.21 \
    org.jetbrains.kotlinx:kotlinx-coroutines-{android,core-jvm,test-jvm}:1.7.3 \
    org.hamcrest:hamcrest-library:1.3
  do echo "$a:jar:compile"; done >> aars.txt
  exit
fi
S=() P=
for f in aar/*.jar; do unzip -qo "$f" -d classes; done
for f in aar/*.aar; do
  d=${f%.aar}; unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes
  [ -d "$d/res" ] && S+=(-S "$d/res")
  P+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
done
sed -i 's/<id /<item type="id" /; /<attr name="android:lStar"\/>/d' aar/*/res/values/values.xml
aapt package -f -m -J r -F app.apk -M ../src/main/AndroidManifest.xml --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${S[@]}" --extra-packages "${P:1}"
javac -nowarn -d classes $(find r -name '*.java')
