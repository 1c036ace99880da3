/*
 * Lists the Spring MVC request mappings held by a RequestMappingHandlerMapping, optionally
 * filtered by a search term. Each entry is a map holding a display name, full URL, controller
 * class name, method name and parameter list. findApi walks every mapping and takes the display
 * name from ZhuShi on the method or else the class. It builds the URL from the current request's
 * scheme, host and port plus a path pattern, and reads parameter names through getParamName. The
 * whole result is emptied when DateUtilFunction.getDateVerify rejects the current date.
 */
package cn.renbera.service;

import cn.renbera.annotation.ZhuShi;
import cn.renbera.util.DateUtilFunction;
import cn.renbera.util.StringUtilFunction;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.core.LocalVariableTableParameterNameDiscoverer;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.mvc.condition.PatternsRequestCondition;
import org.springframework.web.servlet.mvc.method.RequestMappingInfo;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

public class OpenApiTool {

	/**
	 * 查询项目的API
	 * @param urlOrName 名称或者地址(支持模糊查询)
	 * @return
	 */
	public static List<Map<String,Object>> findApi(String urlOrName,HttpServletRequest request,RequestMappingHandlerMapping handlerMapping){
		List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
		// A term with Chinese characters is first tried against the display name, and then, like
		// any other term, against the URL, ignoring case.
		boolean hasHanZi = StringUtilFunction.isHasHanZi(urlOrName);
		//使用spring mvc默认的映射配置类
		Map<RequestMappingInfo, HandlerMethod> handlerMethods = handlerMapping.getHandlerMethods();
		for (Map.Entry<RequestMappingInfo, HandlerMethod> entry : handlerMethods.entrySet()) {
		    RequestMappingInfo requestMappingInfo = entry.getKey();
		    HandlerMethod handlerMethod = entry.getValue();
			Method method = handlerMethod.getMethod();
		    Class<?> class1 = handlerMethod.getBeanType();
		    boolean isFound = false;
		    String urlName = "";
			// The method annotation overrides the class one, and with neither the display name
			// stays empty.
			ZhuShi leiZhuShi = class1.getAnnotation(ZhuShi.class);
			if(leiZhuShi != null) {
				urlName = leiZhuShi.value();
			}
			ZhuShi methodZhuShi = method.getAnnotation(ZhuShi.class);
			if(methodZhuShi != null) {
				urlName = methodZhuShi.value();
			}
		    PatternsRequestCondition patternsCondition = requestMappingInfo.getPatternsCondition();
		    // Only the first pattern in the set is shown, even when a mapping has several paths.
		    Object[] array = patternsCondition.getPatterns().toArray();
		    String url = getUrl(request)+ array[0];
		    // When StringUtilFunction.isEmpty accepts the term, every mapping is listed.
		    if(StringUtilFunction.isEmpty(urlOrName)) {
		    	isFound = true;
		    }else if(hasHanZi && urlName.contains(urlOrName)) {
				isFound = true;
			}else if(url.toLowerCase().contains(urlOrName.toLowerCase())) {
				isFound = true;
			}
		    if(isFound) {
		    	String leiName = class1.getSimpleName();
				String methodName = method.getName()+"()";
				List<String> paramList = new ArrayList<String>();
				Class<?>[] parameterTypes = method.getParameterTypes();
				// Names and types are paired by position, so both arrays must come from the same
				// method. Without names, no parameters are listed.
				String[] paramNames = getParamName(class1,method.getName(),parameterTypes);
				for (int j = 0; paramNames != null && j < paramNames.length; j++) {
					String type = parameterTypes[j].getSimpleName();
					// For a handler method list(String name) this adds "String  name", with two
					// spaces between type and name.
					String rows = type + "  "+ paramNames[j];
					paramList.add(rows);
				}
				Map<String,Object> m = new HashMap<String,Object>();
				m.put("urlName",urlName);
				m.put("url",url);
				m.put("leiName",leiName);
				m.put("methodName",methodName);
				m.put("paramList",paramList);
				list.add(m);
		    }
        }
		// 验证有效期
        Date date = new Date();
        // When getDateVerify returns false the collected entries are all removed and an empty list
        // is returned.
        boolean flag = DateUtilFunction.getDateVerify(date);
        if(!flag) {
        	list.removeAll(list);
        }
		return list;
	}
	
	private static String getUrl(HttpServletRequest request) {
		String scheme = request.getScheme();
		String ip = request.getServerName();
		int port = request.getServerPort();
		String url = scheme +"://"+ip+":"+port;
		return url;
	}
	
	/**
	 * Takes the declared method with this name and these parameter types. Returns null when none
	 * matches or the class holds no parameter names.
	 */
	private static String[] getParamName(Class<?> class1,String methodName,Class<?>[] parameterTypes) {
		//使用spring的LocalVariableTableParameterNameDiscoverer获取方法形参名数组
		LocalVariableTableParameterNameDiscoverer discoverer = new LocalVariableTableParameterNameDiscoverer();
		// getDeclaredMethods covers only methods declared by this class, so a handler inherited
		// from a superclass finds no match and gets no parameters listed.
		Method[] methods = class1.getDeclaredMethods();
		String[] paramNames = null;
		for (Method method : methods) {
		    String name = method.getName();
		    if(name.equals(methodName) && Arrays.equals(method.getParameterTypes(), parameterTypes)) {
			    //参数名
			    paramNames = discoverer.getParameterNames(method);
			    break;
		    }
		}
		return paramNames;
	}
	
}
