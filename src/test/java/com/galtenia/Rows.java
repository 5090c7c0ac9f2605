package com.galtenia;

import com.galtenia.dao.db.DB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads rows back for the tests, through DB: one string a row, its columns joined by '|'.
 */
public class Rows {

	/** Content unique to this run, so that rows of earlier runs are never read. */
	public static String unique(String content) {
		return content + System.nanoTime();
	}

	public static List<String> mobile(String sql, String param) throws SQLException {
		return read(DB.getConnection(), sql, param);
	}

	public static List<String> unicom(String sql, String param) throws SQLException {
		return read(DB.getUnicomConnection(), sql, param);
	}

	private static List<String> read(Connection con, String sql, String param) throws SQLException {
		List<String> rows = new ArrayList<>();
		try (PreparedStatement ps = con.prepareStatement(sql)) {
			ps.setString(1, param);
			try (ResultSet rs = ps.executeQuery()) {
				int columns = rs.getMetaData().getColumnCount();
				while (rs.next()) {
					StringBuilder row = new StringBuilder(rs.getString(1));
					for (int i = 2; i <= columns; i++) {
						row.append('|').append(rs.getString(i));
					}
					rows.add(row.toString());
				}
			}
		}
		return rows;
	}
}
