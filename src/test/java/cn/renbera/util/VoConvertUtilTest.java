/*
 * Checks that VoConvertUtil turns a User into its field names paired with "table comment-column
 * comment", both as a map and as the first element of a list, and that it rejects a plain Object.
 */
package cn.renbera.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import cn.renbera.demo.schema.User;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**Job 8: an entity's fields with "table comment-column comment".*/
public class VoConvertUtilTest {

	@Test
	public void voToMapGivesTheCommentsOfTheFields() throws Exception {
		Map<String, Object> expected = new HashMap<>();
		expected.put("id", "用户-主键");
		expected.put("name", "用户-姓名");
		expected.put("age", "用户-年龄");
		expected.put("birth", "用户-生日");
		assertEquals(expected, VoConvertUtil.voToMap(new User()));
		assertEquals(expected, VoConvertUtil.voToList(new User()).get(0));
		// A plain Object must throw a RuntimeException rather than give an empty map.
		assertThrows(RuntimeException.class, () -> VoConvertUtil.voToMap(new Object()));
	}
}
