/*
 * Runtime annotation on an entity type. SqlFactory.tableName uses a non-empty name as the table
 * name and otherwise falls back to the class's simple name.
 */
package cn.renbera.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
//注解可以放置的位置:类,接口,enum
@Target(ElementType.TYPE)
public @interface TableName {
	@ZhuShi("备注") String comment();

	@ZhuShi("数据库表名(如果和实体类的名字相同,可以不写)") String name() default "";

}
