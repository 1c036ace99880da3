/*
 * Generic MyBatis mapper whose methods get their SQL text at call time from SqlFactory provider
 * methods, which read the entity by reflection.
 */
package cn.renbera.mapper;

import cn.renbera.annotation.ZhuShi;
import cn.renbera.service.SqlFactory;

import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.UpdateProvider;

public interface SqlMapper<T> {
	
	@ZhuShi("<div>添加语句: null、空字符串不入库。</div>" +
			"<div>t：实体类</div>")
	@InsertProvider(type = SqlFactory.class, method = "insert")
	int insert(@Param("t") T t);
	
	/**
	 * Shares the insert provider, and the generated key is written back into the t.id property of
	 * the entity.
	 */
	@ZhuShi("<div>添加语句: null、空字符串不入库。支持自增主键,返回到实体类的id字段中</div>" +
			"<div>t：实体类</div>")
	@InsertProvider(type = SqlFactory.class, method = "insert")
	@Options(useGeneratedKeys = true,keyProperty = "t.id")
	int insertExt(@Param("t") T t);

	@ZhuShi("<div>更新语句: null不入库</div>" +
			"<div>t：实体类</div>" +
			"<div>idFieldName：id字段名称</div>")
	@UpdateProvider(type = SqlFactory.class, method = "update")
	int update(T t,String idFieldName);
	
	@ZhuShi("<div>更新语句: null、空字符串不入库</div>" +
			"<div>t：实体类</div>" +
			"<div>idFieldName：id字段名称</div>")
	@UpdateProvider(type = SqlFactory.class, method = "updateExt")
	int updateExt(T t,String idFieldName);
	
	
	
	/**
	 * class1 selects the table and is used to check the id field name, and the id value is bound
	 * as param3.
	 */
	@ZhuShi("<div>自定义id删除</div>" +
			"<div>class1：实体类class</div>" +
			"<div>idFieldName：id字段名称</div>" +
			"<div>id：数据</div>")
	@DeleteProvider(type = SqlFactory.class, method = "deleteBy")
	int deleteBy(Class<T> class1,String idFieldName,Object id);

	
}
