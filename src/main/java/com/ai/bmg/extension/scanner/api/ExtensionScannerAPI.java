/*
 * Static entry points that configure an annotation scan, run it through AsScanner and turn the
 * per-annotation results into bean lists. Each method gets a ConfigurationBuilder, sets the scan
 * target (a path with file names, or package names) and registers a processor per annotation. It
 * then reads results back under those same annotation classes. The ability scan joins activities
 * by class path and extensions by service code, and the tenant scan joins implementations to
 * extensions by extension code.
 */
package com.ai.bmg.extension.scanner.api;

import com.ai.bmg.common.extension.annotation.AIAbility;
import com.ai.bmg.common.extension.annotation.AIActivity;
import com.ai.bmg.common.extension.annotation.AIExtension;
import com.ai.bmg.common.extension.annotation.AIExtensionAfterImpl;
import com.ai.bmg.common.extension.annotation.AIExtensionBeforeImpl;
import com.ai.bmg.common.extension.annotation.AIExtensionEnumImpl;
import com.ai.bmg.common.extension.annotation.AIExtensionExceptionImpl;
import com.ai.bmg.common.extension.annotation.AIExtensionReplaceImpl;
import com.ai.bmg.common.extension.annotation.AIExtensionTextImpl;
import com.ai.bmg.common.extension.annotation.AIPackage;
import com.ai.bmg.common.scanner.AsResult;
import com.ai.bmg.common.scanner.AsScanner;
import com.ai.bmg.common.scanner.configuration.builder.ConfigurationBuilder;
import com.ai.bmg.extension.scanner.bean.AbilityBean;
import com.ai.bmg.extension.scanner.bean.ActivityBean;
import com.ai.bmg.extension.scanner.bean.DomainBean;
import com.ai.bmg.extension.scanner.bean.ExtensionBean;
import com.ai.bmg.extension.scanner.bean.ExtensionImplBean;
import com.ai.bmg.extension.scanner.process.AbilityExtensionProcessor;
import com.ai.bmg.extension.scanner.process.AbilityProcessor;
import com.ai.bmg.extension.scanner.process.ActivityProcessor;
import com.ai.bmg.extension.scanner.process.DomainExtensionProcessor;
import com.ai.bmg.extension.scanner.process.ExtensionAfterImplMapAmProcessor;
import com.ai.bmg.extension.scanner.process.ExtensionBeforeImplMapAmProcessor;
import com.ai.bmg.extension.scanner.process.ExtensionEnumMapAmImplProcessor;
import com.ai.bmg.extension.scanner.process.ExtensionExceptionMapAmProcessor;
import com.ai.bmg.extension.scanner.process.ExtensionReplaceImplMapAmProcessor;
import com.ai.bmg.extension.scanner.process.ExtensionTextImplMapAmProcessor;
import com.ai.bmg.extension.scanner.process.PackageJdkProcessor;
import com.ai.bmg.extension.scanner.process.TenantExtensionProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * 业务能力的扫描器
 */
public class ExtensionScannerAPI {

	/**
	 * 抽象能力的扫描
	 * @param path
	 * @param fileNames
	 */
	public static List<AbilityBean> abilityScanner(String path,List<String> fileNames)throws Exception{

		ConfigurationBuilder builder = ConfigurationBuilder.get();
		builder.setScanUrl(path, fileNames);
		// Each annotation class registered here is also the key used to read that processor's
		// output from the AsResult, so the two must match.
		builder.addAnnoClass(AIAbility.class, AbilityProcessor.class);
		builder.addAnnoClass(AIActivity.class, ActivityProcessor.class);
		builder.addAnnoClass(AIExtension.class, AbilityExtensionProcessor.class);

		AsResult result = AsScanner.scan(builder.build());
		// Abilities come back as a list, while activities and extensions come back as maps that
		// the loop below uses for joining.
		List<AbilityBean> abilityList = result.getListResult(AIAbility.class);
		//设置活动
		Map<String,List<ActivityBean>> activityMap = result.getMapResult(AIActivity.class);

		//设置扩展点
		Map<String,List<ExtensionBean>> extensionMap = result.getMapResult(AIExtension.class);

		for (AbilityBean ability : abilityList) {
			// Activities are keyed by ability class path, and an ability with no entry gets null
			// from the map.
			List<ActivityBean> activityList = activityMap.get(ability.getClassPath());

			// The list is set even when null or empty, so the ability mirrors exactly what the map
			// held.
			ability.setActivityList(activityList);

			if(CollectionUtils.isEmpty(activityList)){
				continue;
			}

			for (ActivityBean activity : activityList) {
				// For example, an activity with service code X receives the extension list stored
				// under X, or null if none was recorded.
				activity.setExtensionList(extensionMap.get(activity.getServiceCode()));
			}
		}

		return abilityList;
	}

