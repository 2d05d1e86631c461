#!/usr/bin/env bash
# Starts the app with no device: the server stand-in (stubs/server) as a program on this machine,
# then the app under Robolectric (AppStart) with the settings that point it at that server. It
# opens the splash, follows it to the feed and prints what the feed shows.
set -euo pipefail
cd "$(dirname "$0")/.."
PORT=${PORT:-8080}
KEY=${VIDEO_KEY:-local-video-key}
command -v ffmpeg >/dev/null || { apt-get update -qq && apt-get install -y -qq ffmpeg; }
log=$(mktemp)
java stubs/server/LocalServer.java "$PORT" target/server-data "$KEY" > "$log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
until grep -q listening "$log"; do kill -0 $server 2>/dev/null || { cat "$log"; exit 1; }; sleep 0.5; done
cat "$log"
base=http://localhost:$PORT
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
  -Dremoteconfig.mainLink=$base/api/ -Dremoteconfig.videoMainLink=$base/media/ \
  -Dremoteconfig.mainmediaLink=$base/media/ -Dremoteconfig.video_key="$KEY" \
  -Dhttp.proxyHost=localhost -Dhttp.proxyPort="$PORT"
