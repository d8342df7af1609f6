/*
 * Mutable holder for a scanned domain: a service code, a directory name and the extensions found
 * under it, with only plain accessors.
 */
package com.ai.bmg.extension.scanner.bean;

import java.util.List;

public class DomainBean {

    private String serviceCode;

    private String dirName;

    /**
     * Null until set, and stored by reference with no copy.
     */
    private List<ExtensionBean> extensionList;

	@Override
	public String toString() {
		return "DomainBean [serviceCode=" + serviceCode + ", dirName=" + dirName + ", extensionList=" + extensionList
				+ "]";
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public String getDirName() {
		return dirName;
	}

	public List<ExtensionBean> getExtensionList() {
		return extensionList;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public void setDirName(String dirName) {
		this.dirName = dirName;
	}

	public void setExtensionList(List<ExtensionBean> extensionList) {
		this.extensionList = extensionList;
	}
}
