/*
 * Builds SQL strings for SqlMapper's provider annotations with MyBatis's SQL builder, reading
 * entities by reflection. Each method takes the MyBatis parameter map through the positional keys
 * param1 to param3. It resolves the table with tableName and the columns through Lie annotations
 * or field names, and it emits #{...} placeholders so MyBatis binds the values. The static DB_TYPE
 * switches the select builders into an Oracle mode that wraps date values in TO_DATE. It is shared
 * by all instances and read on every call.
 */
package cn.renbera.service;

import cn.renbera.annotation.Lie;
import cn.renbera.annotation.TableName;
import cn.renbera.util.DBVoFunction;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.apache.ibatis.jdbc.SQL;

public class SqlFactory {

    /**
     * MyBatis also exposes every mapper argument under these positional names, and that is how
     * each provider reads its inputs.
     */
    private final static String PARAM1 = "param1";
    private final static String PARAM2 = "param2";
    private final static String PARAM3 = "param3";
    private final static String TO_DATE = "TO_DATE(#{param2.";// TO_DATE(#{sysdate},'YYYY-MM-DD')
    private final static String YYYY_MM_DD = "},'YYYY-MM-DD')";
    private final static String YYYY_MM_DD_HH24_MI_SS = "},'YYYY-MM-DD HH24:MI:SS')";
    private final static String PARAM_1 = "#{param1.";
    private final static String PARAM_2 = "#{param2.";
    private final static String YOU_KUO_HAO = "}";
    private final static String DENG_HAO = "=";
	private final static String ORACLE = "oracle";
    
	/**
	 * Any value other than "oracle" takes the path that validates keys with checkColumn. Because
	 * the field is public and static, a change affects every later call.
	 */
	public static String DB_TYPE ="mysql";

	/**
	 * Strings of length 19 or 10 are wrapped in TO_DATE. Date objects, null and strings of any
	 * other length are bound directly.
	 */
	private String getOracleDate(String key,Object object) {
		String value = null;
        if(object == null || object instanceof Date) {
        	value =  PARAM_2+key+YOU_KUO_HAO;
        }else {
        	String date = object.toString();
        	// A value shaped like YYYY-MM-DD HH24:MI:SS has 19 characters and gets the time
        	// format. One shaped like YYYY-MM-DD has 10 and gets the date-only format.
        	if(date.length() == 19) {
        		value =  TO_DATE+key+YYYY_MM_DD_HH24_MI_SS;
        	}else if(date.length() == 10) {
        		value = TO_DATE+key+YYYY_MM_DD;
        	}else {
        		value =  PARAM_2+key+YOU_KUO_HAO;
        	}
        }
        return value;
	}

