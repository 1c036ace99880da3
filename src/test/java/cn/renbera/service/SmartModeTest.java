/*
 * Runs DataBase in smart mode, which builds statements against the live database and applies them.
 * It runs first for User and then for UserV2 on the same t_user table, and reads the database's
 * own dictionary views to check the resulting columns, types and comments. The MariaDB test also
 * checks that an existing row survives, that a run with nothing to change yields only the newline
 * separator, and that a narrowed id is widened again. The Oracle-mode test repeats the steps on
 * H2, and a third test puts the table under an account's schema.
 */
package cn.renbera.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static cn.renbera.service.DataBaseSteps.exec;
import static cn.renbera.service.DataBaseSteps.query;

import cn.renbera.annotation.Lie;
import cn.renbera.annotation.TableName;
import cn.renbera.demo.schema.User;
import cn.renbera.util.DBVoFunction;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**Smart mode on MariaDB (job 2) and on the Oracle stand-in (job 3), with sub-accounts (job 4), behind the expiry check.*/
public class SmartModeTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**The table of User, changed: comments, a length, a type, a new column, and no birth.*/
	@TableName(comment = "用户表", name = "t_user")
	static class UserV2 {
		@Lie(comment = "编号", isPrimaryKey = true)
		Long id;
		@Lie(comment = "姓名", length = 50)
		String name;
		/**
		 * age changes from Integer to String, so the column must become varchar(60) and still keep
		 * the value 31.
		 */
		@Lie(comment = "年龄")
		String age;
		@Lie(comment = "邮箱", length = 80)
		String email;
	}

	@Before
	public void reset() {
		// Passing true selects smart mode, so execute() opens a connection and applies what it
		// builds.
		DataBaseSteps.reset(folder.getRoot().getPath(), true);
	}

	@After
	public void removeAccount() {
		DBVoFunction.removeDbUser();
	}

	private List<String> run(Class<?> clazz) throws Exception {
		// classList is static, so clearing it first keeps each run to the one class.
		DataBase.classList.clear();
		DataBase.classList.add(clazz);
		return DataBaseSteps.execute();
	}

	@Test
	public void mysqlCreatesTheTableThenAppliesTheChanges() throws Exception {
		DataBaseSteps.mysql();
		exec("drop table if exists t_user");
		String columns = "select column_name, column_type, extra, column_comment from information_schema.columns"
				+ " where table_schema = database() and table_name = 't_user' order by ordinal_position";
		assertTrue(run(User.class).get(0).startsWith("create table t_user("));
		assertEquals("id|bigint(20)|auto_increment|主键\nname|varchar(30)||姓名\nage|int(11)||年龄\nbirth|timestamp||生日", query(columns));
		exec("insert into t_user(name, age) values ('a', 31)");
		// None of the returned statements names birth, yet afterwards the columns are id, name,
		// age and email, and the existing row keeps its values, with 31 now held as text.
		assertFalse(run(UserV2.class).toString().contains("birth"));
		assertEquals("id|bigint(20)|auto_increment|编号\nname|varchar(50)||姓名\nage|varchar(60)||年龄\nemail|varchar(80)||邮箱", query(columns));
		assertEquals("1|a|31|null", query("select * from t_user"));
		assertEquals("用户表", query("select table_comment from information_schema.tables where table_schema = database() and table_name = 't_user'"));
		// A second run with nothing to change returns only the newline that execute adds after
		// each class.
		assertEquals("[\n]", run(UserV2.class).toString());
		// Narrowing id to int by hand checks that a later run widens it back to bigint and keeps
		// auto_increment.
		exec("alter table t_user modify id int auto_increment comment '编号'");
		run(UserV2.class);
		assertEquals("id|bigint(20)|auto_increment|编号", query(columns).split("\n")[0]);
	}

	@Test
	public void oracleCreatesTheTableThenAppliesTheChanges() throws Exception {
		DataBaseSteps.oracle();
		exec("drop table if exists t_user");
		// Unquoted names are stored in upper case, which is why the dictionary queries use T_USER.
		String columns = "select column_name, data_type, data_length from user_tab_columns where table_name = 'T_USER'";
		String comments = "select comments from user_col_comments where table_name = 'T_USER' and column_name in ('ID', 'EMAIL') order by column_name";
		assertTrue(run(User.class).get(0).startsWith("create table t_user("));
		assertEquals("ID|NUMBER|22\nNAME|VARCHAR2|30\nAGE|NUMBER|22\nBIRTH|TIMESTAMP|11", query(columns));
		// With BIRTH in place of EMAIL the query returns BIRTH then ID in name order, so the
		// second line is id's comment.
		assertEquals("主键", query(comments.replace("'EMAIL'", "'BIRTH'")).split("\n")[1]);
		exec("insert into t_user(id, name, age) values (1, 'a', 31)");
		// Changing age from NUMBER to VARCHAR2 goes through a temporary column new_temp, and the
		// row check below shows that 31 survives.
		assertTrue(run(UserV2.class).contains("alter table t_user add new_temp NUMBER;"));
		assertEquals("ID|NUMBER|22\nNAME|VARCHAR2|50\nAGE|VARCHAR2|60\nEMAIL|VARCHAR2|80", query(columns));
		assertEquals("邮箱\n编号", query(comments));
		assertEquals("1|a|31|null", query("select * from t_user"));
		assertEquals("用户表", query("select comments from user_tab_comments where table_name = 'T_USER'"));
	}

	/**
	 * Both tables, unprefixed and prefixed, are dropped first so that neither run finds a table
	 * left behind. The first run creates the table in the account's schema, which the tables query
	 * counts, and the second run finds nothing to change.
	 */
	private void subAccount(String account, String tables) throws Exception {
		DataBase.setCustomDB(account, "cn.renbera.util.DBVoFunction", true);
		exec("drop table if exists t_user");
		exec("drop table if exists " + account + ".t_user");
		assertTrue(run(User.class).get(0).startsWith("create table t_user("));
		assertEquals("1", query(tables));
		assertEquals("[\n]", run(User.class).toString());
	}

	@Test
	public void subAccountsOwnTheTables() throws Exception {
		DataBaseSteps.mysql();
		subAccount("renbera_acct", "select count(*) from information_schema.tables where table_schema = 'renbera_acct' and table_name = 't_user'");
		DataBaseSteps.oracle();
		// Makes sure the acct schema exists before the table is put in it; if not exists lets this
		// run again on the same in-memory database.
		exec("create schema if not exists acct");
		subAccount("acct", "select count(*) from all_tables where owner = 'ACCT' and table_name = 'T_USER'");
	}
}
