/*
 * Passes every class, without any filtering, to each processor in the inherited processor list in
 * list order, along with the metadata adapter and the directory name.
 */
package com.ai.bmg.extension.scanner.core.reflections.scanners;

import com.ai.bmg.extension.scanner.api.inner.reflections.scanners.Processor;

import java.util.Iterator;
import java.util.LinkedList;

public class TypeScanner extends AbstractScanner {

    public TypeScanner() {
        // Starts with an empty list, so the scanner does nothing until processors are added.
        this.processor = new LinkedList<Processor>();
    }

    @Override
    public void scan(Object cls, String dirName) {

        if(processor != null && processor.size() > 0) {

            Iterator<Processor> iterator = processor.iterator();

            while(iterator.hasNext()) {
                Processor next = iterator.next();
                next.process(cls, null, null, getMetadataAdapter(), dirName);
            }
        }
    }
}
