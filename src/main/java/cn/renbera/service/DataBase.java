/*
 * Reads entity classes from classList through their @TableName and @Lie annotations and turns each
 * into Oracle or MySQL DDL. It also writes one SQL script and generated Spring/MyBatis source
 * files under filePath. A static initializer starts a thread that waits 1500 ms and then calls
 * execute, so setDB, setCustomDB, the flags and classList must all be set within that time. In
 * smart mode, execute opens a JDBC connection and getZhiNengSql diffs each class against live
 * table metadata, or falls back to getCreateSql when the table is missing; executeUpdate then runs
 * that class's statements in one transaction. In script mode only getCreateSql runs. All settings
 * are static fields read by every method, and code generation runs after the script is written.
 */
package cn.renbera.service;

import cn.renbera.annotation.Lie;
import cn.renbera.annotation.TableName;
import cn.renbera.annotation.ZhuShi;
import cn.renbera.util.ClassUtilFunction;
import cn.renbera.util.DBUtilFunction;
import cn.renbera.util.DBVoFunction;
import cn.renbera.util.DateUtilFunction;
import cn.renbera.util.StringUtilFunction;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.ibatis.annotations.Select;

/**
 * <div>建表工具类</div>
 * <div>1.只检测有@Lie注解的字段 </div>
 * <div>2.mysql支持-数字类型主键id自增</div>
 */
@ZhuShi("<div>建表工具类</div>"
		+ "<div>1.只检测有@Lie注解的字段 </div>"
		+ "<div>2.mysql支持-数字类型主键id自增</div>"
		+ "<div>3.sql导入PowerDesigner教程：https://docs.example/articles/sql-import</div>")
public class DataBase {

	/**数据库类型*/
	private static String dbType;
	/**数据库驱动*/
	private static String driver;
	/**数据库地址*/
	private static String url;
	/**账号*/
	private static String userName;
	/**密码*/
	private static String password;

	/**数据库分库账号*/
	private static String dbAccount;
	/**数据库分库类*/
	private static String dBContext;
	/**数据库分库-是否过滤sql中的数据库账号*/
	private static boolean guoLvSql=false;
	/**
	 * Every path passed to createFile is resolved under this directory, and execute writes the SQL
	 * script directly into it.
	 */
	@ZhuShi("代码文件和sql脚本存放路径")
	public static String filePath="E:/dataBase";
	/**
	 * execute checks this to decide whether to open a connection, to pick getZhiNengSql or
	 * getCreateSql, and to decide whether statements are executed; when false the connection stays
	 * null.
	 */
	@ZhuShi("<div>true -智能模式：1没表就建表. 2有表就检测是否新增字段、删除字段、修改字段长度、修改字段类型,并自动执行. 3生成代码文件和sql文件</div>"
			+ "<div>false-脚本模式：不连数据库,只生成代码文件和建表sql文件</div>")
	public static boolean moShiFlag=false;
	/**
	 * execute walks this list twice, first for SQL and then for code generation, so it must be
	 * filled before the startup thread reaches execute.
	 */
	@ZhuShi("存放实体类")
	public static List<Class<?>> classList=new ArrayList<>();

	@ZhuShi("实体类中的字段备注,是否必填")
	public static boolean commentFlag=true;
	/**
	 * execute uses this to choose serviceWei over service plus serviceImpl, and action uses it to
	 * pick the matching service import path.
	 */
	@ZhuShi("是否为springCloud微服务,用于生成符合微服务书写习惯的action、service层代码")
	public static boolean weiFlag=false;

	/**
	 * Keys are Java simple type names as returned by Field.getType().getSimpleName(), which is why
	 * boxed and primitive forms are listed separately; getType upper-cases whatever value is
	 * found.
	 */
	@ZhuShi("oracle字段类型对应关系,可以设置")
	public static Map<String,String> oracleMap=new HashMap<>();
	static {
		oracleMap.put("Long","NUMBER");
		oracleMap.put("long","NUMBER");
		oracleMap.put("Integer","NUMBER");
		oracleMap.put("int","NUMBER");
		oracleMap.put("Double","NUMBER");
		oracleMap.put("double","NUMBER");
		oracleMap.put("Date","TIMESTAMP");
		oracleMap.put("String","VARCHAR2");
		oracleMap.put("Short","VARCHAR2");
		oracleMap.put("short","VARCHAR2");
	}
	@ZhuShi("mysql字段类型对应关系,可以设置")
	public static Map<String,String> mysqlMap=new HashMap<>();
	static {
		mysqlMap.put("Long","BIGINT");
		mysqlMap.put("long","BIGINT");
		mysqlMap.put("Integer","INT");
		mysqlMap.put("int","INT");
		mysqlMap.put("Double","DOUBLE");
		mysqlMap.put("double","DOUBLE");
		mysqlMap.put("Date","TIMESTAMP");
		mysqlMap.put("String","VARCHAR");
		mysqlMap.put("Short","VARCHAR");
		mysqlMap.put("short","VARCHAR");
	}

