package cn.renbera.demo.schema;

import cn.renbera.annotation.Lie;
import cn.renbera.annotation.TableName;

/**A test entity with a string key, a column name of its own, a plain field and no table name of its own.*/
@TableName(comment = "角色")
public class Role {
	@Lie(comment = "编码", name = "code", isPrimaryKey = true, length = 20)
	private String roleCode;
	@Lie(comment = "名称")
	private String title;
	private String note;
}
