/*
 * Mutable holder for one activity under an ability. It carries codes, names, an entry class, a
 * service class and method name, a list of flow class paths, and the ExtensionBeans that belong to
 * it. The class only has plain accessors: fields start as null and lists are stored by reference.
 */
package com.ai.bmg.extension.scanner.bean;

import java.util.List;

/**
 * 
 * 活动实体类
 *
 */
public class ActivityBean {

    private String activityCode;

    private String activityName;

    /**
     * The same serviceCode field also appears on DomainBean and ExtensionBean. Nothing in these
     * beans keeps the values in step.
     */
    private String serviceCode;

    /**
     * 入口类classSimpleName
     */
    private String classPath;

    private String actType;

    /**
     * A list of strings kept separately from the single classPath field. It may be null when it
     * was never set.
     */
    private List<String> actFlowClassPathList;

    private String serviceClass;

    private String methodName;

    /**
     * Extensions nested under this activity, each one a full ExtensionBean.
     */
    private List<ExtensionBean> extensionList;

	/**
	 * Each element of extensionList is printed through ExtensionBean.toString, so the string can
	 * be long.
	 */
	@Override
	public String toString() {
		return "ActivityBean [activityCode=" + activityCode + ", activityName=" + activityName + ", serviceCode="
				+ serviceCode + ", classPath=" + classPath + ", actType=" + actType + ", actFlowClassPathList="
				+ actFlowClassPathList + ", serviceClass=" + serviceClass + ", methodName=" + methodName
				+ ", extensionList=" + extensionList + "]";
	}

	public String getActivityCode() {
		return activityCode;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public String getClassPath() {
		return classPath;
	}

	public String getActType() {
		return actType;
	}

	public List<String> getActFlowClassPathList() {
		return actFlowClassPathList;
	}

	public String getServiceClass() {
		return serviceClass;
	}

	public String getMethodName() {
		return methodName;
	}

	public List<ExtensionBean> getExtensionList() {
		return extensionList;
	}

	public void setActivityCode(String activityCode) {
		this.activityCode = activityCode;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public void setClassPath(String classPath) {
		this.classPath = classPath;
	}

	public void setActType(String actType) {
		this.actType = actType;
	}

	/**
	 * Stores the given list itself, not a copy.
	 */
	public void setActFlowClassPathList(List<String> actFlowClassPathList) {
		this.actFlowClassPathList = actFlowClassPathList;
	}

	public void setServiceClass(String serviceClass) {
		this.serviceClass = serviceClass;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	/**
	 * Stores the reference as is, so the caller and this bean share one list.
	 */
	public void setExtensionList(List<ExtensionBean> extensionList) {
		this.extensionList = extensionList;
	}


}
