#!/usr/bin/env bash
# Stand-in for the two carrier gateways' databases: installs MariaDB from Debian's packages where
# it is missing, starts it on this machine and loads stubs/schema.sql. Safe to run again.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v mariadbd >/dev/null 2>&1; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
	service mariadb start
fi
for i in $(seq 30); do
	mariadb-admin ping >/dev/null 2>&1 && break
	sleep 1
done
mariadb < schema.sql
