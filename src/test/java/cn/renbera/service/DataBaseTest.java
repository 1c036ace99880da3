/*
 * Checks DataBase in script mode through DataBaseSteps: the script text for MariaDB and for
 * Oracle, the action, service, mapper and mapper XML sources written under a temporary folder, the
 * errors getCreateSql raises for badly annotated classes, and the account prefix. Each test starts
 * from reset with the temporary folder and script mode, and ends by removing the DBVoFunction
 * account, because DataBase's settings and that account outlive a single test.
 */
package cn.renbera.service;

import static cn.renbera.service.DataBaseSteps.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import cn.renbera.annotation.Lie;
import cn.renbera.annotation.TableName;
import cn.renbera.demo.schema.Role;
import cn.renbera.demo.schema.User;
import cn.renbera.util.DBVoFunction;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**Script mode (job 1), its errors and sub-account names (job 4), behind the expiry check.*/
public class DataBaseTest {

	/**
	 * A fresh folder for each test receives the script and the generated sources, so file checks
	 * never see another test's output.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Each class below breaks one rule that getCreateSql checks, and createSqlRefusesBadEntities
	 * matches each class to its message.
	 */
	@TableName(comment = "无主键")
	static class NoKey {
		@Lie(comment = "名称")
		String name;
	}

	@TableName(comment = "两个主键")
	static class TwoKeys {
		@Lie(comment = "a", isPrimaryKey = true)
		String a;
		@Lie(comment = "b", isPrimaryKey = true)
		String b;
	}

	@TableName(comment = "空备注")
	static class BlankComment {
		/**
		 * A single space counts as an empty comment while commentFlag is on.
		 */
		@Lie(comment = " ", isPrimaryKey = true)
		String code;
	}

	@TableName(comment = "数字主键")
	static class NumericKey {
		/**
		 * Under MySQL a numeric key must be named id; the same class passes once the database is
		 * switched to Oracle.
		 */
		@Lie(comment = "编号", isPrimaryKey = true)
		Long userId;
	}

	static class NoTableName {
	}

	@Before
	public void reset() {
		// Passing false selects script mode, so execute() builds create statements without
		// touching the database.
		DataBaseSteps.reset(folder.getRoot().getPath(), false);
	}

	@After
	public void removeAccount() {
		DBVoFunction.removeDbUser();
	}

	private String read(String path) throws Exception {
		return FileUtils.readFileToString(new File(folder.getRoot(), path), StandardCharsets.UTF_8);
	}

	@Test
	public void scriptModeMysqlWritesTheScriptAndTheCode() throws Exception {
		DataBaseSteps.mysql();
		DataBase.classList.addAll(Arrays.asList(User.class, Role.class));
		DataBaseSteps.execute();
		String script = read("数据结构脚本.sql");
		// User's remark, marked isExclude, is missing, and Role's note, which has no Lie, is
		// missing too; Role's table takes the class name, and title, given no length, becomes
		// VARCHAR(60).
		assertTrue(script, script.contains("create table t_user(\nid  BIGINT  not null auto_increment comment '主键',\n"
				+ "name  VARCHAR(30) comment '姓名',\nage  INT comment '年龄',\nbirth  TIMESTAMP comment '生日',\n"
				+ "primary key (id)\n);\nalter table t_user comment '用户';"));
		assertTrue(script, script.contains("create table Role(\ncode  VARCHAR(20)  not null comment '编码',\n"
				+ "title  VARCHAR(60) comment '名称',\nprimary key (code)\n);\nalter table Role comment '角色';"));
		String action = read("cn/renbera/demo/action/UserAction.java");
		assertTrue(action.contains("@RequestMapping(\"/userAction\")") && action.contains("private UserService userService;"));
		assertTrue(action.contains("import cn.renbera.demo.service.base.UserService;"));
		assertTrue(read("cn/renbera/demo/service/base/UserService.java").contains("public interface UserService {"));
		assertTrue(read("cn/renbera/demo/service/impl/UserServiceImpl.java").contains("param.put(\"id\", request.getParameter(\"id\"));"));
		// Role's key field roleCode is read under its column name code, so the generated code uses
		// column names.
		assertTrue(read("cn/renbera/demo/service/impl/RoleServiceImpl.java").contains("param.put(\"code\", request.getParameter(\"code\"));"));
		String mapper = read("cn/renbera/demo/mapper/UserMapper.java");
		assertTrue(mapper.contains("public interface UserMapper extends SqlMapper<User> {"));
		// The mapper gets deleteById and selectById for the key and selectListByName and
		// deleteByName for name, but no list query for the key.
		assertTrue(mapper.contains("\"DELETE FROM t_user WHERE id=#{param1}\", \"</script>\" })\n\tint deleteById(Long id);"));
		assertTrue(mapper.contains("User selectById(Long id);") && mapper.contains("List<User> selectListByName(String name);"));
		assertTrue(mapper.contains("int deleteByName(String name);") && !mapper.contains("selectListById"));
		assertTrue(read("cn/renbera/demo/mapper/xml/UserMapper.xml").contains("<mapper namespace=\"cn.renbera.demo.mapper.UserMapper\">"));
	}

