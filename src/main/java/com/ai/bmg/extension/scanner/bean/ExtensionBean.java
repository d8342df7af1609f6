/*
 * Mutable description of one extension point. It is used as a child of AbilityBean, ActivityBean
 * and DomainBean, and is wrapped by ExtensionImplBean. Besides identity and naming fields, it
 * holds flags, a type code, class paths, optional enum entries and a text value. The class has
 * plain accessors with no checks, so every object field defaults to null and type defaults to 0.
 */
package com.ai.bmg.extension.scanner.bean;

import java.util.List;

/**
 * 
 * 扩展点实体类 
 *
 */
public class ExtensionBean {

    /**
     * 扩展点编码
     */
    private String extensionCode;

    /**
     * 扩展点名称
     */
    private String extensionName;

    /**
     * 所属场景
     */
    private String serviceCode;

    /**
     * Boxed Boolean, so the value has three states: null, true or false. Unboxing it in a
     * condition while it is still unset throws NullPointerException.
     */
    private Boolean need;

    /**
     * 参数
     */
    private String paramString;

    /**
     * 是否启用 0/1
     */
    private Boolean open;

    /**
     * 类型  0：组件，1：枚举，2：文本
     */
    private int type;

    /**
     * 是否为主服务扩展0/1
     */
    private Boolean isMainServiceExtension;

    /**
     * 扩展点实现描述
     */
    private String implDesc;
    /**
     * 入口类classSimpleName
     */
    private String classPath;

    /**
     * 默认类全路径
     */
    private String defaultClassPath;

    /**
     * fieldName, methodName and dirName are plain strings with no defaults. They stay null unless
     * they are set.
     */
    private String fieldName;
    private String methodName;
    private String dirName;
    /**
     * Set separately from type. Nothing here requires the list to be present when type is 1 or
     * empty otherwise.
     */
    private List<ExtensionEnumBean> extensionEnumList;

    /**
     * 值
     */
    private String textValue;

	/**
	 * Each ExtensionEnumBean in the list is printed through its own toString.
	 */
	@Override
	public String toString() {
		return "ExtensionBean [extensionCode=" + extensionCode + ", extensionName=" + extensionName + ", serviceCode="
				+ serviceCode + ", need=" + need + ", paramString=" + paramString + ", open=" + open + ", type=" + type
				+ ", isMainServiceExtension=" + isMainServiceExtension + ", implDesc=" + implDesc + ", classPath="
				+ classPath + ", defaultClassPath=" + defaultClassPath + ", fieldName=" + fieldName + ", methodName="
				+ methodName + ", dirName=" + dirName + ", extensionEnumList=" + extensionEnumList + ", textValue="
				+ textValue + "]";
	}

	public String getExtensionCode() {
		return extensionCode;
	}

	public String getExtensionName() {
		return extensionName;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	/**
	 * May return null as well as true or false.
	 */
	public Boolean getNeed() {
		return need;
	}

	public String getParamString() {
		return paramString;
	}

	/**
	 * Boxed like need, so null is possible when open was never set.
	 */
	public Boolean getOpen() {
		return open;
	}

	/**
	 * If setType was never called, this returns 0. By the field's own comment, 0 means a
	 * component, so an unset bean reads as a component type.
	 */
	public int getType() {
		return type;
	}

	/**
	 * May return null when the flag was never set.
	 */
	public Boolean getIsMainServiceExtension() {
		return isMainServiceExtension;
	}

	public String getImplDesc() {
		return implDesc;
	}

	public String getClassPath() {
		return classPath;
	}

	public String getDefaultClassPath() {
		return defaultClassPath;
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getMethodName() {
		return methodName;
	}

	public String getDirName() {
		return dirName;
	}

	public List<ExtensionEnumBean> getExtensionEnumList() {
		return extensionEnumList;
	}

	public String getTextValue() {
		return textValue;
	}

	public void setExtensionCode(String extensionCode) {
		this.extensionCode = extensionCode;
	}

	public void setExtensionName(String extensionName) {
		this.extensionName = extensionName;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public void setNeed(Boolean need) {
		this.need = need;
	}

	public void setParamString(String paramString) {
		this.paramString = paramString;
	}

	public void setOpen(Boolean open) {
		this.open = open;
	}

	/**
	 * Any int is accepted, and no value is checked against the documented 0, 1 and 2.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public void setIsMainServiceExtension(Boolean isMainServiceExtension) {
		this.isMainServiceExtension = isMainServiceExtension;
	}

	public void setImplDesc(String implDesc) {
		this.implDesc = implDesc;
	}

	public void setClassPath(String classPath) {
		this.classPath = classPath;
	}

	public void setDefaultClassPath(String defaultClassPath) {
		this.defaultClassPath = defaultClassPath;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public void setDirName(String dirName) {
		this.dirName = dirName;
	}

	/**
	 * Keeps the caller's list by reference.
	 */
	public void setExtensionEnumList(List<ExtensionEnumBean> extensionEnumList) {
		this.extensionEnumList = extensionEnumList;
	}

	public void setTextValue(String textValue) {
		this.textValue = textValue;
	}

    
}
