/*
 * Gathers the packageNames declared by AIPackage on scanned classes into a caller-supplied list,
 * lower-casing each one. Names are appended in array order with no duplicate check, so one package
 * declared by two classes appears twice. A null or empty array adds nothing.
 */
package com.ai.bmg.extension.scanner.core.support.processor.jdk;

import com.ai.bmg.common.extension.annotation.AIPackage;
import com.ai.bmg.extension.scanner.api.inner.reflections.adapters.MetadataAdapter;
import com.ai.bmg.extension.scanner.api.inner.reflections.scanners.Processor;

import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class PackageJdkProcessor<C, M, F, A extends MetadataAdapter, R> implements Processor<C, M, F, A, R> {

    private final List<String> packageList;
    private final Class annotationCls = AIPackage.class;

    public PackageJdkProcessor(List<String> packageList) {
        this.packageList = packageList;
    }

    @Override
    public R process(C cls, M method, F field, A metadataAdapter, String dirName) {

        if (metadataAdapter.hasClassAnnotation(cls, annotationCls)) {
            String[] resultArray = (String[]) metadataAdapter.getClassAnnotationValue(cls, annotationCls.getName(), "packageNames");
            if(ArrayUtils.isNotEmpty(resultArray)) {
                for(int i = 0;i < resultArray.length;i++) {
                    // StringUtils.lowerCase returns null for a null element, so a null entry is
                    // added as null; "Com.Foo" becomes "com.foo".
                    String packageName = StringUtils.lowerCase(resultArray[i]);
                    packageList.add(packageName);
                }
            }


        }
        return null;
    }

	public List<String> getPackageList() {
        return packageList;
    }
}
