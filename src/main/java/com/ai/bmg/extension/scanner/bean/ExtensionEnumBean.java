/*
 * Mutable holder for one enum entry of an enum extension point: its code, its name and whether it
 * is the default entry ("1") or not ("0"), with only plain accessors.
 */
package com.ai.bmg.extension.scanner.bean;

/**
 * 
 * 扩展点枚举值实体类
 *
 */
public class ExtensionEnumBean {

    /**
     * 枚举编码
     */
    private String enumCode;

    /**
     * 枚举名称
     */
    private String enumName;

    /**
     * 是否默认 0/1
     */
    private String defaultFlag;

	@Override
	public String toString() {
		return "ExtensionEnumBean [enumCode=" + enumCode + ", enumName=" + enumName + ", defaultFlag=" + defaultFlag
				+ "]";
	}

	public String getEnumCode() {
		return enumCode;
	}

	public String getEnumName() {
		return enumName;
	}

	public String getDefaultFlag() {
		return defaultFlag;
	}

	public void setEnumCode(String enumCode) {
		this.enumCode = enumCode;
	}

	public void setEnumName(String enumName) {
		this.enumName = enumName;
	}

	public void setDefaultFlag(String defaultFlag) {
		this.defaultFlag = defaultFlag;
	}
}
