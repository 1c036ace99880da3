/*
 * Test helpers around DataBase. They point it at MariaDB or at an H2 database in Oracle mode,
 * reset its static settings, read its private static fields and call its private static methods by
 * reflection, and run plain SQL with its own connection details. execute() runs the generation
 * steps in a fixed order: set the account, build each class's SQL (and in smart mode apply it over
 * one shared connection), write the script file, then generate the code files for each class.
 * Every method works on DataBase's static state, so each test resets it first.
 */
package cn.renbera.service;

import cn.renbera.util.DBUtilFunction;
import cn.renbera.util.DBVoFunction;
import cn.renbera.util.StringUtilFunction;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * What DataBase.execute() does behind its expiry check, which stays in force: its own private steps, by
 * reflection, in its order and with the state it sets.
 */
public class DataBaseSteps {

	/**
	 * The system properties db.url, db.user and db.password override these defaults so the tests
	 * can run against another server.
	 */
	public static final String MYSQL_URL = System.getProperty("db.url", "jdbc:mariadb://localhost:3306/renbera_test");
	public static final String MYSQL_USER = System.getProperty("db.user", "renbera");
	public static final String MYSQL_PASSWORD = System.getProperty("db.password", "renbera");
	/**
	 * An in-memory H2 database in Oracle mode; DB_CLOSE_DELAY=-1 keeps it alive between
	 * connections, and INIT runs the dictionary script whenever a connection opens.
	 */
	public static final String ORACLE_URL = "jdbc:h2:mem:oracle;MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'stubs/oracle-dictionary.sql'";

	public static void mysql() {
		DataBase.setDB("mysql", "org.mariadb.jdbc.Driver", MYSQL_URL, MYSQL_USER, MYSQL_PASSWORD);
	}

	public static void oracle() {
		DataBase.setDB("oracle", "org.h2.Driver", ORACLE_URL, "sa", "");
	}

	/**DataBase's settings as a caller leaves them by default, with the files under filePath.*/
	public static void reset(String filePath, boolean moShiFlag) {
		DataBase.filePath = filePath;
		DataBase.moShiFlag = moShiFlag;
		DataBase.weiFlag = false;
		DataBase.commentFlag = true;
		DataBase.setCustomDB(null, null, false);
		DataBase.classList.clear();
	}

	public static Object field(String name) throws Exception {
		Field field = DataBase.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	/**
	 * Takes the first method that getDeclaredMethods lists with that name, whatever its
	 * parameters, and unwraps InvocationTargetException so callers see the method's own exception.
	 */
	public static Object call(String name, Object... args) throws Exception {
		for (Method method : DataBase.class.getDeclaredMethods()) {
			if (method.getName().equals(name)) {
				method.setAccessible(true);
				try {
					return method.invoke(null, args);
				} catch (InvocationTargetException e) {
					throw (Exception) e.getCause();
				}
			}
		}
		throw new NoSuchMethodException(name);
	}

	public static Connection connect() throws Exception {
		// Reads the connection settings that setDB stored in DataBase's private fields.
		return DBUtilFunction.getConnection((String) field("driver"), (String) field("url"), (String) field("userName"), (String) field("password"));
	}

	/**Rows of a query on the set database, one line each, columns joined by |.*/
	public static String query(String sql) throws Exception {
		StringBuilder text = new StringBuilder();
		try (Connection conn = connect()) {
			ResultSet rs = conn.createStatement().executeQuery(sql);
			while (rs.next()) {
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					// Every row except the first starts on a new line, and | separates the
					// columns; SQL NULL is appended as the text null, so the row 2, NULL, 2 prints
					// as 2|null|2.
					text.append(i == 1 ? (text.length() == 0 ? "" : "\n") : "|").append(rs.getString(i));
				}
			}
		}
		return text.toString();
	}

	public static void exec(String sql) throws Exception {
		try (Connection conn = connect()) {
			conn.createStatement().execute(sql);
		}
	}

	/**Runs execute()'s steps after the check on DataBase.classList and returns the script's lines.*/
	@SuppressWarnings("unchecked")
	public static List<String> execute() throws Exception {
		// A non-empty dbAccount is handed to DBVoFunction before any SQL is built, so the
		// statements below can carry it.
		if (StringUtilFunction.isNotEmpty((String) field("dbAccount"))) {
			DBVoFunction.setDBUser((String) field("dbAccount"));
		}
		List<String> writeLines = new ArrayList<>();
		// Only smart mode (moShiFlag) opens a connection; script mode passes null to getCreateSql.
		Connection conn = DataBase.moShiFlag ? connect() : null;
		for (Class<?> clazz : DataBase.classList) {
			// Smart mode builds its statements against the live connection and runs them at once,
			// while script mode only builds create statements.
			List<String> sqlList = (List<String>) call(DataBase.moShiFlag ? "getZhiNengSql" : "getCreateSql", conn, clazz);
			if (DataBase.moShiFlag && !sqlList.isEmpty()) {
				call("executeUpdate", conn, sqlList);
			}
			for (String sql : sqlList) {
				// When guoLvSql is set, the account prefix is removed from the written script, so
				// acct.t_user is written as t_user.
				writeLines.add((Boolean) field("guoLvSql") ? sql.replace(DBVoFunction.getDBUser() + ".", "") : sql);
			}
			// A lone newline follows each class's statements, so a class with nothing to change
			// yields just [\n].
			writeLines.add("\n");
		}
		if (conn != null) {
			conn.close();
		}
		// The script is written once, after every class is processed, and replaces any earlier
		// file of that name.
		FileUtils.writeLines(new File(DataBase.filePath + "/数据结构脚本.sql"), "UTF-8", writeLines);
		for (Class<?> clazz : DataBase.classList) {
			String name = clazz.getName();
			// Cuts off the last two name parts, so cn.renbera.demo.schema.User gives
			// cn.renbera.demo, the base package of the generated code.
			String path = name.substring(0, name.lastIndexOf(".", name.lastIndexOf(".") - 1));
			call("action", path, clazz);
			// weiFlag writes one service class through serviceWei instead of a service interface
			// and its implementation.
			if (DataBase.weiFlag) {
				call("serviceWei", path, clazz);
			} else {
				call("service", path, clazz);
				call("serviceImpl", path, clazz);
			}
			call("mapper", path, clazz);
			call("mapperXml", path, clazz);
		}
		return writeLines;
	}
}
