/*
 * Holds a database user name per thread in a ThreadLocal; each thread sees only its own value,
 * null until set.
 */
package cn.renbera.util;

/**
 * <p>动态数据源切换</p>
 *
 */
public class DBVoFunction {

    private static final ThreadLocal<String> DBUSER_CONTEXT = new ThreadLocal<>();

    public static String getDBUser() {
        return DBUSER_CONTEXT.get();
    }

    public static void setDBUser(String dbUser) {
        DBUSER_CONTEXT.set(dbUser);
    }
    
    /**
     * Pooled threads keep their value until it is removed.
     */
    public static void removeDbUser(){
    	DBUSER_CONTEXT.remove();
    }

}