	/**
	 * Walks the superclasses and matches a field name or Lie name, ignoring case, and returns the
	 * column name: the Lie name, or else the field name. Names are concatenated into the SQL, so
	 * only names that match a field get through.
	 */
	private String checkColumn(Class<?> class1, String name) {
		// The search stops before Object, and the first match in the most derived class wins.
		for (Class<?> c = class1; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				Lie lie = field.getAnnotation(Lie.class);
				if (name.equalsIgnoreCase(field.getName()) || (lie != null && name.equalsIgnoreCase(lie.name()))) {
					return lie != null && lie.name().length() != 0 ? lie.name() : field.getName();
				}
			}
		}
		// Unknown names fail here, before any SQL is built.
		throw new IllegalArgumentException("字段不存在:" + name);
	}

	/**
	 * A class named Order with database user APP becomes APP.Order, while a TableName name such as
	 * sys.orders already has a dot and stays unchanged.
	 */
	private String tableName(Class<?> class1){
		String tableName = class1.getSimpleName(); // 获取 类名
		// 判断类对象 class1 是否存在指定的注解 TableName
		if (class1.isAnnotationPresent(TableName.class)) {
			// 获取指定注解对象
			TableName tableNameObj = class1.getAnnotation(TableName.class);
			// 判断 name属性值 是否有效
			if (tableNameObj.name() != null && tableNameObj.name().length() != 0) {
				tableName = tableNameObj.name();
			}
		}
		String dbUser = DBVoFunction.getDBUser();
		if(dbUser != null && dbUser.length() != 0) {
			if(tableName.indexOf(".") == -1) {
				tableName = DBVoFunction.getDBUser()+"."+tableName;
			}
		}
		return tableName;
	}
	/**
	 *
	 * @param para 参数
	 * @return
	 */
	public String insert(Map<String, Object> para) throws IllegalAccessException {
//		获取对应注解的属性
		Object t = para.get(PARAM1);
		// Only fields declared by the entity's own class are read, so inherited fields are never
		// inserted.
		Class<? extends Object> class1 = t.getClass();
		SQL sql = new SQL();
		sql.INSERT_INTO(tableName(class1));
		Field[] fields = class1.getDeclaredFields();
		String columnName;
		String columnValue;
		for (Field field : fields) {
			if(field.isAnnotationPresent(Lie.class)){
				Lie lie = field.getAnnotation(Lie.class);
				//过滤要排除的字段
				if(lie.isExclude()){
					continue;
				}
				// An empty Lie name falls back to the field name, the same as an unannotated
				// field.
				if((lie.name().length() == 0)){
					columnName = field.getName();
				}
				else{
					columnName = lie.name();
				}
			}
			else{
				columnName = field.getName();
			}
			// This lets private entity fields be read.
			field.setAccessible(true);
			Object obj = field.get(t);
			// Null values and empty strings are left out, so those columns are not inserted. The
			// placeholder uses the field name as the property path.
			if(obj != null){
				// Example: remark = "" is skipped, while remark = "x" gives VALUES(remark,
				// #{param1.remark}).
				if(obj instanceof String){
					if(obj.toString().length() == 0){
						continue;
					}else{
						columnValue = PARAM_1+field.getName()+YOU_KUO_HAO;
					}
				}else{
					columnValue = PARAM_1+field.getName()+YOU_KUO_HAO;
				}
				sql.VALUES(columnName,columnValue);
			}
		}
		return sql.toString();
	}

	/**
	 *
	 * @param para 参数
	 * @return
	 */
	public String update(Map<String, Object> para) throws IllegalAccessException {
//		获取对应注解的属性
		Object obj = para.get(PARAM1);
		// The id field name is required. It is later compared, ignoring case, with column names,
		// not field names.
		String idFieldName = (String) para.get(PARAM2);
		if(idFieldName == null || idFieldName.length() == 0) {
			throw new IllegalArgumentException("idFieldName-id字段名不能为空");
		}
		Class<? extends Object> class1 = obj.getClass();
		SQL sql = new SQL();
		sql.UPDATE(tableName(class1));
		Field[] fields = class1.getDeclaredFields();
		String columnName;
		String columnValue;
		boolean isPrimaryKey;
		boolean hasId = false;
		for (Field field : fields) {
			// The flag is reset for every field, so an earlier primary key does not carry over.
			isPrimaryKey = false;
			if (field.isAnnotationPresent(Lie.class)) {
				Lie lie = field.getAnnotation(Lie.class);
				//过滤要排除的字段
				if(lie.isExclude()){
					continue;
				}
				if(lie.isPrimaryKey()){
					isPrimaryKey = true;
				}
				if ((lie.name().length() == 0)) {
					columnName = field.getName();
				} else {
					columnName = lie.name();
				}
			} else {
				columnName = field.getName();
			}
			// Example: field userName with Lie name user_name gives user_name=#{param1.userName},
			// used either as the SET item or as the WHERE condition.
			columnValue = columnName+DENG_HAO+PARAM_1+field.getName()+YOU_KUO_HAO;
			// The id column always becomes the WHERE condition, whatever its value. Other
			// primary-key columns are never set. Without an id column the update is refused.
			if(columnName.equalsIgnoreCase(idFieldName)){
				sql.WHERE(columnValue);
				hasId = true;
			}
			else if(isPrimaryKey){
				continue;
			}
			else{
				field.setAccessible(true);
				Object object = field.get(obj);
				// Only null is skipped here, so empty strings are written.
				if(object != null){
					sql.SET( columnValue);
				}
			}
		}
		if(!hasId) {
			throw new IllegalArgumentException("idFieldName-id字段不存在:"+idFieldName);
		}
		return sql.toString();
	}

	/**
	 *
	 * @param para 参数
	 * @return
	 */
	public String updateExt(Map<String, Object> para) throws IllegalAccessException {
//		获取对应注解的属性
		Object obj = para.get(PARAM1);
		// The method matches update except that non-null values with empty text are also left out
		// of SET.
		String idFieldName = (String) para.get(PARAM2);
		if(idFieldName == null || idFieldName.length() == 0) {
			throw new IllegalArgumentException("idFieldName-id字段名不能为空");
		}
		Class<? extends Object> class1 = obj.getClass();
		SQL sql = new SQL();
		sql.UPDATE(tableName(class1));
		Field[] fields = class1.getDeclaredFields();
		String columnName;
		String columnValue;
		boolean isPrimaryKey;
		boolean hasId = false;
		for (Field field : fields) {
			isPrimaryKey = false;
			if (field.isAnnotationPresent(Lie.class)) {
				Lie lie = field.getAnnotation(Lie.class);
				//过滤要排除的字段
				if(lie.isExclude()){
					continue;
				}
				if(lie.isPrimaryKey()){
					isPrimaryKey = true;
				}
				if ((lie.name().length() == 0)) {
					columnName = field.getName();
				} else {
					columnName = lie.name();
				}
			} else {
				columnName = field.getName();
			}
			columnValue = columnName + DENG_HAO + PARAM_1+field.getName()+YOU_KUO_HAO;
			// The id match is checked before the primary-key test, so a primary key given as
			// idFieldName still becomes the WHERE condition.
			if(columnName.equalsIgnoreCase(idFieldName)){
				sql.WHERE(columnValue);
				hasId = true;
			}
			else if(isPrimaryKey){
				continue;
			}
			else{
				field.setAccessible(true);
				Object object = field.get(obj);
				if(object != null){
					// Any value whose toString is empty is skipped, not only strings, whereas
					// insert checks for the String type.
					if(object.toString().length() != 0){
						sql.SET( columnValue);
					}
				}
			}
		}
		if(!hasId) {
			throw new IllegalArgumentException("idFieldName-id字段不存在:"+idFieldName);
		}
		return sql.toString();
	}

	/**
	 * 删除
	 */
	public String deleteBy(Map<String, Object> para) throws IllegalAccessException {
		// The argument order follows SqlMapper.deleteBy: class, id field name, id value.
		Class<?> class1 = (Class<?>)para.get(PARAM1);
		String idFieldName = (String) para.get(PARAM2);
		Object id = para.get(PARAM3);
		if(class1 == null){
			throw new IllegalArgumentException("class1表名不能为空");
		}
		if(idFieldName == null || idFieldName.length() == 0) {
			throw new IllegalArgumentException("idFieldName-id字段名不能为空");
		}
		// Both null and values whose text is empty are rejected.
		if(id == null || id.toString().length() == 0){
			throw new IllegalArgumentException("id不能为空");
		}
		// The field name is replaced by its checked column name before it is joined into the WHERE
		// clause.
		idFieldName = checkColumn(class1, idFieldName);
		SQL sql = new SQL();
		sql.DELETE_FROM(tableName(class1));
		// Produces a condition such as order_id=#{param3}, and the value is bound by MyBatis.
		sql.WHERE(idFieldName+DENG_HAO+"#{"+PARAM3+YOU_KUO_HAO);
		return sql.toString();
	}

	/**
	 * 查询
	 */
	public String selectByParam(Map<String, Object> para) throws NoSuchFieldException {
		// Expects a class and a map of field names to values. Each key becomes an equality
		// condition joined with AND, and a null map selects all rows.
		Class<?> class1 = (Class<?>)para.get(PARAM1);
		Map<String, Object> map = (Map<String, Object>)para.get(PARAM2);
		if(class1 == null){
			throw new IllegalArgumentException("class1表名不能为空");
		}
		SQL sql = new SQL();
		sql.SELECT("*").FROM(tableName(class1));
		if (map != null) {
			Set<String> keySet = map.keySet();
			for (String key : keySet) {
				// In Oracle mode the key is used directly as the column after getDeclaredField
				// confirms a field of this class, so unknown or inherited keys throw
				// NoSuchFieldException.
				if(ORACLE.equals(DB_TYPE)) {
					Field field = class1.getDeclaredField(key);//throws exception，必须写在循环内
					Class<?> type = field.getType();
					String value;
					// Only java.util.Date fields go through getOracleDate, which picks a TO_DATE
					// format from the value's string length.
					if(type.equals(Date.class)) {
						value = getOracleDate(key,map.get(key));
					}else {
						value = PARAM_2+key+YOU_KUO_HAO;
					}
					sql.WHERE(key+DENG_HAO+value);
				}else {
					// Other database types check that the key names an entity field and use its
					// column name.
					sql.WHERE(checkColumn(class1, key)+DENG_HAO+PARAM_2+key+YOU_KUO_HAO);
				}
			}
		}
		return sql.toString();
	}
	/**
	 * 批量 查询
	 */
	public String selectListByParam(Map<String, Object> para) throws NoSuchFieldException {
		// The body is identical to selectByParam, so both produce the same SQL for the same input.
		Class<?> class1 = (Class<?>)para.get(PARAM1);
		Map<String, Object> map = (Map<String, Object>)para.get(PARAM2);
		if(class1 == null){
			throw new IllegalArgumentException("class1表名不能为空");
		}
		SQL sql = new SQL();
		sql.SELECT("*").FROM(tableName(class1));
		if (map != null) {
			Set<String> keySet = map.keySet();
			for (String key : keySet) {
				if(ORACLE.equals(DB_TYPE)) {
					Field field = class1.getDeclaredField(key);//throws exception，必须写在循环内
					Class<?> type = field.getType();
					String value;
					if(type.equals(Date.class)) {
						value = getOracleDate(key,map.get(key));
					}else {
						value = PARAM_2+key+YOU_KUO_HAO;
					}
					sql.WHERE(key+DENG_HAO+value);
				}else {
					// The column comes from checkColumn, while the placeholder keeps the map key
					// so MyBatis reads the value from the map.
					sql.WHERE(checkColumn(class1, key)+DENG_HAO+PARAM_2+key+YOU_KUO_HAO);
				}
			}
		}
		return sql.toString();
	}


}
