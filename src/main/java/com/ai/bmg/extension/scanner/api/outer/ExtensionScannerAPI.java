/*
 * Static facade that hands each scan request to a scanner service looked up through
 * ExtensionComponent at the moment of the call. The nested Factory does that lookup and cast.
 * Nothing is cached and no state is shared, so every call does a fresh lookup and calls can come
 * in any order. Callers pass a root path with package names, or package names alone. They get back
 * untyped map rows, or sub-package names from packageScanner. Checked exceptions from the services
 * pass through unchanged.
 */
package com.ai.bmg.extension.scanner.api.outer;

import com.ai.bmg.common.ExtensionComponent;
import com.ai.bmg.extension.scanner.api.inner.bmg.IAbilityScannerSV;
import com.ai.bmg.extension.scanner.api.inner.bmg.IDomainScannerSV;
import com.ai.bmg.extension.scanner.api.inner.bmg.IPackageScannerSV;
import com.ai.bmg.extension.scanner.api.inner.bmg.ITenantExtImplScannerSV;

import java.util.List;
import java.util.Map;

public class ExtensionScannerAPI {
	/**
	 * Each getter casts whatever getComponent returns for the interface. If a null comes back, the
	 * next method call on it throws NullPointerException, and an object of another type fails the
	 * cast with ClassCastException.
	 */
	private static class Factory{
		private static IAbilityScannerSV getIAbilityScanner() {
			return (IAbilityScannerSV) ExtensionComponent.getComponent(IAbilityScannerSV.class);
		}
		
		private static IDomainScannerSV getIDomainScanner() {
			return (IDomainScannerSV) ExtensionComponent.getComponent(IDomainScannerSV.class);
		}
		
		private static ITenantExtImplScannerSV getITenantExtImplScanner() {
			return (ITenantExtImplScannerSV) ExtensionComponent.getComponent(ITenantExtImplScannerSV.class);
		}
		
		private static IPackageScannerSV getIPackageScanner() {
			return (IPackageScannerSV) ExtensionComponent.getComponent(IPackageScannerSV.class);
		}
	}
	
	/**
	 * 扫描能力
	 * @param String path 根目录
	 * @param List<String> fileNames 根目录下的包名
	 * @return 能力及能力下扩展点、活动、活动下的扩展点
	 * @throws Exception
	 */
	public static List<Map> abilityScanner(String path, List<String> fileNames)throws Exception{
		// The rows are raw Map objects, so callers must know the keys the ability scanner puts in
		// them.
		return Factory.getIAbilityScanner().abilityScanner(path, fileNames);
	}
	
	/**
	 * 扫描领域
	 * @param String path 根目录
	 * @param List<String> fileNames 根目录下的包名
	 * @return 领域及领域下的扩展点
	 * @throws Exception
	 */
	public static List<Map> domainScanner(String path, List<String> fileNames)throws Exception{
		return Factory.getIDomainScanner().domainScanner(path, fileNames);
	}
	
	/**
	 * 根据根目录和包议名扫描扩展点及其实现 
	 * @param String path 根目录
	 * @param List<String> fileNames 根目录下的包名
	 * @return 扩展点及其实现
	 * @throws Exception
	 */
	public static List<Map> tenantScanner(String path, List<String> fileNames) throws Exception {
		// Overload that takes a root path and package names. The other overload takes only package
		// names and calls the service's one-argument method.
		return Factory.getITenantExtImplScanner().tenantScanner(path, fileNames);
	}
	
	/**
	 * 扫描租户服务
	 * @param List<String> packageNames 包名
	 * @return 扩展点和租户
	 * @throws Exception
	 */
	public static List<Map> tenantScanner(List<String> packageNames) throws Exception {
		// Same service lookup as the two-argument overload, but the scan is driven by package
		// names alone.
		return Factory.getITenantExtImplScanner().tenantScanner(packageNames);
	}
	
	/**
	 * 扫描包下的子包 
	 * @param String path 根目录
	 * @param List<String> fileNames 根目录下的包名
	 * @return 子包名称列表
	 * @throws Exception
	 */
	public static List<String> packageScanner(String path, List<String> fileNames) throws Exception {
		return Factory.getIPackageScanner().packageScanner(path, fileNames);
	}
}
