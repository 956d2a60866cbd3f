#!/bin/bash
# Starts the Eclipse IDE with the S3D plug-in (building it first if needed) on $DISPLAY.
# Usage: ./run-eclipse.sh [workspace folder]   (default: ~/s3d-workspace)
# The S3D configuration file, S3D.conf.xml, is read and written in the folder it is started from.
# The jobs that run commands open gnome-terminal: it gets a UTF-8 locale, a D-Bus session
# (one is started when there is none) and the stand-in programs of stubs/bin on its PATH.
home=$(cd "$(dirname "$0")" && pwd)
[ -f "$home/target/eclipse/plugins/marte2UC.ui.jar" ] || mvn -B -q -f "$home/pom.xml" package || exit 1
export LANG=C.UTF-8 PATH="$home/stubs/bin:$PATH"
launch=(java -jar "$home/target/eclipse/plugins/org.eclipse.equinox.launcher.jar"
	-configuration "$home/target/eclipse/configuration" -data "${1:-$HOME/s3d-workspace}" -consoleLog -nosplash)
if [ -z "$DBUS_SESSION_BUS_ADDRESS" ]; then
	exec dbus-run-session -- "${launch[@]}"
fi
exec "${launch[@]}"
