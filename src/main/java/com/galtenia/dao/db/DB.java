/*
 * Keeps one shared JDBC connection to the main database, opened lazily from the driver, url,
 * username and password keys of the "db" resource bundle and reopened whenever it is null or
 * closed. The statement helpers all draw on that connection and give scroll-insensitive, read-only
 * statements or result sets. A second connection to another database is built on demand from its
 * own bundle keys. The transaction helpers act on the same shared connection, so closeTrancation
 * must run before the statements that commitTrancation is meant to commit.
 */
package com.galtenia.dao.db;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ResourceBundle;

public class DB {
	/**
	 * The single main connection shared by every caller; getConnection replaces it once it is
	 * closed.
	 */
	private static Connection conn = null;
	private static PreparedStatement pstat = null;
	private static CallableStatement cstat = null;
	private static String url = null;
	private static String username = null;
	private static String password = null;
	private static Connection unicomCon = null;

	static {

		// A missing bundle or key throws MissingResourceException here, which fails initialization
		// of the whole class.
		ResourceBundle rd = ResourceBundle.getBundle("db");
		try {
			Class.forName(rd.getString("driver"));

		} catch (ClassNotFoundException e) {

			// A bad driver is only printed, so the failure surfaces later when getConnection
			// cannot connect.
			System.out.println("驱动加载错误 e = " + e);
		}
		url = rd.getString("url");
		username = rd.getString("username");
		password = rd.getString("password");

	}

	public static CallableStatement prepareCall(String sql) throws SQLException {
		// Kept in the static field so that closeAll can close it later.
		cstat = getConnection().prepareCall(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		return cstat;
	}

	public static PreparedStatement createPstat(String sql) throws SQLException {
		// Not stored, so closeAll never closes it and the caller must.
		return getConnection().prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

	}

	// 查询
	public static ResultSet queryByStatement(String sql) throws SQLException {
		// The Statement is not kept, so the caller must close it through the returned result set.
		Statement stat = getConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		return stat.executeQuery(sql);
	}

	// 创建Connection
	public synchronized static Connection getConnection() throws SQLException {
		// Synchronized so that two threads do not both open a connection when it is missing.
		if (conn == null || conn.isClosed()) {
			conn = DriverManager.getConnection(url, username, password);
		}
		return conn;
	}

	public static Connection getUnicomConnection() throws SQLException {
		// The bundle is read on every call, but the unicom keys are read only when a new
		// connection is needed.
		ResourceBundle rd = ResourceBundle.getBundle("db");
		try {
			if (unicomCon == null || unicomCon.isClosed()) {
				String unicomDriver = rd.getString("unicomDriver");
				String unicomUrl = rd.getString("unicomUrl");
				String unicomUserName = rd.getString("unicomUserName");
				String unicomPassword = rd.getString("unicomPassword");

				try {
					Class.forName(unicomDriver);
				} catch (ClassNotFoundException e) {
					System.out.println("驱动加载错误 e = " + e);
				}
				unicomCon = DriverManager.getConnection(unicomUrl, unicomUserName, unicomPassword);
			}
		} catch (SQLException e) {
				e.printStackTrace();
				System.out.println("生成联通数据库连接失败 e = " + e);
				// Rethrown after logging so the caller still sees the failure.
				throw e;
		}
		return unicomCon;
	}

	/**
	 * Closes the stored statements but leaves the shared connection open; if the first close
	 * throws, the second is skipped.
	 */
	public static void closeAll() {
		try {
			if (pstat != null) {
				pstat.close();
				pstat = null;
			}
			if (cstat != null) {
				cstat.close();
				cstat = null;
			}

		} catch (SQLException e) {
			System.out.println("关闭异常  e=" + e);

		}

	}

	public static void closeTrancation() {
		try {
			// Turns off auto-commit on the shared connection, so later statements on it wait for
			// commitTrancation; errors are only printed.
			getConnection().setAutoCommit(false);
		} catch (SQLException e) {
			
			e.printStackTrace();
		}

	}

	public static void commitTrancation() {
		try {
				
				// Auto-commit stays off afterwards, so later statements start a new transaction.
				getConnection().commit();
			 } catch (SQLException e) {

				e.printStackTrace();
			}

	}

}
