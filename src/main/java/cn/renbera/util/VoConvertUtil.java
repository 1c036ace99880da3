/*
 * Builds a sample JSON-ready map from an entity by reflection, for front-end developers: each
 * declared field name maps to a text joined from the class's TableName comment and the field's Lie
 * comment. Field values are never read, and inherited fields are not included. voToList wraps the
 * single map in a one-element list.
 */
package cn.renbera.util;

import cn.renbera.annotation.Lie;
import cn.renbera.annotation.TableName;
import cn.renbera.annotation.ZhuShi;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ZhuShi("生成带注释的json报文,供前端人员使用")
public class VoConvertUtil {

	@ZhuShi("<div>实体转list-Json报文</div>" + "<div>vo:实体类</div>")
	public static List<Map<String, Object>> voToList(Object vo) throws Exception {
		List<Map<String, Object>> list = new ArrayList<>();
		list.add(voToMap(vo));
		return list;
	}

	@ZhuShi("<div>实体转map-Json报文</div>" + "<div>vo:实体类</div>")
	public static Map<String, Object> voToMap(Object vo) throws Exception {
		Map<String, Object> map = new HashMap<>();
		Class<? extends Object> clazz = vo.getClass();
		TableName annotation = clazz.getAnnotation(TableName.class);
		// Without TableName on the class, no map is built at all.
		if (annotation == null) {
			throw new RuntimeException("实体类上没有TableName注解，无法转换");
		}
		String tableName = annotation.comment();
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			String lieName = null;
			if (field.isAnnotationPresent(Lie.class)) {
				Lie column = field.getAnnotation(Lie.class);
				if (column.isExclude()) {
					continue;
				}
				lieName = column.comment();
			}
			// A field without Lie still appears with a null column text, e.g. table comment "user"
			// gives "user-null"; fields marked isExclude are skipped.
			map.put(field.getName(), tableName + "-" + lieName);
		}
		return map;
	}
}