    /**
     * 指定位置的包扫描
     * @param path
     * @param fileNames
     */
    public static List<String> packageScanner(String path, List<String> fileNames)throws Exception{
        ConfigurationBuilder builder = ConfigurationBuilder.get();
        // Only AIPackage is registered, so the scan yields just the package names from
        // PackageJdkProcessor.
        builder.setScanUrl(path, fileNames).addAnnoClass(AIPackage.class, PackageJdkProcessor.class);
        
        AsResult result = AsScanner.scan(builder.build());
        List<String> resultList = new ArrayList<>();
        // The result is a set, so duplicates are already merged, and the list keeps the set's
        // iteration order.
        resultList.addAll(result.getSetResult(AIPackage.class));
        return resultList;
    }
    /**
     * 租户扫描器
     * @param path
     * @param fileNames
     */
    public static List<ExtensionImplBean> tenantScanner(String path, List<String> fileNames)throws Exception{
        ConfigurationBuilder builder = ConfigurationBuilder.get();
        builder.setScanUrl(path, fileNames);
        // Processor registration and result assembly happen in the private overload shared with
        // the package-name variant.
        return tenantScanner(builder);
    }

    /**
     * 租户扫描器
     * @param packageNames
     */
    public static List<ExtensionImplBean> tenantScanner(String packageNames)throws Exception{
        ConfigurationBuilder builder = ConfigurationBuilder.get();
        builder.setScanPkgs(packageNames);
        return tenantScanner(builder);
    }

    /**
     * 领域扫描器
     * @param path
     * @param fileNames
     * @throws Exception
     */
    public static List<DomainBean> domainScanner(String path, List<String> fileNames)throws Exception{
    	ConfigurationBuilder builder = ConfigurationBuilder.get();
    	// AIExtension is handled by DomainExtensionProcessor here, so the same annotation yields
    	// DomainBean entries.
    	builder.setScanUrl(path, fileNames).addAnnoClass(AIExtension.class, DomainExtensionProcessor.class);

    	AsResult result = AsScanner.scan(builder.build());
    	Map<String,DomainBean> domainBeanMap = result.getMapResult(AIExtension.class);
    	// Map keys are dropped, and the list order follows the map's iteration order.
    	return new ArrayList<DomainBean>(domainBeanMap.values());
    }

    /**
     * 租户实现类扫描器
     * @param builder
     * @return
     * @throws Exception
     */
    private static List<ExtensionImplBean> tenantScanner(ConfigurationBuilder builder)throws Exception{
        // Expects the caller to have set the scan target already, then adds the extension
        // processor and one processor per implementation annotation.
        builder.addAnnoClass(AIExtension.class, TenantExtensionProcessor.class)
                .addAnnoClass(AIExtensionAfterImpl.class, ExtensionAfterImplMapAmProcessor.class)
                .addAnnoClass(AIExtensionBeforeImpl.class, ExtensionBeforeImplMapAmProcessor.class)
                .addAnnoClass(AIExtensionReplaceImpl.class, ExtensionReplaceImplMapAmProcessor.class)
                .addAnnoClass(AIExtensionEnumImpl.class, ExtensionEnumMapAmImplProcessor.class)
                .addAnnoClass(AIExtensionTextImpl.class, ExtensionTextImplMapAmProcessor.class)
                .addAnnoClass(AIExtensionExceptionImpl.class, ExtensionExceptionMapAmProcessor.class);

        AsResult result = AsScanner.scan(builder.build());
        Map<String,ExtensionBean> extensionBeanMap = result.getMapResult(AIExtension.class);
        // Only the values stored under AIExtensionAfterImpl feed the returned list.
        Map<String,ExtensionImplBean> extensionImplBeanMap = result.getMapResult(AIExtensionAfterImpl.class);
        List<ExtensionImplBean> resultList = new ArrayList<>();

        for (ExtensionImplBean extensionImplBean: extensionImplBeanMap.values()){
            // With no extension matching the code, setExtension receives null and the
            // implementation is still added.
            extensionImplBean.setExtension(extensionBeanMap.get(extensionImplBean.getExtensionCode()));
            resultList.add(extensionImplBean);
        }
        return resultList;
    }

}
