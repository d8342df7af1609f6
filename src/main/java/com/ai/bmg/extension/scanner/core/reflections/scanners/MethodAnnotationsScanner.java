/*
 * For one class's metadata, passes each method that the metadata adapter reports as annotated to
 * the processor, together with the class, the adapter and the directory name, while unannotated
 * methods are skipped.
 */
package com.ai.bmg.extension.scanner.core.reflections.scanners;

import com.ai.bmg.extension.scanner.api.inner.reflections.scanners.Processor;

public class MethodAnnotationsScanner extends AbstractScanner {

    Processor processor;

    public MethodAnnotationsScanner(Processor processor) {
        this.processor = processor;
    }

    @Override
    public void scan(Object cls, String dirName) {

        for (Object method : getMetadataAdapter().getMethods(cls)) {

            // 只处理带注解的方法
            if (getMetadataAdapter().hasMethodAnnotation(method)) {
                processor.process(cls, method, null, getMetadataAdapter(), dirName);
            }
        }
    }
}
