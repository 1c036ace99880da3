/*
 * Builds a Spring MVC handler mapping from two controllers in a static web context and checks that
 * OpenApiTool.findApi gives an empty result for a null, empty, name or URL query. It then calls
 * two private helpers by reflection: getUrl, which rebuilds scheme, host and port from a request,
 * and getParamName, which gives the parameter names of a method chosen by name and parameter
 * types.
 */
package cn.renbera.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.renbera.annotation.ZhuShi;

import java.lang.reflect.Method;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.support.StaticWebApplicationContext;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

/**Job 7: findApi on a Spring MVC handler mapping, and what it rests on, behind the expiry check.*/
public class OpenApiToolTest {

	/**
	 * find is overloaded and only the two-argument version is mapped, so getParamName has to tell
	 * the overloads apart by their parameter types.
	 */
	@ZhuShi("用户接口")
	@RestController
	@RequestMapping("/user")
	public static class UserController {
		@ZhuShi("查询用户")
		@RequestMapping("/find")
		public String find(String name, int age) {
			return name + age;
		}

		/**
		 * This overload has no mapping and serves only the overload check.
		 */
		public String find(long id) {
			return "" + id;
		}

		@RequestMapping("/page")
		public String page(int pageNo, int pageSize, String order) {
			return order;
		}
	}

	/**Its handlers are inherited, so it declares no method to take parameter names from.*/
	@RestController
	@RequestMapping("/admin")
	public static class AdminController extends UserController {
	}

	/**
	 * Unlike DataBaseSteps.call, this looks the method up by its exact parameter types and leaves
	 * InvocationTargetException wrapped.
	 */
	private static Object call(String name, Class<?>[] types, Object... args) throws Exception {
		Method method = OpenApiTool.class.getDeclaredMethod(name, types);
		method.setAccessible(true);
		return method.invoke(null, args);
	}

	@Test
	public void findApiIsEmptyBehindTheExpiryCheck() throws Exception {
		StaticWebApplicationContext context = new StaticWebApplicationContext();
		context.registerSingleton("userController", UserController.class);
		context.registerSingleton("adminController", AdminController.class);
		context.refresh();
		RequestMappingHandlerMapping handlerMapping = new RequestMappingHandlerMapping();
		handlerMapping.setApplicationContext(context);
		handlerMapping.afterPropertiesSet();
		// Four mappings: /user/find and /user/page, inherited again under /admin.
		assertEquals(4, handlerMapping.getHandlerMethods().size());
		MockHttpServletRequest request = new MockHttpServletRequest();
		// null, the empty string, part of the controller's ZhuShi text and a mapped URL all give
		// an empty result.
		for (String urlOrName : new String[] { null, "", "用户", "/user/find" }) {
			assertTrue(OpenApiTool.findApi(urlOrName, request, handlerMapping).isEmpty());
		}
	}

	@Test
	public void urlAndParameterNamesComeFromTheRequestAndTheClass() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setScheme("https");
		request.setServerName("api.example");
		request.setServerPort(8443);
		assertEquals("https://api.example:8443", call("getUrl", new Class<?>[] { javax.servlet.http.HttpServletRequest.class }, request));
		Class<?>[] types = { Class.class, String.class, Class[].class };
		// The same method name with different types gives different names, so the lookup goes by
		// the types as well.
		assertArrayEquals(new String[] { "name", "age" }, (String[]) call("getParamName", types, UserController.class, "find", new Class<?>[] { String.class, int.class }));
		assertArrayEquals(new String[] { "id" }, (String[]) call("getParamName", types, UserController.class, "find", new Class<?>[] { long.class }));
		assertArrayEquals(new String[] { "pageNo", "pageSize", "order" }, (String[]) call("getParamName", types, UserController.class, "page", new Class<?>[] { int.class, int.class, String.class }));
	}
}
