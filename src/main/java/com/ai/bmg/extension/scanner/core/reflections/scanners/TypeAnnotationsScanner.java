/*
 * Passes a class to the processor only when the metadata adapter reports at least one class-level
 * annotation name; a class with no annotations produces no call.
 */
package com.ai.bmg.extension.scanner.core.reflections.scanners;

import com.ai.bmg.extension.scanner.api.inner.reflections.scanners.Processor;

public class TypeAnnotationsScanner extends AbstractScanner {

    Processor processor;

    public TypeAnnotationsScanner(Processor processor) {
        this.processor = processor;
    }

    @Override
    public void scan(Object cls, String dirName) {
        //类上有注解时才处理
        if (getMetadataAdapter().getClassAnnotationNames(cls).size() > 0) {
            processor.process(cls, null, null, getMetadataAdapter(), dirName);
        }
    }
}
