/*
 * Converts one AIExtension annotation and the element it sits on into an ExtensionBean, for the
 * extension, domain and tenant processors. An empty service code is rejected first. A method
 * becomes an extension point with a parameter signature. A field becomes either a text value (type
 * 3) or an enum list (type 2), and any other type on a field raises EAS_500006.
 */
package com.ai.bmg.extension.scanner.process;

import com.ai.bmg.common.exception.AIExtensionExceptionUtils;
import com.ai.bmg.common.extension.annotation.AIExtension;
import com.ai.bmg.common.scanner.core.cml.ICmBase;
import com.ai.bmg.common.scanner.core.cml.ICmClass;
import com.ai.bmg.common.scanner.core.cml.ICmField;
import com.ai.bmg.common.scanner.core.cml.ICmMethod;
import com.ai.bmg.extension.scanner.bean.ExtensionBean;
import com.ai.bmg.extension.scanner.bean.ExtensionEnumBean;
import com.ai.bmg.extension.scanner.exception.EasException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ExtensionProcessorUtil {

	public static  ExtensionBean parse(AIExtension annoObj, ICmBase scanObj) throws Exception {

		String serviceCode = annoObj.serviceCode();
		if (StringUtils.isEmpty(serviceCode)) {
			Map<String, String> exMap = new HashMap<String, String>();
			exMap.put("SCANOBJ", scanObj.toString());
			AIExtensionExceptionUtils.throwException(EasException.EAS_500016, exMap);
		}

		ExtensionBean extensionBean = new ExtensionBean();

		// Uses the URL's toString, so the directory name is whatever follows the final slash of
		// the full URL text.
		String rootUrl = scanObj.getCmClass().getPRURL().getRootUrl().toString();

		extensionBean.setDirName(rootUrl.substring(rootUrl.lastIndexOf("/") + 1, rootUrl.length()));

		int type = annoObj.type();
		extensionBean.setType(type);
		extensionBean.setClassPath(scanObj.getCmClass().getName());
		extensionBean.setExtensionCode(annoObj.code());
		extensionBean.setImplDesc(annoObj.implDesc());
		extensionBean.setIsMainServiceExtension(annoObj.isMainServiceExtension());
		extensionBean.setExtensionName(annoObj.name());
		extensionBean.setNeed(annoObj.need());
		extensionBean.setOpen(annoObj.open());
		String paramString = annoObj.paramNameString();
		// When paramNameString is empty on a method, a signature is built from its parameters.
		// Each type name is the part of the parameter type's toString after the "<class>" marker.
		// For example, parameters a and b give "<typeA> a,<typeB> b", with a comma after every
		// parameter but the last.
		if(StringUtils.isEmpty(paramString) && scanObj instanceof ICmMethod){
			ICmMethod extensionMethod = (ICmMethod) scanObj;
			String[] args = extensionMethod.getParameterNames();
			ICmClass[] paramType = extensionMethod.getParameterTypes();
			for (int i = 0; i < args.length; i++) {
				String types =  paramType[i].toString();
				types = types.substring(types.indexOf("<class>")+"<class>".length(), types.length());
				if(args.length >= 2 && i != args.length-1 ){
					paramString += types + " " + args[i] + ",";
				}
				else{
					paramString += types + " " + args[i];
				}
			}
		}
		extensionBean.setParamString(paramString);
		extensionBean.setServiceCode(serviceCode);
		// Methods stop here; everything below treats the element as a field holding a String
		// constant.
		if (scanObj instanceof ICmMethod) {
			extensionBean.setMethodName(scanObj.getName());
			return extensionBean;
		}

		ICmField fieldObj = (ICmField) scanObj;
		extensionBean.setFieldName(fieldObj.getName());
		String constantValue = (String) fieldObj.getConstantValue();

		if (3 == type) {
			extensionBean.setTextValue(constantValue);
			return extensionBean;
		}

		if (2 != type) {
			Map<String, String> exMap = new HashMap<String, String>();
			exMap.put("EXTCODE", annoObj.code());
			exMap.put("EXTTYPE", String.valueOf(type));
			AIExtensionExceptionUtils.throwException(EasException.EAS_500006, exMap);
		}

		if (StringUtils.isEmpty(constantValue)) {
			AIExtensionExceptionUtils.throwException(EasException.EAS_500025);
		}
		// Each comma-separated entry must be a code and a name joined by one hyphen. For example,
		// "01-Open,02-Closed" gives two enum beans, the first with default flag "1" and the second
		// with "0". Entries that do not split into exactly two parts are skipped and do not use up
		// the default flag.
		List<String> enumValues = Arrays.asList(constantValue.split(","));

		List<ExtensionEnumBean> enumBeanList = new ArrayList<ExtensionEnumBean>(enumValues.size());

		boolean isFirst = true;
		for (String enumValue : enumValues) {
			String[] cEnumValues = enumValue.split("-");
			if (cEnumValues.length != 2) {
				continue;
			}
			ExtensionEnumBean enumBean = new ExtensionEnumBean();
			enumBean.setEnumCode(cEnumValues[0]);
			enumBean.setEnumName(cEnumValues[1]);

			if (isFirst) {
				isFirst = false;
				enumBean.setDefaultFlag("1");
			} else {
				enumBean.setDefaultFlag("0");
			}

			enumBeanList.add(enumBean);
		}

		extensionBean.setExtensionEnumList(enumBeanList);

		return extensionBean;

	}

}
