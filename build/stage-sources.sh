#!/usr/bin/env bash
# Staged build (GUIDE 1): links every file under src/main/java into OUT/staged-src, except the
# first-commit files still named in build/staged-out.txt (those that do not compile yet).
# kotlinc and javac compile OUT/staged-src: an error in staged-src/X is in src/main/java/X.
# usage: stage-sources.sh BASEDIR OUT   (STAGE_ALL=1: every file, to list what the rest still lacks)
set -euo pipefail
BASE=$1
DEST=$2/staged-src
rm -rf "$DEST"
mkdir -p "$DEST"
cd "$BASE/src/main/java"
find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort |
  { grep -v -x -F -f <(if [ "${STAGE_ALL:-}" != 1 ]; then sed -n 's#^src/main/java/##p' "$BASE/build/staged-out.txt"; fi) || true; } |
  while read -r f; do
    mkdir -p "$DEST/$(dirname "$f")"
    ln -s "$BASE/src/main/java/$f" "$DEST/$f"
  done
echo "stage-sources.sh: $(find "$DEST" -type l | wc -l) files in the build"
