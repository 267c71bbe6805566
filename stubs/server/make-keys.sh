#!/bin/sh
# Makes the stand-in server's TLS keys (nothing binary is kept in the repository).
#   $1/stub-keys/server.p12  key pair; its certificate names every host in stubs/hosts (SAN)
#   $1/stub-keys/trust.p12   trust store holding that certificate, for the client JVM
#   $1/stub-keys/server.pem  the same certificate as PEM (for curl --cacert)
# Both stores use the password "changeit". Nothing is done when the keys are newer than stubs/hosts.
# Usage: stubs/server/make-keys.sh [target-dir]     (default: target)
set -eu
here=$(cd "$(dirname "$0")" && pwd)
hosts="$here/../hosts"
target=${1:-target}
dir="$target/stub-keys"
server="$dir/server.p12"
trust="$dir/trust.p12"
pem="$dir/server.pem"
pass=changeit

if [ -f "$server" ] && [ -f "$trust" ] && [ -f "$pem" ] \
   && [ ! "$hosts" -nt "$server" ] && [ ! "$hosts" -nt "$trust" ]; then
    exit 0
fi

# dns:a,dns:b,... from the second column of every non-comment line
san=$(sed -e 's/#.*//' "$hosts" | awk 'NF >= 2 { for (i = 2; i <= NF; i++) print $i }' \
      | sort -u | sed 's/^/dns:/' | paste -sd, -)
[ -n "$san" ] || { echo "make-keys.sh: no host names in $hosts" >&2; exit 1; }

# runs a keytool command quietly, showing its output only if it fails
quiet() {
    out=$("$@" 2>&1) || { echo "$out" >&2; echo "make-keys.sh: failed: $*" >&2; exit 1; }
}

mkdir -p "$dir"
rm -f "$server" "$trust" "$pem"
quiet keytool -genkeypair -noprompt -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=Clinic stand-in server" -ext "SAN=$san" \
    -storetype PKCS12 -keystore "$server" -storepass "$pass" -keypass "$pass"
quiet keytool -exportcert -rfc -alias stub -keystore "$server" -storetype PKCS12 -storepass "$pass" \
    -file "$pem"
quiet keytool -importcert -noprompt -alias stub -file "$pem" \
    -storetype PKCS12 -keystore "$trust" -storepass "$pass"
echo "make-keys.sh: wrote $server and $trust"
