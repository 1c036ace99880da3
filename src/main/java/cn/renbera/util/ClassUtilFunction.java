/*
 * Finds the top-level classes of a package by asking the context class loader for every resource
 * under the package's slash path, then reading file names from a directory or entry names from a
 * jar. Names that end in .class and contain no $ are turned back into dotted class names and
 * loaded without being initialised. Any failure along the way ends the whole call as a
 * RuntimeException that keeps the cause.
 */
package cn.renbera.util;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * <b>功能名:</b>：获取包下的类<br>
 *
 */
public class ClassUtilFunction {

	/**
	 * 获取包下的所有类(不含内部类),包括class文件夹和jar包中的类
	 * 参数packageName,例如传cn.mcp.loss.schema
	 */
	public static List<Class<?>> getClassList(String packageName) {
		List<Class<?>> classList = new ArrayList<>();
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		// getResources takes slash paths, so cn.mcp.loss.schema becomes cn/mcp/loss/schema, and a
		// class folder and a jar can each give a URL for it.
		String packagePath = packageName.replace(".", "/");
		try {
			Enumeration<URL> urls = loader.getResources(packagePath);
			while (urls.hasMoreElements()) {
				URL url = urls.nextElement();
				List<String> classNames = new ArrayList<>();
				if ("file".equals(url.getProtocol())) {
					File[] files = new File(url.toURI()).listFiles();
					for (File file : files) {
						if (file.isFile()) {
							classNames.add(file.getName());
						}
					}
				} else if ("jar".equals(url.getProtocol())) {
					JarFile jarFile = ((JarURLConnection) url.openConnection()).getJarFile();
					Enumeration<JarEntry> entries = jarFile.entries();
					while (entries.hasMoreElements()) {
						String name = entries.nextElement().getName();
						// Keeps only direct entries: with packagePath a/b, the entry a/b/C.class
						// passes, while a/b/c/D.class fails because another slash follows position
						// 4.
						if (name.startsWith(packagePath + "/") && name.indexOf("/", packagePath.length() + 1) == -1) {
							classNames.add(name.substring(packagePath.length() + 1));
						}
					}
				}
				for (String className : classNames) {
					// 只要顶层类,内部类的文件名带$
					if (className.endsWith(".class") && className.indexOf("$") == -1) {
						// Drops the six characters of .class, so User.class in
						// cn.renbera.demo.schema gives cn.renbera.demo.schema.User.
						String name = packageName + "." + className.substring(0, className.length() - 6);
						// Passing false loads the class without running its static initialisers.
						classList.add(Class.forName(name, false, loader));
					}
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("获取" + packageName + "包下的类失败", e);
		}
		return classList;
	}
}
