package cn.renbera.util;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

/**
 * Jobs 9 and 10. The build runs this class in its own working directory under target/, with stubs/ (the
 * stand-in for Windows' cmd) on the PATH and the system property maven.home set to Maven's home.
 */
public class MvnUtilFunctionTest {

	private static final String MAVEN_HOME = System.getProperty("maven.home", System.getenv("MAVEN_HOME"));

	private static File project(String dir) throws Exception {
		File pom = new File(dir, "pom.xml");
		FileUtils.deleteDirectory(new File(dir));
		FileUtils.writeStringToFile(pom, "<project><modelVersion>4.0.0</modelVersion><groupId>demo</groupId>"
				+ "<artifactId>ms-provider</artifactId><version>1</version></project>", StandardCharsets.UTF_8);
		return pom;
	}

	@Test
	public void mvnDaBaoRunsGoalsAndThrowsWhenTheyFail() throws Exception {
		String pom = project("dabao").getAbsolutePath();
		MvnUtilFunction.mvnDaBao(MAVEN_HOME, Collections.singletonList("validate"), pom);
		List<String> failing = Collections.singletonList("no-such-phase");
		assertThrows(RuntimeException.class, () -> MvnUtilFunction.mvnDaBao(MAVEN_HOME, failing, pom));
		MvnUtilFunction.mvnDaBao("", failing, pom);
		MvnUtilFunction.mvnDaBao(MAVEN_HOME, failing, "");
	}

	@Test
	public void mainPackagesItsWorkspaceThroughCmd() throws Exception {
		File dir = project("E:/EclipseWorkspace/workspace1/custom/ms-provider").getParentFile();
		MvnUtilFunction.main(new String[0]);
		assertTrue(new File(dir, "target/ms-provider-1.jar").exists());
	}
}