	@Test
	public void scriptModeOracleWithWeiFlagWritesOneServiceClass() throws Exception {
		DataBaseSteps.oracle();
		DataBase.weiFlag = true;
		DataBase.classList.add(User.class);
		List<String> lines = DataBaseSteps.execute();
		// The Oracle script keeps comments out of the create statement: one comment on table
		// element and one per column, each a separate list element, with NUMBER for Long and
		// Integer and a named PK_ constraint.
		assertEquals(Arrays.asList("create table t_user(\nid  NUMBER  not null,\nname  VARCHAR2(30),\nage  NUMBER,\n"
				+ "birth  TIMESTAMP,\nconstraint PK_t_user primary key (id)\n);", "comment on table t_user is '用户';",
				"comment on column t_user.id is '主键';", "comment on column t_user.name is '姓名';",
				"comment on column t_user.age is '年龄';", "comment on column t_user.birth is '生日';", "\n"), lines);
		assertTrue(read("cn/renbera/demo/service/UserService.java").contains("public class UserService{"));
		assertTrue(read("cn/renbera/demo/action/UserAction.java").contains("import cn.renbera.demo.service.UserService;"));
		// With weiFlag, the base and impl service packages are never written, and the service goes
		// straight into service.
		assertFalse(new File(folder.getRoot(), "cn/renbera/demo/service/base").exists());
		// serviceWei can also be called on its own for a class that is not in classList.
		call("serviceWei", "cn.renbera.demo", Role.class);
		assertTrue(read("cn/renbera/demo/service/RoleService.java").contains("param.put(\"code\", request.getParameter(\"code\"));"));
	}

	/**
	 * getCreateSql's RuntimeException holds the rule's message on its cause, whereas getZhiNengSql
	 * below puts the message on the exception itself.
	 */
	private String error(Class<?> clazz) {
		return assertThrows(RuntimeException.class, () -> call("getCreateSql", null, clazz)).getCause().getMessage();
	}

	@Test
	public void createSqlRefusesBadEntities() throws Exception {
		DataBaseSteps.mysql();
		assertTrue(error(NoKey.class).contains("没有检测到主键"));
		assertTrue(error(TwoKeys.class).contains("只能有一个主键"));
		assertTrue(error(BlankComment.class).contains("comment不能为空"));
		assertTrue(error(NumericKey.class).contains("数字类型主键字段必须叫id"));
		assertTrue(error(NoTableName.class).contains("没有@TableName注解"));
		assertTrue(assertThrows(RuntimeException.class, () -> call("getZhiNengSql", null, NoTableName.class)).getMessage().contains("没有@TableName注解"));
		// With commentFlag off a blank comment is accepted, and under Oracle a numeric key need
		// not be called id, so both calls must finish without throwing.
		DataBase.commentFlag = false;
		call("getCreateSql", null, BlankComment.class);
		DataBaseSteps.oracle();
		call("getCreateSql", null, NumericKey.class);
	}

	@Test
	public void subAccountPrefixesTablesAndBindsItInTheMapper() throws Exception {
		DataBaseSteps.mysql();
		DataBase.setCustomDB("acct", "cn.renbera.util.DBVoFunction", true);
		DataBase.classList.add(User.class);
		// execute hands acct to DBVoFunction but strips it from the script, so getCreateSql,
		// called afterwards, shows the acct. prefix the script leaves out.
		assertTrue(DataBaseSteps.execute().get(0).startsWith("create table t_user("));
		assertTrue(call("getCreateSql", null, User.class).toString().startsWith("[create table acct.t_user("));
		// The generated mapper binds dbUser from DBVoFunction.getDBUser(), so ${dbUser} picks the
		// schema when the SQL runs.
		assertTrue(read("cn/renbera/demo/mapper/UserMapper.java").contains("\"<script>\", \"<bind name='dbUser' "
				+ "value='@cn.renbera.util.DBVoFunction@getDBUser()' />\",\n\t\t\t\"DELETE FROM ${dbUser}.t_user WHERE id=#{param1}\""));
	}
}
