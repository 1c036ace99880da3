/*
 * Registers a mapper interface extending SqlMapper<User> with a MyBatis Configuration on an
 * unpooled MariaDB source, then drives insert, update, select and delete through it and checks the
 * table with DataBaseSteps.query after each group of steps. The SelectProvider methods get their
 * SQL from SqlFactory at call time, while the Delete and Select methods carry fixed script SQL.
 * The table is dropped and rebuilt first, so ids start at 1 and row dumps can be compared as text.
 */
package cn.renbera.mapper;

import static cn.renbera.service.DataBaseSteps.exec;
import static cn.renbera.service.DataBaseSteps.query;
import static org.junit.Assert.assertEquals;

import cn.renbera.demo.schema.User;
import cn.renbera.service.DataBaseSteps;
import cn.renbera.service.SqlFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.datasource.unpooled.UnpooledDataSource;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.junit.Test;

/**Job 6: a mapper as DataBase generates it, registered with MyBatis against MariaDB.*/
public class SqlMapperTest {

	/**
	 * insert, insertExt, update, updateExt and deleteBy are called on the mapper but not declared
	 * here, so they come from SqlMapper.
	 */
	public interface UserMapper extends SqlMapper<User> {
		@SelectProvider(method = "selectByParam", type = SqlFactory.class)
		User selectByParam(Class<User> class1, Map<String, Object> param);

		@SelectProvider(method = "selectListByParam", type = SqlFactory.class)
		List<User> selectListByParam(Class<User> class1, Map<String, Object> param);

		@Delete(value = { "<script>", "DELETE FROM t_user WHERE name=#{param1}", "</script>" })
		int deleteByName(String name);

		@Select(value = { "<script>", "SELECT * FROM t_user WHERE id=#{param1}", "</script>" })
		User selectById(Long id);

		@Select(value = { "<script>", "SELECT * FROM t_user WHERE name=#{param1}", "</script>" })
		List<User> selectListByName(String name);
	}

	/**
	 * Sets remark, which User marks isExclude; the table has no remark column, so an insert that
	 * tried to write it would fail.
	 */
	private static User user(Long id, String name, Integer age) {
		User user = new User();
		user.id = id;
		user.name = name;
		user.age = age;
		user.remark = "excluded";
		return user;
	}

	/**
	 * Arguments alternate key and value; an odd count throws on the last key when it reads past
	 * the end of the array.
	 */
	private static Map<String, Object> param(Object... keysAndValues) {
		Map<String, Object> param = new HashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			param.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return param;
	}

	@Test
	public void crudThroughSqlMapper() throws Exception {
		// Points DataBaseSteps.exec and query at the same database that the mapper's data source
		// uses.
		DataBaseSteps.mysql();
		exec("drop table if exists t_user");
		exec("create table t_user(id int auto_increment primary key, name varchar(30), age int, birth timestamp null)");
		Configuration configuration = new Configuration(new Environment("test", new JdbcTransactionFactory(),
				new UnpooledDataSource("org.mariadb.jdbc.Driver", DataBaseSteps.MYSQL_URL, DataBaseSteps.MYSQL_USER, DataBaseSteps.MYSQL_PASSWORD)));
		configuration.addMapper(UserMapper.class);
		// openSession(true) autocommits, so query, which opens its own connection, sees each
		// change at once.
		try (SqlSession session = new SqlSessionFactoryBuilder().build(configuration).openSession(true)) {
			UserMapper mapper = session.getMapper(UserMapper.class);
			String rows = "select id, name, age from t_user order by id";
			assertEquals(1, mapper.insert(user(null, "a", 1)));
			// The empty name comes back as null in row 2, so insertExt writes no value for it, and
			// insertExt also fills the generated id 2 back into the object.
			User second = user(null, "", 2);
			mapper.insertExt(second);
			assertEquals(Long.valueOf(2), second.id);
			mapper.insert(user(null, "c", 3));
			assertEquals("1|a|1\n2|null|2\n3|c|3", query(rows));
			// update writes the empty name as an empty string (row 1 shows 1||1) and leaves age
			// unchanged because it is null; updateExt keeps row 2's name null and sets its age to
			// 5.
			assertEquals(1, mapper.update(user(1L, "", null), "id"));
			mapper.updateExt(user(2L, "", 5), "id");
			assertEquals("1||1\n2|null|5\n3|c|3", query(rows));
			// The conditions are combined with AND: name c with age 3 finds row 3, and name c with
			// age 5 finds nothing and returns null.
			assertEquals(Long.valueOf(3), mapper.selectByParam(User.class, param("name", "c", "age", 3)).id);
			assertEquals(null, mapper.selectByParam(User.class, param("name", "c", "age", 5)));
			assertEquals(1, mapper.selectListByParam(User.class, param("age", 5)).size());
			assertEquals("c", mapper.selectById(3L).name);
			// Only row 1 holds an empty-string name, because row 2's null does not match name=''.
			assertEquals(1, mapper.selectListByName("").size());
			assertEquals(1, mapper.deleteBy(User.class, "id", 2));
			assertEquals(1, mapper.deleteByName("c"));
			assertEquals("1||1", query(rows));
		}
	}
}
