/*
 * Runtime description annotation for types, methods and fields. OpenApiTool reads its value from
 * controller classes and handler methods as the display name of each listed API.
 */
package cn.renbera.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
//注解可以放置的位置:类,接口,enum，方法，成员变量
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD})
public @interface ZhuShi {

    /**
     * 显示在接口文档上
     * @return
     */
    String value() default "";
}
