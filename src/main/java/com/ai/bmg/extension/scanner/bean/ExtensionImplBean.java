/*
 * Mutable holder for one implementation of an extension point. It names an implementing class and
 * up to four method names, and carries business, field, enum and text values. It also holds the
 * ExtensionBean it implements. Only plain accessors are present, so all fields begin as null.
 */
package com.ai.bmg.extension.scanner.bean;

/**
 * 
 * 扩展点实例对象
 *
 */
public class ExtensionImplBean {

    /**
     * 扩展点编码
     */
    private String extensionCode;

    /**
     * Class name as a string. Nothing in this bean loads or checks the class.
     */
    private String className;

    /**
     * The before, after, replace and exception method-name fields only hold names. No code here
     * calls them or requires any of them to be set.
     */
    private String beforeMethodName;

    private String afterMethodName;

    private String replaceMethodName;

    private String exceptionMethodName;

    private String busiIdeCode;

    private String fieldName;

    /**
     * A string, not an enum type, so any text can be stored.
     */
    private String enumValue;

    /**
     * 值
     */
    private String textValue;

    /**
     * 扩展点实例
     */
    private ExtensionBean extension;

	/**
	 * The nested extension is printed in full through ExtensionBean.toString.
	 */
	@Override
	public String toString() {
		return "ExtensionImplBean [extensionCode=" + extensionCode + ", className=" + className + ", beforeMethodName="
				+ beforeMethodName + ", afterMethodName=" + afterMethodName + ", replaceMethodName=" + replaceMethodName
				+ ", exceptionMethodName=" + exceptionMethodName + ", busiIdeCode=" + busiIdeCode + ", fieldName="
				+ fieldName + ", enumValue=" + enumValue + ", textValue=" + textValue + ", extension=" + extension
				+ "]";
	}

	public String getExtensionCode() {
		return extensionCode;
	}

	public String getClassName() {
		return className;
	}

	public String getBeforeMethodName() {
		return beforeMethodName;
	}

	public String getAfterMethodName() {
		return afterMethodName;
	}

	public String getReplaceMethodName() {
		return replaceMethodName;
	}

	public String getExceptionMethodName() {
		return exceptionMethodName;
	}

	public String getBusiIdeCode() {
		return busiIdeCode;
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getEnumValue() {
		return enumValue;
	}

	public String getTextValue() {
		return textValue;
	}

	public ExtensionBean getExtension() {
		return extension;
	}

	/**
	 * Kept apart from extension.getExtensionCode(). Nothing here makes the two agree.
	 */
	public void setExtensionCode(String extensionCode) {
		this.extensionCode = extensionCode;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setBeforeMethodName(String beforeMethodName) {
		this.beforeMethodName = beforeMethodName;
	}

	public void setAfterMethodName(String afterMethodName) {
		this.afterMethodName = afterMethodName;
	}

	public void setReplaceMethodName(String replaceMethodName) {
		this.replaceMethodName = replaceMethodName;
	}

	public void setExceptionMethodName(String exceptionMethodName) {
		this.exceptionMethodName = exceptionMethodName;
	}

	public void setBusiIdeCode(String busiIdeCode) {
		this.busiIdeCode = busiIdeCode;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public void setEnumValue(String enumValue) {
		this.enumValue = enumValue;
	}

	public void setTextValue(String textValue) {
		this.textValue = textValue;
	}

	/**
	 * Stores the reference, so changes to that ExtensionBean show up here.
	 */
	public void setExtension(ExtensionBean extension) {
		this.extension = extension;
	}

    
}
