-- Stand-in for the two outside databases that the program writes into: the mobile SMS gateway's
-- (table shortMess) and the Unicom platform's. Only the tables and columns that the code names.
-- Loaded by stubs/mariadb.sh; safe to load again.
CREATE DATABASE IF NOT EXISTS mobile_gateway CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS unicom_platform CHARACTER SET utf8mb4;

CREATE USER IF NOT EXISTS 'shortmsg'@'localhost' IDENTIFIED BY 'shortmsg';
CREATE USER IF NOT EXISTS 'shortmsg'@'127.0.0.1' IDENTIFIED BY 'shortmsg';
GRANT ALL ON mobile_gateway.* TO 'shortmsg'@'localhost', 'shortmsg'@'127.0.0.1';
GRANT ALL ON unicom_platform.* TO 'shortmsg'@'localhost', 'shortmsg'@'127.0.0.1';

CREATE TABLE IF NOT EXISTS mobile_gateway.shortMess (
	ORGADDR VARCHAR(32),
	SVCNUM VARCHAR(32),
	CONTENT TEXT,
	SENDER VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS unicom_platform.t_dxpt_tmimstaskrecordmiddle (
	id VARCHAR(32) PRIMARY KEY,
	content TEXT,
	infotype VARCHAR(16),
	phone VARCHAR(32),
	creater VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS unicom_platform.t_mims_task (
	id INT
);

-- Columns in the order in which Unicom.sendTemp's INSERT ... VALUES fills them.
CREATE TABLE IF NOT EXISTS unicom_platform.t_mims_taskrecord_todo (
	id INT,
	task_id INT,
	phone VARCHAR(32),
	infotype VARCHAR(16),
	target_table VARCHAR(64),
	content TEXT,
	create_time DATETIME,
	state INT,
	update_time DATETIME,
	type VARCHAR(16),
	flag1 INT,
	flag2 INT,
	flag3 INT,
	flag4 INT,
	flag5 INT
);