	static{
		// Runs once, when the class is initialized, for example by the first setDB call. Settings
		// made after the 1500 ms sleep are not seen by execute, and any exception is only printed,
		// so a failure never reaches the code that configured this class.
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(1500);  
					execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * <div>分库设计：如果项目没有用到分库,可以不用此方法</div>
	 * <div>dbAccount：数据库-分库账号</div>
	 * <div>dBContext：分库类,例如DBVo.class.getName()</div>
	 * <div>guoLvSql：是否过虑sql中的数据库账号</div>
	 */
	@ZhuShi("<div>分库设计：如果项目没有用到分库,可以不用此方法</div>"
			+ "<div>dbAccount：数据库-分库账号</div>"
			+ "<div>dBContext：分库类,例如DBVo.class.getName()</div>"
			+ "<div>guoLvSql：是否过虑sql中的数据库账号</div>")
	public static void setCustomDB(String dbAccount,String dBContext,boolean guoLvSql){
		// execute passes dbAccount to DBVoFunction.setDBUser, mapper embeds dBContext in a MyBatis
		// bind expression, and guoLvSql makes execute strip the account prefix from the written
		// script.
		DataBase.dbAccount=dbAccount;
		DataBase.dBContext=dBContext;
		DataBase.guoLvSql=guoLvSql;
	}

	@ZhuShi("<div>dbType：数据库类型,例如oracle,mysql</div>"
			+ "<div>driver：数据库驱动</div>"
			+ "<div>url：数据库地址</div>"
			+ "<div>userName：账号</div>"
			+ "<div>password：密码</div>")
	public static void setDB(String dbType,String driver,String url,String userName,String password) {
		// execute lower-cases dbType before comparing, so "MySQL" is accepted; driver, url,
		// userName and password are only used in smart mode to open the connection.
		DataBase.dbType=dbType;
		DataBase.driver=driver;
		DataBase.url = url;
		DataBase.userName = userName;
		DataBase.password = password;
	}
	
	@ZhuShi("<div>获取包下的所有实体类</div> 参数packageName,例如传cn.mcp.loss.schema")
	public static List<Class<?>> getClassList(String packageName) {
		// The result is returned as is and not stored in classList, so callers add it there
		// themselves.
		return ClassUtilFunction.getClassList(packageName);
	}
	
	/**智能拼装*/
	private static List<String> getZhiNengSql(Connection conn,Class<?> clazz) throws Exception {
		// Returns the statements that bring an existing table in line with the class, or the full
		// create statements when the table is missing. Comment changes are collected in a separate
		// list and appended after the structural changes. Column drops are executed directly
		// through delete and never enter the returned list.
		List<String> sqlList=new ArrayList<String>();
		List<String> comments=new ArrayList<String>();
		// A class without @TableName ends in the exception at the bottom of this method.
		if (clazz.isAnnotationPresent(TableName.class)) {
			TableName table = clazz.getAnnotation(TableName.class);
			String tableComment = table.comment();
			String tableName=table.name();
			// A blank name falls back to the class name, so class UserInfo maps to table UserInfo.
			if(tableName==null||tableName.trim().length()==0) {
				tableName = clazz.getSimpleName();
			}
			// A dotted name such as "app.user" gives schema "app" and bare name "user". An
			// undotted name uses the DBVoFunction account, if one is set, as both schema and DDL
			// prefix, so account "app" and name "user" yield "app.user" for DDL while metadata
			// lookups use "user".
			String dbUser = DBVoFunction.getDBUser();
			int indexOf = tableName.indexOf(".");
			String tableNameYuan;
			if(indexOf==-1) {
				tableNameYuan = tableName;
			}else {
				dbUser = tableName.substring(0,indexOf);
				tableNameYuan = tableName.substring(indexOf+1,tableName.length());
			}
			// The indexOf check keeps a name that already carries a schema from being prefixed
			// twice.
			if(dbUser!=null&&dbUser.length()!=0&&indexOf==-1) {
				tableName=DBVoFunction.getDBUser()+"."+tableName;
			}
			
			String sql = null;
			// Only "oracle" and "mysql" set sql; execute rejects every other type before this
			// method runs.
			if("oracle".equals(dbType)) {
				if(dbUser!=null&&dbUser.length()!=0) {
					// With an account, the table is looked up in all_tables by owner. Without one,
					// only the connected user's tables are searched.
					sql = "select count(*) COUNT from all_tables where table_name = upper('"+tableNameYuan+"') ";
					sql+="and owner=upper('"+dbUser+"')";
				}else {
					sql = "select count(*) COUNT from user_tables where table_name = upper('"+tableNameYuan+"') ";
				}
			}else if("mysql".equals(dbType)) {
				// Without an account, MySQL uses the connection's current database as the
				// table_schema for this and the later metadata queries.
				if(dbUser==null||dbUser.length()==0) {
					ResultSet rs = select(conn, "select database() name");
					while(rs.next()) {
						dbUser=rs.getString("name");
					}
					rs.close();
				}
				sql = "select count(*) COUNT from information_schema.tables  where table_name ='" + tableNameYuan+"' ";
				sql+="and table_schema='"+dbUser+"'";
			}
			
			// count stays null when no row comes back, and only the exact string "1" is treated as
			// an existing table; "0" or null leads to the create branch.
			ResultSet rs = select(conn, sql);
			String count=null;
			while (rs.next()) {
				count = rs.getString("COUNT");
			}
			rs.close();
			
			/**表存在*/
			if("1".equals(count)) {
				System.out.println("\n"+tableName+"表存在,开始检测");
				String sql1=null;
				String sql2=null;
				// sql1 reads the table comment and sql2 reads each column's name, type, length and
				// comment; the trailing semicolons are removed by select before the query runs.
				if("oracle".equals(dbType)) {
					if(dbUser!=null&&dbUser.length()!=0) {
						/**检测表注释*/
						sql1 = "select * from all_tab_comments  where table_name = upper('"+tableNameYuan+"')";
						sql1 += " and owner=upper('"+dbUser+"')";
						/**检测字段信息*/
						sql2 ="select t.COLUMN_NAME,t.DATA_TYPE,t.DATA_LENGTH,C.COMMENTS  from all_tab_columns t,all_col_comments c ";
						sql2 += " where t.table_name = upper('"+tableNameYuan+"')";
						sql2 += " and t.owner=upper('"+dbUser+"')";
						sql2 += " and t.owner=c.owner";
						sql2 += " and t.table_name=c.table_name";
						sql2 += " and t.column_name=c.column_name;";
					}else {
						sql1="select * from user_tab_comments  where table_name = upper('"+tableNameYuan+"')";
						sql2 ="select t.COLUMN_NAME,t.DATA_TYPE,t.DATA_LENGTH,C.COMMENTS  from user_tab_columns t,user_col_comments c ";
						sql2 += " where t.table_name = upper('"+tableNameYuan+"')";
						sql2 += " and t.table_name=c.table_name";
						sql2 += " and t.column_name=c.column_name;";
					}
				}else if("mysql".equals(dbType)) {
					sql1 = "select * from information_schema.tables  where table_name = '"+tableNameYuan+"'";
					sql1 +="and table_schema='"+dbUser+"'";
					
					sql2="select * from information_schema.columns where table_name = '"+tableNameYuan+"'";
					sql2 +="and table_schema='"+dbUser+"'";
				}
				
				// The table comment is checked only here, after the existence query, so a blank
				// comment fails only for existing tables; getCreateSql checks it separately for
				// new ones.
				if(commentFlag) {
					if(tableComment == null||tableComment.trim().length()==0) {
						throw new RuntimeException(clazz.getSimpleName()+"实体类,@TableName注解中的comment不能为空");
					}
				}
				System.out.println("检测表名注释");
				// A null database comment is normalised to "" so that an empty annotation comment
				// matches a table without one and produces no statement.
				ResultSet rs1 = select(conn, sql1);
				while(rs1.next()) {
					if("oracle".equals(dbType)) {
						String comment = rs1.getString("COMMENTS");
						if(StringUtilFunction.isEmpty(comment)) {
							comment="";
						}
						if(!tableComment.equals(comment)) {
							sqlList.add("comment on table "+tableName+" is '"+tableComment+"';");
						}
					}else if("mysql".equals(dbType)){
						String comment = rs1.getString("TABLE_COMMENT");
						if(StringUtilFunction.isEmpty(comment)) {
							comment="";
						}
						if(!tableComment.equals(comment)) {
							sqlList.add("alter table "+tableName+" comment '"+tableComment+"';");
						}
					}
				}
				rs1.close();
				System.out.println("检测字段信息");
				// The maps are keyed by upper-cased column names so that comparison with entity
				// names ignores case, while list keeps the names exactly as stored for the drop
				// statements.
				ResultSet rs2 = select(conn, sql2);
				List<String> list=new ArrayList<String>();
				List<String> namelist=new ArrayList<String>();
				Map<String,String> typeMap=new HashMap<String,String>();
				Map<String,Integer> lengthMap=new HashMap<String,Integer>();
				Map<String,String> commentMap=new HashMap<String,String>();
				while(rs2.next()) {
					String name = rs2.getString("COLUMN_NAME");
					list.add(name);
					name=name.toUpperCase();
					String type=rs2.getString("DATA_TYPE").toUpperCase();
					int length=0;
					String comment=null;
					if("oracle".equals(dbType)) {
						// ResultSet.getInt returns 0 for SQL NULL, so MySQL columns without a
						// character length, such as numeric ones, are recorded with length 0.
						length=rs2.getInt("DATA_LENGTH");
						comment=rs2.getString("COMMENTS");
					}else if("mysql".equals(dbType)) {
						length=rs2.getInt("CHARACTER_MAXIMUM_LENGTH");
						comment=rs2.getString("COLUMN_COMMENT");
					}
					namelist.add(name);
					typeMap.put(name, type);
					lengthMap.put(name, length);
					commentMap.put(name, comment);
				}
				rs2.close();
				// fieldList holds the names whose columns are kept: @Lie names and the Java names
				// of fields without @Lie. Fields marked isExclude skip past this list, so their
				// columns become drop candidates.
				List<String> fieldList=new ArrayList<String>();
				Field[] fields = clazz.getDeclaredFields();
				for (int i = 0; i < fields.length; i++) {
					Field field=fields[i];
					if(field.isAnnotationPresent(Lie.class)) {
						Lie column = field.getAnnotation(Lie.class);
						if(column.isExclude()) {
							continue;
						}
						String name=column.name();
						if(name == null||name.length()==0) {
							name=field.getName();
						}
						fieldList.add(name.toUpperCase());
						if(commentFlag) {
							if(column.comment().trim().length()==0) {
								String msg=clazz.getSimpleName()+"实体类,"+name+"字段,@Column注解中的comment不能为空";
								throw new RuntimeException(msg);
							}
						}
						String voFieldType = field.getType().getSimpleName();
						String newDbFieldType=getType(voFieldType);
						// Column exists: compare type, then length, then comment. Column missing:
						// the else branch adds it.
						if(namelist.contains(name.toUpperCase())) {
							boolean isTypeSame=true;
							/**修改字段类型*/
							String oldDbFieldType = typeMap.get(name.toUpperCase());
							if("oracle".equals(dbType)) {
								// The check uses contains rather than equals, so an Oracle type
								// reported as TIMESTAMP(6) still counts as TIMESTAMP and no change
								// is emitted.
								if(!oldDbFieldType.contains(newDbFieldType)) {
									isTypeSame=false;
									// Lines starting with "--" are printed and skipped by
									// executeUpdate but kept in the written script as section
									// markers.
									sqlList.add("--修改字段类型");
									if("VARCHAR2".equals(oldDbFieldType)||"VARCHAR".equals(oldDbFieldType)) {
										int dbLength = lengthMap.get(name.toUpperCase());
										sqlList.add("alter table "+tableName+" add new_temp "+oldDbFieldType+"("+dbLength+");");
									}else {
										sqlList.add("alter table "+tableName+" add new_temp "+oldDbFieldType+";");
									}
									sqlList.add("update "+tableName+" set new_temp = "+name+";");
									//删除旧字段的值
									sqlList.add("update "+tableName+" set "+name+" = '';");
									//开始修改字段
									if("VARCHAR2".equals(newDbFieldType)||"VARCHAR".equals(newDbFieldType)) {
										//修改字段
										sqlList.add("alter table "+tableName+" modify "+name+" "+newDbFieldType+"("+column.length()+");");
									}else {
										//修改字段
										sqlList.add("alter table "+tableName+" modify "+name+" "+newDbFieldType+";");
									}
									//临时字段的值写回原字段
									sqlList.add("update "+tableName+" set "+name+" = new_temp;");
									//删除临时字段
									sqlList.add("alter table "+tableName+" drop column new_temp;");
								}
							}else if("mysql".equals(dbType)) {
								// MySQL changes the type in one MODIFY. Because MODIFY redefines
								// the whole column, the statement repeats the comment and, for a
								// primary key, auto_increment.
								if(!oldDbFieldType.contains(newDbFieldType)) {
									isTypeSame=false;
									sqlList.add("--修改字段类型");
									if("VARCHAR2".equals(newDbFieldType)||"VARCHAR".equals(newDbFieldType)) {
										sqlList.add("alter table "+tableName+" modify "+name+" "+newDbFieldType+"("+column.length()+")"+" comment '"+column.comment()+"';");
									}else {
										sqlList.add("alter table "+tableName+" modify "+name+" "+newDbFieldType+(column.isPrimaryKey()?" auto_increment":"")+" comment '"+column.comment()+"';");
									}
								}
							}
							// isTypeSame is false only when a type change was emitted. That
							// statement already carries the new length, so the separate length
							// check is skipped.
							if(isTypeSame) {
								// Only VARCHAR types are length-checked; e.g. a stored length of
								// 50 against @Lie length 100 emits a modify to VARCHAR(100), and
								// only the MySQL form repeats the comment.
								if("VARCHAR2".equals(newDbFieldType)||"VARCHAR".equals(newDbFieldType)) {
									/**修改字段长度*/
									int dbLength = lengthMap.get(name.toUpperCase());
									if(dbLength!=column.length()) {
										sqlList.add("--修改字段长度");
										String modifySql = "alter table "+tableName+" modify "+name+" "+newDbFieldType+"("+column.length()+")"+("mysql".equals(dbType)?" comment '"+column.comment()+"'":"")+";";
										sqlList.add(modifySql);
									}
								}
							}
							
							/**修改字段备注*/
							String comment = commentMap.get(name.toUpperCase());
							if(StringUtilFunction.isEmpty(comment)) {
								comment="";
							}
							if(!column.comment().equals(comment)) {
								comments.add("--修改字段备注");
								if("oracle".equals(dbType)) {
									comments.add("comment on column "+tableName+"."+name+" is '"+column.comment()+"';");
								}else if("mysql".equals(dbType)){
									// MySQL columns have no standalone comment statement, so a
									// full MODIFY with type, length and auto_increment is built
									// just to change the comment.
									if("VARCHAR2".equals(newDbFieldType)||"VARCHAR".equals(newDbFieldType)) {
										comments.add("alter table "+tableName+" modify "+name+" "+newDbFieldType+"("+column.length()+")"+" comment '"+column.comment()+"';");
									}else {
										comments.add("alter table "+tableName+" modify "+name+" "+newDbFieldType+(column.isPrimaryKey()?" auto_increment":"")+" comment '"+column.comment()+"';");
									}
								}
							}
						}else {
							// A missing column that is a primary key stops the run, because
							// primary keys are only declared in getCreateSql.
							if(column.isPrimaryKey()) {
								throw new RuntimeException("不支持主键修改,请重新建表,"+clazz.getSimpleName()+"实体类");
							}
							/**新增字段*/
							StringBuilder alterSql=new StringBuilder();
							alterSql.append("alter table "+tableName);
							String simpleName = field.getType().getSimpleName();
							String type = getType(simpleName);
							// The new column is added without its comment; the comment follows in
							// a separate statement from the comments list.
							if("VARCHAR2".equals(type)||"VARCHAR".equals(type)) {
								alterSql.append(" add "+name+" "+type+"("+column.length()+");");
							}else {
								alterSql.append(" add "+name+" "+type+";");
							}
							sqlList.add("--添加字段");
							sqlList.add(alterSql.toString());
							// For MySQL the comment is applied through MODIFY COLUMN, which
							// repeats the type and length just added.
							if(StringUtilFunction.isNotEmpty(column.comment())) {
								comments.add("--添加字段备注");
								if("oracle".equals(dbType)) {
									comments.add("comment on column "+tableName+"."+name+" is '"+column.comment()+"';");
								}else if("mysql".equals(dbType)){
									if("VARCHAR2".equals(newDbFieldType)||"VARCHAR".equals(newDbFieldType)) {
										comments.add("alter table "+tableName+" modify column "+name+" "+newDbFieldType+"("+column.length()+")"+" comment '"+column.comment()+"';");
									}else {
										comments.add("alter table "+tableName+" modify column "+name+" "+newDbFieldType+" comment '"+column.comment()+"';");
									}
								}
							}
						}
					}else {
						// Fields without @Lie keep a matching column from being dropped, even
						// though they are never type-checked.
						fieldList.add(field.getName().toUpperCase());
					}
				}
				// Appending here places every comment statement after the structural statements of
				// this table.
				sqlList.addAll(comments);
				System.out.println(tableName+"表检测完毕");

				/**删除字段*/
				for(String name:list) {
					if(!fieldList.contains(name.toUpperCase())) {
						System.err.println("删除"+tableName+"表中的"+name+"字段");
						String dropSql="alter table "+tableName+" drop column "+name;
						delete(conn, dropSql);
					}
				}
				if(!sqlList.isEmpty()) {
					System.err.println("开始执行修改sql");
				}
			}else {
				// The table is missing, so the full create statements replace the diff.
				System.err.println("\n"+tableName+"表不存在,开始建表");
				List<String> createSql = getCreateSql(conn,clazz);
				sqlList.addAll(createSql);
			}
		}else {
			throw new RuntimeException(clazz.getSimpleName()+"实体类上,没有@TableName注解,无法执行");
		}
		return sqlList;
	}

	/**
	 * All semicolons are removed because JDBC takes a single statement without a terminator.
	 */
	private static ResultSet select(Connection conn,String sql)  throws Exception{
		sql=sql.replace(";", "");
		PreparedStatement pstmt = conn.prepareStatement(sql);
		// The statement closes with its ResultSet, which the caller closes after reading it.
		pstmt.closeOnCompletion();
		ResultSet rs = pstmt.executeQuery();
		return rs;
	}

	/**
	 * Runs one update statement unless it starts with "--"; the Statement is closed in finally
	 * even when execution throws.
	 */
	private static void delete(Connection conn,String sql) throws Exception{
		Statement stmt = conn.createStatement();
		try {
			System.out.println(sql);
			int indexOf = sql.indexOf("--");
			if(indexOf!=0) {
				long startTime = System.currentTimeMillis();  
				sql=sql.replace(";", "");
				stmt.executeUpdate(sql);
				long endTime = System.currentTimeMillis(); 
				System.out.println("执行成功,耗时："+(endTime-startTime)+"毫秒");
			}
		} finally {
			stmt.close();
		}
	}
	
	/**
	 * Runs one class's statements on a single transaction. The first failure rolls back, wraps the
	 * error and ends execute. Auto-commit stays off on the connection afterwards.
	 */
	private static void executeUpdate(Connection conn,List<String> sqlList) throws Exception {
		try {
			conn.setAutoCommit(false);
			long startTime = System.currentTimeMillis();
			for(String sql:sqlList) {
				System.out.println(sql);
				// Only statements that begin with "--" are skipped; a "--" further into a line
				// does not skip it.
				int indexOf = sql.indexOf("--");
				if(indexOf!=0) {
					sql=sql.replace(";", "");
					PreparedStatement prepareStatement = conn.prepareStatement(sql);
					prepareStatement.executeUpdate();
					prepareStatement.close();
				}
			}
			conn.commit();
			long endTime = System.currentTimeMillis();
			System.out.println("执行成功,耗时："+(endTime-startTime)+"毫秒");
		} catch (Exception e) {
			conn.rollback();
			throw new RuntimeException("sql执行失败",e);
		}
	}

	/**拼装建表sql*/
	private static List<String> getCreateSql(Connection conn,Class<?> clazz){
		// Builds one create table statement followed by the comment statements. Any exception,
		// including the validation ones below, is rethrown wrapped in a single RuntimeException.
		// conn is not read.
		List<String> sqlList=new ArrayList<String>();
		List<String> comments=new ArrayList<String>();
		List<String> primaryKeylist=new ArrayList<String>();

		// The name without account prefix is kept for the Oracle constraint, so table "app.user"
		// gets constraint PK_user rather than PK_app.user.
		String unprefixedTableName = null;
		String tableComment=null;
		StringBuilder sql=new StringBuilder();
		try {
			if (clazz.isAnnotationPresent(TableName.class)) {
				TableName table = clazz.getAnnotation(TableName.class);
				tableComment = table.comment();
				String tableName=table.name();
				if(tableName==null||tableName.length()==0) {
					tableName = clazz.getSimpleName();
				}
				
				unprefixedTableName = tableName;
				String dbUser = DBVoFunction.getDBUser();
				if(dbUser!=null&&dbUser.length()!=0&&tableName.indexOf(".")==-1) {
					tableName=DBVoFunction.getDBUser()+"."+tableName;
				}
				if(commentFlag) {
					if(tableComment.trim().length()==0) {
						throw new RuntimeException(clazz.getSimpleName()+"实体类,@TableName注解中的comment不能为空");
					}
				}
				// A table comment is emitted only when non-blank, which matters when commentFlag
				// is false.
				if(tableComment.trim().length()!=0) {
					if("oracle".equals(dbType)) {
						comments.add("comment on table "+tableName+" is '"+tableComment+"';");
					}else if("mysql".equals(dbType)){
						comments.add("alter table "+tableName+" comment '"+tableComment+"';");
					}
				}

				// For MySQL, a Long id primary key with comment 'k' plus a String name of length
				// 50 builds: create table user( id BIGINT not null auto_increment comment 'k',
				// name VARCHAR(50) comment '…', primary key (id) );
				sql.append("create table "+tableName+"(");
				Field[] fields = clazz.getDeclaredFields();
				for (int i = 0; i < fields.length; i++) {
					Field field=fields[i];
					if(!field.isAnnotationPresent(Lie.class)) {
						continue;
					}
					Lie column = field.getAnnotation(Lie.class);
					if(column.isExclude()) {
						continue;
					}
					String name=column.name();
					if(name==null||name.trim().length()==0) {
						name=field.getName();
					}
					sql.append("\n"+name);
					String simpleName = field.getType().getSimpleName();
					String type = getType(simpleName);
					if("VARCHAR2".equals(type)||"VARCHAR".equals(type)) {
						sql.append("  "+type+"("+column.length()+")");
					}else {
						sql.append("  "+type);
					}
					// A primary key column is marked not null inline; the key constraint itself is
					// appended after the loop.
					if(column.isPrimaryKey()) {
						primaryKeylist.add(name);
						sql.append("  not null");
					}
					if(commentFlag) {
						if(column.comment().trim().length()==0) {
							String msg=clazz.getSimpleName()+"实体类,"+name+"字段,@Column注解中的comment不能为空";
							throw new RuntimeException(msg);
						}
					}
					// In MySQL a non-VARCHAR primary key must be named exactly "id"
					// (case-sensitive) and gets auto_increment; any other name throws. VARCHAR
					// keys skip this check.
					if("mysql".equals(dbType)) {
						if(column.isPrimaryKey()) {
							if(!"VARCHAR".equals(type)) {
								if("id".equals(name)) {
									/**主键自增*/
									sql.append(" auto_increment");
								}else {
									throw new RuntimeException("mysql数据库："+clazz.getSimpleName()+"实体类中,数字类型主键字段必须叫id,因为会设置成自增id");
								}
							}
						}
						if(StringUtilFunction.isNotEmpty(column.comment())) {
							sql.append(" comment "+"'"+column.comment()+"'");
						}
					}
					// Every column ends with a comma. The statement stays valid because the
					// primary key clause always follows, which the single-key check below
					// guarantees.
					sql.append(",");
					// Oracle column comments cannot be inline, so they become separate statements
					// run after the create.
					if("oracle".equals(dbType)) {
						if(StringUtilFunction.isNotEmpty(column.comment())) {
							comments.add("comment on column "+tableName+"."+name+" is '"+column.comment()+"';");
						}
					}
				}
				// Exactly one @Lie primary key is required; zero or several stop generation for
				// the class.
				if(primaryKeylist.isEmpty()) {
					throw new RuntimeException(clazz.getSimpleName()+"实体类中,没有检测到主键,请先设置主键字段.");
				}else if(primaryKeylist.size()>1) {
					throw new RuntimeException(clazz.getSimpleName()+"实体类中,只能有一个主键,请重新修改.");
				}
				// List.toString gives "[id]", and stripping the brackets leaves "id".
				String primaryKeyField = primaryKeylist.toString()
						.replace("[", "").replace("]", "");
				if("oracle".equals(dbType)) {
					sql.append("\nconstraint PK_"+unprefixedTableName+" primary key ("+primaryKeyField+")");
				}else if("mysql".equals(dbType)){
					sql.append("\nprimary key ("+primaryKeyField+")");
				}
				sql.append("\n)");
				sql.append(";");
				sqlList.add(sql.toString());
				sqlList.addAll(comments);
			} else {
				throw new RuntimeException(clazz.getSimpleName()+"实体类上,没有@TableName注解,无法执行");
			}
		}catch(Exception e) {
			throw new RuntimeException("createTable创建SQL-拼装失败",e);
		}
		return sqlList;
	}

	private static void mapper(String path,Class<?> clazz) {
		//根据mybatis的jar包版本号选择参数占位符写法
		String mybatisPath = Select.class.getProtectionDomain().getCodeSource().getLocation().getFile();
		int lastIndexOf = mybatisPath.lastIndexOf("mybatis");
		String substring=mybatisPath.substring(lastIndexOf)
				.replace("mybatis", "").replace("-", "").replace(".","").replace("jar","");
		int newVersion = Integer.parseInt(substring);
		String mybatisParam="";
		if(newVersion>341) {
			mybatisParam="=#{param1}";
		}else {
			mybatisParam="=#{0}";
		}
		// The annotation name may carry a schema prefix, which is then written into the generated
		// SQL as is.
		String tableName=clazz.getSimpleName();
		if (clazz.isAnnotationPresent(TableName.class)) {
			TableName annotation = clazz.getAnnotation(TableName.class);
			if(annotation.name()!=null&&annotation.name().length()!=0) {
				tableName=annotation.name();
			}
		}
		String voName = clazz.getSimpleName();
		String mapperName = voName+"Mapper";
		String mapperPath = path+".mapper."+mapperName;

		String dBContextSql=null;
		// With an undotted table name and an account set, the generated SQL uses ${dbUser}.
		// together with a <bind> that calls dBContext's static getDBUser() when each statement
		// runs. Otherwise dbUser is null and the table name is used bare.
		String dbUser = DBVoFunction.getDBUser();
		if(tableName.indexOf(".")!=-1) {
			dbUser=null;
		}
		if(dbUser!=null&&dbUser.length()!=0) {
			dbUser="${dbUser}.";
			dBContextSql=", \"<bind name='dbUser' value='@"+dBContext+"@getDBUser()' />\"";
		}else {
			dbUser=null;
		}

		String sqlMapper="SqlMapper";
		String sqlFactory="SqlFactory";

		List<String> list=new ArrayList<String>();
		list.add("package "+path+".mapper;");
		list.add("");
		list.add("import java.util.List;");
		list.add("import java.util.Map;");
		list.add("import org.apache.ibatis.annotations.Delete;");
		list.add("import org.apache.ibatis.annotations.Select;");
		list.add("import org.apache.ibatis.annotations.SelectProvider;");
		list.add("import cn.renbera.mapper."+sqlMapper+";");
		list.add("import cn.renbera.service."+sqlFactory+";");
		list.add("import "+clazz.getName()+";");
		list.add("");
		list.add("public interface "+mapperName+" extends "+sqlMapper+"<"+voName+"> {");
		list.add("");
		list.add("\t/**");
		list.add("\t * 自定义条件查询");
		list.add("\t *");
		list.add("\t * @param class1");
		list.add("\t *            表名");
		list.add("\t * @param param");
		list.add("\t *            参数");
		list.add("\t */");
		list.add("\t@SelectProvider(method = \"selectByParam\", type = "+sqlFactory+".class)");
		list.add("\t"+voName+" selectByParam(Class<"+voName+"> class1, Map<String, Object> param);");
		list.add("");
		list.add("\t/**");
		list.add("\t * 自定义条件查询-返回List");
		list.add("\t *");
		list.add("\t * @param class1");
		list.add("\t *            表名");
		list.add("\t * @param param");
		list.add("\t *            参数");
		list.add("\t */");
		list.add("\t@SelectProvider(method = \"selectListByParam\", type = "+sqlFactory+".class)");
		list.add("\tList<"+voName+"> selectListByParam(Class<"+voName+"> class1, Map<String, Object> param);");
		list.add("");

		Field[] fields = clazz.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			Field field=fields[i];
			if(field.isAnnotationPresent(Lie.class)) {
				Lie column = field.getAnnotation(Lie.class);
				// The primary key gets a delete and a single-row select. Flag fields get these
				// too, plus a list select, which the primary key skips because it returns at most
				// one row.
				if(column.isPrimaryKey()||column.flag()) {
					String fieldName=column.name();
					if(fieldName==null||fieldName.trim().length()==0) {
						fieldName=field.getName();
					}
					String fieldType=field.getType().getSimpleName();
					String param=fieldType+" "+fieldName;
					/**删除*/
					list.add("\t/**");
					list.add("\t * 根据"+column.comment()+"删除");
					list.add("\t */");
					if(dbUser==null) {
						list.add("\t@Delete(value = { \"<script>\", \"DELETE FROM "
								+tableName+" WHERE "+fieldName+mybatisParam+"\", \"</script>\" })");
					}else {
						list.add("\t@Delete(value = { \"<script>\""+dBContextSql+",");
						list.add("\t\t\t\"DELETE FROM "+dbUser+tableName+" WHERE "+fieldName+mybatisParam+"\", \"</script>\" })");
					}
					list.add("\tint deleteBy"+StringUtilFunction.upperCase(fieldName)+"("+param+");");
					list.add("");
					/**查询-单个*/
					list.add("\t/**");
					list.add("\t * 根据"+column.comment()+"查询-返回单个");
					list.add("\t */");
					if(dbUser==null) {
						list.add("\t@Select(value = { \"<script>\", \"SELECT * FROM "
								+tableName+" WHERE "+fieldName+mybatisParam+"\", \"</script>\" })");
					}else {
						list.add("\t@Select(value = { \"<script>\""+dBContextSql+",");
						list.add("\t\t\t\"SELECT * FROM "+dbUser+tableName+" WHERE "+fieldName+mybatisParam+"\", \"</script>\" })");
					}
					list.add("\t"+voName+" selectBy"+StringUtilFunction.upperCase(fieldName)+"("+param+");");
					list.add("");
					/**查询-返回集合*/
					if(!column.isPrimaryKey()) {
						list.add("\t/**");
						list.add("\t * 根据"+column.comment()+"查询-返回List");
						list.add("\t */");
						if(dbUser==null) {
							list.add("\t@Select(value = { \"<script>\", \"SELECT * FROM "
									+tableName+" WHERE "+fieldName+mybatisParam+"\", \"</script>\" })");
						}else {
							list.add("\t@Select(value = { \"<script>\""+dBContextSql+",");
							list.add("\t\t\t\"SELECT * FROM "+dbUser+tableName+" WHERE "+fieldName+mybatisParam+"\", \"</script>\" })");
						}
						list.add("\tList<"+voName+"> selectListBy"+StringUtilFunction.upperCase(fieldName)+"("+param+");");
						list.add("");
					}
				}
			}
		}
		list.add("}");
		try {
			// Dots become slashes, so package cn.a with class User produces
			// filePath/cn/a/mapper/UserMapper.java. An IOException is only printed.
			File mapperFile = createFile(mapperPath.replace(".", "/")+".java");
			FileUtils.writeLines(mapperFile, "UTF-8", list);
			System.out.println(mapperFile+" 文件创建成功");
		}catch(IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * mkdirs on the full file path also creates every missing parent. The following delete removes
	 * the directory made for the last segment, or any older file, before an empty new file is
	 * created.
	 */
	private static File createFile(String path) throws IOException {
		path=filePath+"/"+path;
		File file = new File(path);  
		if(!file.getParentFile().exists()) {
			file.mkdirs();  
		}
		file.delete();
		file.createNewFile();
		return file;
	}

	/**
	 * Writes an empty mapper XML whose namespace equals the generated interface's full name, under
	 * the mapper/xml folder of the same base package.
	 */
	private static void mapperXml(String path,Class<?> clazz) {
		String voName = clazz.getSimpleName();
		String mapperName = voName+"Mapper";
		String mapperPath = path+".mapper."+mapperName;
		String mapperXMLPath = path+".mapper.xml."+mapperName;

		List<String> list=new ArrayList<String>();
		list.add("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		list.add("<!DOCTYPE mapper PUBLIC \"-//mybatis.org//DTD Mapper 3.0//EN\"");
		list.add("\"http://mybatis.org/dtd/mybatis-3-mapper.dtd\">");
		list.add("<mapper namespace=\""+mapperPath+"\">");
		list.add("");
		list.add("");
		list.add("</mapper>");
		list.add("");
		try {
			File mapperFile = createFile(mapperXMLPath.replace(".", "/")+".xml");
			FileUtils.writeLines(mapperFile, "UTF-8", list);
			System.out.println(mapperFile+" 文件创建成功");
		}catch(IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Generates a REST controller that hands the request to the service's select. The import path
	 * follows weiFlag so that it points to where serviceWei or service writes the service.
	 */
	private static void action(String path,Class<?> clazz) {
		String voName = clazz.getSimpleName();
		String actionName = voName+"Action";
		String actionPath = path+".action."+actionName;

		String serviceName = voName+"Service";
		String servicePath =null;
		if(weiFlag) {
			servicePath = path+".service."+serviceName;
		}else {
			servicePath = path+".service.base."+serviceName;
		}

		List<String> list=new ArrayList<String>();
		list.add("package "+path+".action;");
		list.add("");
		list.add("import org.springframework.beans.factory.annotation.Autowired;");
		list.add("import org.springframework.web.bind.annotation.RestController;");
		list.add("import org.springframework.web.bind.annotation.RequestMapping;");
		list.add("import java.util.Map;");
		list.add("import javax.servlet.http.HttpServletRequest;");
		list.add("");
		list.add("import "+servicePath+";");
		list.add("");
		list.add("@RestController");
		list.add("@RequestMapping(\"/"+StringUtilFunction.lowerCase(actionName)+"\")");
		list.add("public class "+actionName+" {");
		list.add("");
		list.add("\t@Autowired");
		list.add("\tprivate "+serviceName+" "+StringUtilFunction.lowerCase(serviceName)+";");
		list.add("");
		list.add("\t/**");
		list.add("\t * 查询接口");
		list.add("\t */");
		list.add("\t@RequestMapping(\"\")");
		list.add("\tpublic Map<String, Object> find(HttpServletRequest request) {");
		list.add("\t\treturn "+StringUtilFunction.lowerCase(serviceName)+".select(request);");
		list.add("\t}");
		list.add("");
		list.add("}");

		try {
			File actionFile = createFile(actionPath.replace(".", "/")+".java");
			FileUtils.writeLines(actionFile, "UTF-8", list);
			System.out.println(actionFile+" 文件创建成功");
		}catch(IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Generates the service interface under service.base; serviceImpl writes its implementation,
	 * and action imports it when weiFlag is false.
	 */
	private static void service(String path,Class<?> clazz) {
		String voName = clazz.getSimpleName();

		String serviceName = voName+"Service";
		String servicePath = path+".service.base."+serviceName;

		List<String> list=new ArrayList<String>();
		list.add("package "+path+".service.base;");
		list.add("");
		list.add("import java.util.Map;");
		list.add("import javax.servlet.http.HttpServletRequest;");
		list.add("");
		list.add("public interface "+serviceName+" {");
		list.add("");
		list.add("\tMap<String, Object> select(HttpServletRequest request);");
		list.add("");
		list.add("}");

		try {
			File mapperFile = createFile(servicePath.replace(".", "/")+".java");
			FileUtils.writeLines(mapperFile, "UTF-8", list);
			System.out.println(mapperFile+" 文件创建成功");
		}catch(IOException e) {
			e.printStackTrace();
		}
	}

	private static void serviceImpl(String path,Class<?> clazz) {
		String voName = clazz.getSimpleName();
		String actionName = voName+"Action";
		String actionPath = path+".action."+actionName;

		String serviceName = voName+"Service";
		String servicePath = path+".service.base."+serviceName;

		String serviceImplName = voName+"ServiceImpl";
		String serviceImplPath = path+".service.impl."+serviceImplName;

		String mapperName = voName+"Mapper";
		String mapperPath = path+".mapper."+mapperName;

		// The primary key wins. Without one, the last field without @Lie in getDeclaredFields
		// order is used.
		String keyField = null;
		Field[] fields = clazz.getDeclaredFields();
		for(Field field:fields) {
			if(field.isAnnotationPresent(Lie.class)) {
				Lie column = field.getAnnotation(Lie.class);
				if(column.isPrimaryKey()) {
					keyField=column.name();
					if(keyField==null||keyField.trim().length()==0) {
						keyField=field.getName();
					}
					break;
				}
			}else {
				keyField=field.getName();
			}
		}

		List<String> list=new ArrayList<String>();
		list.add("package "+path+".service.impl;");
		list.add("");
		list.add("import cn.picc.mcp.loss.common.Constant;");
		list.add("import java.util.List;");
		list.add("import java.util.Map;");
		list.add("import java.util.HashMap;");
		list.add("import javax.servlet.http.HttpServletRequest;");
		list.add("import org.slf4j.Logger;");
		list.add("import org.slf4j.LoggerFactory;");
		list.add("import cn.mcp.util.JsonUtil;");
		list.add("import org.springframework.beans.factory.annotation.Autowired;");
		list.add("import org.springframework.stereotype.Service;");
		list.add("import ins.framework.exception.BusinessException;");
		list.add("import "+clazz.getName()+";");
		list.add("import "+actionPath+";");
		list.add("import "+servicePath+";");
		list.add("import "+mapperPath+";");
		list.add("");
		list.add("@Service");
		list.add("public class "+serviceImplName+" implements "+serviceName+"{");
		list.add("");
		// The generated logger is named after the action class rather than the implementation.
		list.add("\tprivate Logger logger = LoggerFactory.getLogger("+actionName+".class);");
		list.add("");
		list.add("\t@Autowired");
		list.add("\tprivate "+mapperName+" "+StringUtilFunction.lowerCase(mapperName)+";");
		list.add("");
		list.add("\t/**");
		list.add("\t * 查询接口");
		list.add("\t */");
		list.add("\tpublic Map<String, Object> select(HttpServletRequest request) {");
		list.add("\t\ttry {");
		list.add("\t\t\tMap<String, Object> param = new HashMap<String, Object>();");
		// The generated code copies the request parameter named keyField into the map passed to
		// selectListByParam, so only that one value filters the query.
		list.add("\t\t\tparam.put(\""+keyField+"\", request.getParameter(\""+keyField+"\"));");
		list.add("\t\t\tList<"+voName+"> selectList = "+StringUtilFunction.lowerCase(mapperName)+".selectListByParam("+voName+".class, param);");
		list.add("\t\t\treturn JsonUtil.returnMsg(\"成功\", selectList, 200, logger);");
		list.add("\t\t} catch (Exception e) {");
		list.add("\t\t\tthrow new BusinessException(null, Constant.getSystemRuntimeException(\"查询失败\",e));");
		list.add("\t\t}");
		list.add("\t}");
		list.add("}");

		try {
			File mapperFile = createFile(serviceImplPath.replace(".", "/")+".java");
			FileUtils.writeLines(mapperFile, "UTF-8", list);
			System.out.println(mapperFile+" 文件创建成功");
		}catch(IOException e) {
			e.printStackTrace();
		}
	}

	private static void serviceWei(String path,Class<?> clazz) {

		String voName = clazz.getSimpleName();
		String actionName = voName+"Action";
		String actionPath = path+".action."+actionName;

		String serviceName = voName+"Service";
		String servicePath = path+".service."+serviceName;

		String mapperName = voName+"Mapper";
		String mapperPath = path+".mapper."+mapperName;

		// Key selection works the same way as in serviceImpl.
		String keyField = null;
		Field[] fields = clazz.getDeclaredFields();
		for(Field field:fields) {
			if(field.isAnnotationPresent(Lie.class)) {
				Lie column = field.getAnnotation(Lie.class);
				if(column.isPrimaryKey()) {
					keyField=column.name();
					if(keyField==null||keyField.trim().length()==0) {
						keyField=field.getName();
					}
					break;
				}
			}else {
				keyField=field.getName();
			}
		}

		List<String> list=new ArrayList<String>();
		list.add("package "+path+".service;");
		list.add("");
		list.add("import java.util.List;");
		list.add("import java.util.Map;");
		list.add("import java.util.HashMap;");
		list.add("import javax.servlet.http.HttpServletRequest;");
		list.add("import org.slf4j.Logger;");
		list.add("import org.slf4j.LoggerFactory;");
		list.add("import cn.mcp.util.JsonUtil;");
		list.add("import org.springframework.beans.factory.annotation.Autowired;");
		list.add("import org.springframework.stereotype.Service;");
		list.add("import org.springframework.transaction.annotation.Transactional;");
		list.add("import cn.ms.sys.exception.BusinessException;");
		list.add("import "+clazz.getName()+";");
		list.add("import "+actionPath+";");
		list.add("import "+mapperPath+";");
		list.add("");
		list.add("@Service");
		list.add("@Transactional");
		list.add("public class "+serviceName+"{");
		list.add("");
		list.add("\tprivate Logger logger = LoggerFactory.getLogger("+actionName+".class);");
		list.add("");
		list.add("\t@Autowired");
		list.add("\tprivate "+mapperName+" "+StringUtilFunction.lowerCase(mapperName)+";");
		list.add("");
		list.add("\t/**");
		list.add("\t * 查询接口");
		list.add("\t */");
		list.add("\tpublic Map<String, Object> select(HttpServletRequest request) {");
		list.add("\t\ttry {");
		list.add("\t\t\tMap<String, Object> param = new HashMap<String, Object>();");
		list.add("\t\t\tparam.put(\""+keyField+"\", request.getParameter(\""+keyField+"\"));");
		list.add("\t\t\tList<"+voName+"> selectList = "+StringUtilFunction.lowerCase(mapperName)+".selectListByParam("+voName+".class, param);");
		list.add("\t\t\treturn JsonUtil.returnMsg(\"成功\", selectList, 200, logger);");
		list.add("\t\t} catch (Exception e) {");
		list.add("\t\t\tthrow new BusinessException(\"查询失败\", e);");
		list.add("\t\t}");
		list.add("\t}");
		list.add("}");

		try {
			File mapperFile = createFile(servicePath.replace(".", "/")+".java");
			FileUtils.writeLines(mapperFile, "UTF-8", list);
			System.out.println(mapperFile+" 文件创建成功");
		}catch(IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps a Java simple type name to a column type for the current dbType and upper-cases it,
	 * e.g. "Integer" under mysql gives "INT", so the result compares against upper-cased metadata
	 * types.
	 */
	private static String getType(String key) {
		String value=null;
		if("oracle".equals(dbType)) {
			value = oracleMap.get(key);
		}else if("mysql".equals(dbType)) {
			value= mysqlMap.get(key);
		}
		return value.toUpperCase();
	}

	private static void execute() throws Exception{
		if(StringUtilFunction.isEmpty(dbType)) {
			System.err.println("DataBase.setDB()方法中的dbType数据库类型不能为空");
			return;
		}
		// Lower-casing here is what lets every later comparison against "oracle" and "mysql" match
		// mixed-case input.
		dbType=dbType.toLowerCase();
		if(dbType.equals("oracle")) {
			System.err.println("oracle数据库");
		}else if(dbType.equals("mysql")) {
			System.err.println("mysql数据库");
		}else {
			System.err.println("没有找到这个数据库类型"+dbType);
			return;
		}
		// The account must reach DBVoFunction before any SQL or mapper is built, because those
		// methods read it through getDBUser.
		if(StringUtilFunction.isNotEmpty(dbAccount)) {
			DBVoFunction.setDBUser(dbAccount);
		}
		List<String> writeLines=new ArrayList<>();

		Connection conn=null;
		if(moShiFlag) {
			System.out.println("开始尝试连接数据库!");
			conn = DBUtilFunction.getConnection(driver, url, userName, password);
			System.out.println("数据库连接成功!");
		}else {
			System.err.println("moShiFlag已设置为false,不连数据库");
		}
		// The whole run is gated on DateUtilFunction.getDateVerify; when it returns false, no SQL
		// is run and no file is written.
		boolean dateVerify = DateUtilFunction.getDateVerify(new Date());
		if(dateVerify) {
			for(Class<?> clazz:classList) {
				List<String> sqlList=null;
				if(moShiFlag) {
					sqlList = getZhiNengSql(conn,clazz);
				}else {
					sqlList = getCreateSql(conn,clazz);
				}
				//执行sql
				if(moShiFlag) {
					// In smart mode a failing class throws out of executeUpdate, so later classes,
					// the script and the generated code are not produced.
					if(!sqlList.isEmpty()) {
						executeUpdate(conn, sqlList);
					}
				}
				//过滤数据库-分库账号
				if(guoLvSql) {
					for(String sql:sqlList) {
						sql=sql.replace(DBVoFunction.getDBUser()+".", "");
						writeLines.add(sql);
					}
				}else {
					writeLines.addAll(sqlList);
				}
				writeLines.add("\n");
			}
			if(conn!=null) {
				conn.close();
			}
			//生成建表脚本
			FileUtils.writeLines(new File(filePath+"/数据结构脚本.sql"), "UTF-8", writeLines);
			System.out.println("\n");
			System.out.println(filePath+"/数据结构脚本.sql 文件创建成功");
			//生成demo代码
			for(Class<?> clazz:classList) {
				// The base package drops the last package segment: cn.a.schema.User gives "cn.a",
				// so the generated code lands in cn.a.action, cn.a.service and cn.a.mapper.
				String name = clazz.getName();
				int lastIndexOf = name.lastIndexOf(".");
				int secondLastIndexOf = name.lastIndexOf(".",lastIndexOf-1);
				String path = name.substring(0, secondLastIndexOf);
				action(path,clazz);
				if(weiFlag) {
					serviceWei(path,clazz);
				}else {
					service(path,clazz);
					serviceImpl(path,clazz);
				}
				// The mapper interface and XML are generated in both modes.
				mapper(path,clazz);
				mapperXml(path,clazz);
			}
		}
	}

}
