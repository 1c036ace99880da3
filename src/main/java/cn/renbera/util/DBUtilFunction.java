/*
 * Opens a JDBC connection by first loading and instantiating the named driver class, then asking
 * DriverManager for a connection with the given URL and credentials.
 */
package cn.renbera.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * <b>功能名:</b>：DBUtil<br>
 *
 */
public class DBUtilFunction {


    public static Connection getConnection(String driver, String url, String userName, String password) throws SQLException {
        // Driver loading failures are only printed, so the method still asks DriverManager, which
        // throws SQLException if no registered driver accepts the URL.
        try {
            //调用Class.forName()方法加载驱动程序
            Class.forName(driver).newInstance();
        } catch (InstantiationException IE) {
            System.out.println("实例异常");
            IE.printStackTrace();
        } catch (IllegalAccessException IAE) {
            System.out.println("访问异常");
            IAE.printStackTrace();
        } catch (ClassNotFoundException CNFE) {
            System.out.println("驱动类找不到");
            CNFE.printStackTrace();
        }
        return DriverManager.getConnection(url, userName, password);
    }
}
