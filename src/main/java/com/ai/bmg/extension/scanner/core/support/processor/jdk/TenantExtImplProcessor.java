/*
 * Records each class carrying AITenantExtImpl into a caller-supplied map keyed by class name. The
 * record stores its methods, name, superclass name and interface names, read through the metadata
 * adapter. It uses the BUSI_IMPL_CLASS_PATH and METHOD keys where the default-implementation
 * processor uses DEFAULT_IMPL_CLASS_PATH and DEFAULT_IMPL_METHOD. Unannotated classes are skipped,
 * and process always returns null.
 */
package com.ai.bmg.extension.scanner.core.support.processor.jdk;

import com.ai.bmg.common.extension.annotation.AITenantExtImpl;
import com.ai.bmg.extension.scanner.api.inner.reflections.adapters.MetadataAdapter;
import com.ai.bmg.extension.scanner.api.inner.reflections.scanners.Processor;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TenantExtImplProcessor<C, M, F, A extends MetadataAdapter, R> implements Processor<C, M, F, A, R> {

    /**
     * Filled in place and returned as the same instance by the getter; a repeated class name
     * overwrites its earlier record.
     */
    private final Map<String, Map> tenantExtImplMap;
    /**
     * 定义业务实现类注解
     */
    private final Class annotationCls = AITenantExtImpl.class;

    public TenantExtImplProcessor(Map<String, Map> tenantExtImplMap) {
        this.tenantExtImplMap = tenantExtImplMap;
    }

    @Override
    public R process(C cls, M mth, F field, A metadataAdapter, String dirName) {
        // 类上使用注解处理
        if (metadataAdapter.hasClassAnnotation(cls, annotationCls)) {
            String classPath = metadataAdapter.getClassName(cls);
            String superClassPath = metadataAdapter.getSuperclassName(cls);
            // 获取类中包含的所有方法
            List<Method> methodList = metadataAdapter.getMethods(cls);
            // 获取类上实现的所有接口
            List<String> interfaceNameList = metadataAdapter.getInterfacesNames(cls);
            Map tenantInfoMap = new HashMap<>();
            tenantInfoMap.put("METHOD", methodList);
            tenantInfoMap.put("BUSI_IMPL_CLASS_PATH", classPath);
            tenantInfoMap.put("SUPER_CLASS_PATH", superClassPath);
            tenantInfoMap.put("INTERFACE_PATH", interfaceNameList);
            tenantExtImplMap.put(classPath, tenantInfoMap);
        }
        return null;
    }

	public Map<String, Map> getTenantExtImplMap() {
        return tenantExtImplMap;
    }
}
