/*
 * Checks DataBase.getClassList on a package in the test class folder, where it must find exactly
 * User and Role and not the nested User.Query, and on a package inside the JUnit jar, where
 * top-level classes are found but nested classes and classes of subpackages such as
 * FrameworkMethod are not.
 */
package cn.renbera.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.renbera.demo.schema.Role;
import cn.renbera.demo.schema.User;
import cn.renbera.service.DataBase;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runners.JUnit4;
import org.junit.runners.Parameterized;
import org.junit.runners.model.FrameworkMethod;

public class ClassUtilFunctionTest {

	@Test
	public void getClassListGivesTheTopLevelClassesOfAPackageFolder() {
		List<Class<?>> list = DataBase.getClassList("cn.renbera.demo.schema");
		assertEquals(new HashSet<>(Arrays.asList(User.class, Role.class)), new HashSet<>(list));
		// The size check also catches duplicates that the set comparison would hide.
		assertEquals(2, list.size());
	}

	@Test
	public void getClassListReadsJars() {
		List<Class<?>> list = DataBase.getClassList("org.junit.runners");
		assertTrue(list.contains(JUnit4.class));
		assertTrue(list.contains(Parameterized.class));
		assertFalse(list.contains(Parameterized.Parameters.class));
		assertFalse(list.contains(FrameworkMethod.class));
	}
}
