package com.ai.bmg.extension.scanner.api.inner.reflections.adapters;

import java.util.List;

/**
 * @Desc 元数据适配器：在注解查询之外，读取类的方法、属性、名称、父类、接口和类注解
 */
public interface MetadataAdapter<C, F, M, A> extends MetadataServiceAdapter<C, F, M, A> {

    /**
     * @Desc 返回类中声明的方法
     * @param cls
     * @return
     */
    List<M> getMethods(C cls);

    /**
     * @Desc 返回类中声明的属性
     * @param cls
     * @return
     */
    List<F> getFields(C cls);

    String getClassName(C cls);

    /**
     * @Desc 返回父类名称，没有父类时为空串
     * @param cls
     * @return
     */
    String getSuperclassName(C cls);

    List<String> getInterfacesNames(C cls);

    /**
     * @Desc 返回类上注解的类型名称
     * @param cls
     * @return
     */
    List<String> getClassAnnotationNames(C cls);
}
