/*
 * Builds an ActivityBean from each AIActivity annotation, combining its code, name, service code
 * and type with the scanned class name and element name. The bean goes to the inherited put keyed
 * by the class name. A blank activity code raises EAS_500015.
 */
package com.ai.bmg.extension.scanner.process;

import com.ai.bmg.common.exception.AIExtensionExceptionUtils;
import com.ai.bmg.common.extension.annotation.AIActivity;
import com.ai.bmg.common.scanner.core.amp.apimpl.MapListAmProcesser;
import com.ai.bmg.common.scanner.core.cml.ICmBase;
import com.ai.bmg.extension.scanner.bean.ActivityBean;
import com.ai.bmg.extension.scanner.exception.EasException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class ActivityProcessor extends MapListAmProcesser<ActivityBean, AIActivity> {

	@Override
	public KeyValue<ActivityBean> doProcess(AIActivity annoObj, ICmBase scanObj) throws Exception {
		
		String activityCode = annoObj.code();
		if (StringUtils.isBlank(activityCode)) {
			AIExtensionExceptionUtils.throwException(EasException.EAS_500015); 
		}
		
		Class<?>  serviceClass = annoObj.serviceClass();
		String className = scanObj.getCmClass().getName();
				
		ActivityBean activityBean = new ActivityBean();
		activityBean.setActivityCode(activityCode);
		activityBean.setActivityName(annoObj.name());
		activityBean.setServiceCode(annoObj.serviceCode());
		activityBean.setClassPath(className);
		
		String actType = annoObj.activityType();
		activityBean.setActType(actType);
		// Object.class in serviceClass counts as unset and is stored as an empty string.
		activityBean.setServiceClass(serviceClass == Object.class ? "" : serviceClass.getName());
		activityBean.setMethodName(scanObj.getName());
		
		// Only activity type "2" collects flow classes, each recorded by its fully qualified name.
		// An empty flowClasses array leaves the flow list unset.
		if (!"2".equals(actType)) {
			return put(className, activityBean);
		}
		
		Class<?>[] flowClassArray = annoObj.flowClasses();
		if (ArrayUtils.isEmpty(flowClassArray)) {
			return put(className, activityBean);
		}
		
		List<String> flowClassPathList = new ArrayList<String>();
		for (Class<?> flowClass : flowClassArray) {
			flowClassPathList.add(flowClass.getName());
		}
		
		activityBean.setActFlowClassPathList(flowClassPathList);
		
		return put(className, activityBean);
	}

}
