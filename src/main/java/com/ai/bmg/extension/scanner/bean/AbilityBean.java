/*
 * Mutable holder for one scanned ability. It sits at the top of a tree: a single ExtensionBean of
 * its own, plus ActivityBeans that in turn hold ExtensionBeans. There are only plain getters and
 * setters, with no validation or defensive copying, so every field stays null until it is set.
 */
package com.ai.bmg.extension.scanner.bean;

import java.util.List;

/**
 * 
 * 能力实体类
 *
 */
public class AbilityBean {

    /**
     * 能力编码
     */
    private String abilityCode;

    /**
     * 能力名称
     */
    private String abilityName;

    /**
     * Directory name, stored as a plain string like the other fields.
     */
    private String dirName;

    /**
     * 入口file
     */
    private String classPath;

    /**
     * 扩展层次
     */
    private String extensionLayer;

    /**
     * A single extension owned by the ability itself, apart from the extensions nested under each
     * activity.
     */
    private ExtensionBean extensionBean;

    /**
     * Stays null until setActivityList is called.
     */
    private List<ActivityBean> activityList;

	/**
	 * Also prints the nested ExtensionBean and every ActivityBean through their own toString, so
	 * the output grows with the whole tree.
	 */
	@Override
	public String toString() {
		return "AbilityBean [abilityCode=" + abilityCode + ", abilityName=" + abilityName + ", dirName=" + dirName
				+ ", classPath=" + classPath + ", extensionLayer=" + extensionLayer + ", extensionBean=" + extensionBean
				+ ", activityList=" + activityList + "]";
	}

	public String getAbilityCode() {
		return abilityCode;
	}

	public String getAbilityName() {
		return abilityName;
	}

	public String getDirName() {
		return dirName;
	}

	public String getClassPath() {
		return classPath;
	}

	public String getExtensionLayer() {
		return extensionLayer;
	}

	public ExtensionBean getExtensionBean() {
		return extensionBean;
	}

	public List<ActivityBean> getActivityList() {
		return activityList;
	}

	public void setAbilityCode(String abilityCode) {
		this.abilityCode = abilityCode;
	}

	public void setAbilityName(String abilityName) {
		this.abilityName = abilityName;
	}

	public void setDirName(String dirName) {
		this.dirName = dirName;
	}

	public void setClassPath(String classPath) {
		this.classPath = classPath;
	}

	public void setExtensionLayer(String extensionLayer) {
		this.extensionLayer = extensionLayer;
	}

	public void setExtensionBean(ExtensionBean extensionBean) {
		this.extensionBean = extensionBean;
	}

	/**
	 * Keeps the caller's list by reference, so later changes to that list show up in this bean.
	 */
	public void setActivityList(List<ActivityBean> activityList) {
		this.activityList = activityList;
	}

    
}
