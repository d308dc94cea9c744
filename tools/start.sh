#!/usr/bin/env bash
# Starts the program under Robolectric, its host here (see README "Start"):
#   tools/start.sh                       the launcher activity, as the home screen starts it
#   tools/start.sh <activity class> [key=value | key=int:N | key=long:N | key=bool:B ...]
#                                        that activity with those extras, as the system does for an explicit intent
# It builds what is needed first, starts the web service's replacement on a loopback port, runs the main looper past
# the splash delay, prints the texts the screen and any dialog show, and ends.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -ntp -q test-compile
if [ ! -s target/cp.txt ] || [ pom.xml -nt target/cp.txt ]; then
  mvn -B -ntp -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test
fi
exec java -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/cp.txt)" com.dalnotia.golfshot2.host.Start "$@"
