package cn.renbera.demo.schema;

import cn.renbera.annotation.Lie;
import cn.renbera.annotation.TableName;

import java.util.Date;

/**A test entity: DataBase generates the code of this package under cn.renbera.demo.*/
@TableName(comment = "用户", name = "t_user")
public class User {
	@Lie(comment = "主键", isPrimaryKey = true)
	public Long id;
	@Lie(comment = "姓名", length = 30, flag = true)
	public String name;
	@Lie(comment = "年龄")
	public Integer age;
	@Lie(comment = "生日")
	public Date birth;
	@Lie(comment = "备注", isExclude = true)
	public String remark;

	/**A nested class, which getClassList leaves out.*/
	public static class Query {
	}
}
