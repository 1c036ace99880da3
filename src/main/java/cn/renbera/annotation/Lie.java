/*
 * Runtime annotation on entity fields (or methods) that SqlFactory reads by reflection. It maps a
 * field to a column name, marks primary keys and leaves fields out of generated insert and update
 * SQL.
 */
package cn.renbera.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
//注解可以放置的位置:方法和成员变量上
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Lie {
	@ZhuShi("备注") String comment();

	// In SqlFactory an empty name makes the column use the field name.
	@ZhuShi("数据库字段名(如果和实体类的字段相同,可以不写)") String name() default "";

	@ZhuShi("长度:默认60(数据库中只有字符串类型有长度,其它类型不涉及)") int length() default 60;
	
	@ZhuShi("主键") boolean isPrimaryKey() default false;
	
	@ZhuShi("生成mapper层代码时,是否生成-根据这个字段 查询和删除的sql") boolean flag() default false;
	
	@ZhuShi("建表sql、添加sql、更新sql-是否排除此字段") boolean isExclude() default false;

}
