/*
 * Calls SqlFactory's SQL builders directly with maps keyed param1, param2 and so on, the way
 * MyBatis names the arguments of a multi-argument call, and compares the returned SQL after
 * collapsing whitespace. It checks that missing id names, null classes and unknown columns are
 * refused, that isExclude fields are left out, that fields are bound by name while columns are
 * written by name, the account prefix, and TO_DATE wrapping of date strings under Oracle.
 * SqlFactory.DB_TYPE and the DBVoFunction account are static, so they are restored after every
 * test.
 */
package cn.renbera.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import cn.renbera.annotation.Lie;
import cn.renbera.annotation.TableName;
import cn.renbera.demo.schema.Role;
import cn.renbera.demo.schema.User;
import cn.renbera.util.DBVoFunction;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/**The SQL that SqlFactory gives SqlMapper (job 6), without a database.*/
public class SqlFactoryTest {

	private final SqlFactory factory = new SqlFactory();

	/**
	 * The table name already carries a schema part, and the account prefix is not added to it.
	 */
	@TableName(comment = "别的库", name = "hr.t_job")
	static class Job {
		/**
		 * The column job_title differs from the field title, so the SQL writes the column and
		 * binds the field.
		 */
		@Lie(comment = "职位", name = "job_title")
		String title;
	}

	@After
	public void reset() {
		DBVoFunction.removeDbUser();
		// DB_TYPE is static; setting it back to mysql keeps the Oracle test from affecting later
		// ones.
		SqlFactory.DB_TYPE = "mysql";
	}

	/**
	 * Keys follow argument order, so para(Role.class, "code", "a") gives param1=Role.class,
	 * param2="code" and param3="a".
	 */
	private static Map<String, Object> para(Object... params) {
		Map<String, Object> para = new HashMap<>();
		for (int i = 0; i < params.length; i++) {
			para.put("param" + (i + 1), params[i]);
		}
		return para;
	}

	/**
	 * Turns every run of whitespace, newlines included, into one space, so layout does not affect
	 * the comparisons.
	 */
	private static String sql(String text) {
		return text.replaceAll("\\s+", " ");
	}

	@Test
	public void missingIdFieldNameOrClassIsRefused() {
		// An empty, null or unknown id field name is refused for update and updateExt, and a null
		// class is refused for deleteBy and selectListByParam.
		assertThrows(IllegalArgumentException.class, () -> factory.update(para(new User(), "")));
		assertThrows(IllegalArgumentException.class, () -> factory.updateExt(para(new User(), null)));
		assertThrows(IllegalArgumentException.class, () -> factory.update(para(new User(), "uid")));
		assertThrows(IllegalArgumentException.class, () -> factory.updateExt(para(new User(), "uid")));
		assertThrows(IllegalArgumentException.class, () -> factory.deleteBy(para(null, "id", 1)));
		assertThrows(IllegalArgumentException.class, () -> factory.selectListByParam(para(null, null)));
	}

	@Test
	public void columnsNoFieldHasAreRefused() throws Exception {
		// A column name carrying extra SQL matches no field and is refused, while a known column
		// is bound as #{param3}, the position of its value.
		assertThrows(IllegalArgumentException.class, () -> factory.deleteBy(para(User.class, "id or 1=1", 1)));
		assertThrows(IllegalArgumentException.class, () -> factory.selectByParam(para(User.class, Collections.singletonMap("x", 1))));
		assertThrows(IllegalArgumentException.class, () -> factory.selectListByParam(para(User.class, Collections.singletonMap("x", 1))));
		assertEquals("DELETE FROM Role WHERE (code=#{param3})", sql(factory.deleteBy(para(Role.class, "code", "a"))));
	}

	@Test
	public void excludedFieldsAreLeftOutAndFieldNamesBind() throws Exception {
		User user = new User();
		user.id = 1L;
		user.name = "a";
		user.remark = "x";
		// The null age and birth and the excluded remark are left out, so only id and name are
		// inserted.
		assertEquals("INSERT INTO t_user (id, name) VALUES (#{param1.id}, #{param1.name})", sql(factory.insert(para(user))));
		// update sets each non-null field other than the key and puts the key in WHERE.
		assertEquals("UPDATE t_user SET name=#{param1.name} WHERE (id=#{param1.id})", sql(factory.update(para(user, "id"))));
		Job job = new Job();
		job.title = "a";
		assertEquals("INSERT INTO hr.t_job (job_title) VALUES (#{param1.title})", sql(factory.insert(para(job))));
		assertEquals("UPDATE hr.t_job WHERE (job_title=#{param1.title})", sql(factory.updateExt(para(job, "job_title"))));
	}

	@Test
	public void theAccountPrefixesTableNamesWithoutADot() throws Exception {
		DBVoFunction.setDBUser("acct");
		// With the account acct set, the plain name t_user gets acct., while hr.t_job, which
		// already has a dot, stays as it is.
		assertEquals("SELECT * FROM acct.t_user", sql(factory.selectByParam(para(User.class, null))));
		assertEquals("SELECT * FROM hr.t_job", sql(factory.selectListByParam(para(Job.class, null))));
	}

	@Test
	public void oracleDatesBecomeToDate() throws Exception {
		SqlFactory.DB_TYPE = "oracle";
		// A string with date and time gets the long TO_DATE format, a date alone gets YYYY-MM-DD,
		// and a Date object is bound unchanged.
		assertEquals("SELECT * FROM t_user WHERE (birth=TO_DATE(#{param2.birth},'YYYY-MM-DD HH24:MI:SS'))",
				sql(factory.selectByParam(para(User.class, Collections.singletonMap("birth", "2026-01-02 03:04:05")))));
		assertEquals("SELECT * FROM t_user WHERE (birth=TO_DATE(#{param2.birth},'YYYY-MM-DD'))",
				sql(factory.selectListByParam(para(User.class, Collections.singletonMap("birth", "2026-01-02")))));
		assertEquals("SELECT * FROM t_user WHERE (birth=#{param2.birth})",
				sql(factory.selectByParam(para(User.class, Collections.singletonMap("birth", new java.util.Date())))));
	}
}
