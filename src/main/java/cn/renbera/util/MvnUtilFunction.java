/*
 * Runs Maven builds in two ways. mvnDaBao drives Maven through the Maven Invoker library with a
 * given Maven home, POM file and goal list, echoes build output to stdout and fails on a non-zero
 * exit code. mvnPackage starts a Windows shell that changes into a fixed project directory and
 * runs mvn package there. main only calls mvnPackage.
 */
package cn.renbera.util;

import cn.renbera.annotation.ZhuShi;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.maven.shared.invoker.DefaultInvocationRequest;
import org.apache.maven.shared.invoker.DefaultInvoker;
import org.apache.maven.shared.invoker.InvocationOutputHandler;
import org.apache.maven.shared.invoker.InvocationRequest;
import org.apache.maven.shared.invoker.InvocationResult;
import org.apache.maven.shared.invoker.Invoker;
import org.apache.maven.shared.invoker.InvokerLogger;
import org.apache.maven.shared.invoker.PrintStreamLogger;

public class MvnUtilFunction {

	@ZhuShi("<div>mvnPath:maven安装路径</div>"
			+ "<div>mingLingList:maven命令</div>"
			+ "<div>pomPath:pom.xml文件的路径</div>")
	public static void mvnDaBao(String mvnPath, List<String> mingLingList, String pomPath) throws Exception {
		// A blank Maven path or POM path makes the method return quietly without running anything,
		// so callers get no error.
		if (StringUtilFunction.isEmpty(mvnPath)) {
			return;
		}
		if (StringUtilFunction.isEmpty(pomPath)) {
			return;
		}
		Invoker invoker = new DefaultInvoker();
		// 设置 M2_HOME
		invoker.setMavenHome(new File(mvnPath));

		InvocationRequest request = new DefaultInvocationRequest();

		// 设置pom
		request.setPomFile(new File(pomPath));

		// 设置命令
		request.setGoals(mingLingList); // 例如 install 或 clean 或 help:effective-pom 等等

		// The invoker's own log goes to stderr at debug level, while each line the build prints
		// reaches stdout through the output handler.
		invoker.setLogger(new PrintStreamLogger(System.err, InvokerLogger.DEBUG));
		invoker.setOutputHandler(new InvocationOutputHandler() {
			@Override
			public void consumeLine(String line) throws IOException {
				System.out.println(line);
			}
		});

		InvocationResult result = invoker.execute(request);
		// Exit code 0 is success; any other code is reported and turned into a RuntimeException.
		if (result.getExitCode() == 0) {
			System.out.println("maven命令执行成功");
		} else {
			System.err.println("maven命令执行失败");
			throw new RuntimeException("maven命令执行失败");
		}
	}

	public static void main(String[] args) throws Exception {
		mvnPackage();
	}

	public static void mvnPackage() throws Exception {
		Runtime rt = Runtime.getRuntime();
		Process proc = rt.exec("cmd /c   cd E:/EclipseWorkspace/workspace1/custom/ms-provider && mvn package");

		// The build's output is copied to stdout as it comes: a full pipe would stop the build.
		IOUtils.copy(proc.getInputStream(), System.out);
		// Waiting happens only after the output stream has been fully copied.
		proc.waitFor();

		proc.destroy();
	}
}
