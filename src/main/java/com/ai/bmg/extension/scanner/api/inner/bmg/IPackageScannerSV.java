/*
 * Service contract returning package names found under a path and file names.
 */
package com.ai.bmg.extension.scanner.api.inner.bmg;

import java.util.List;

public interface IPackageScannerSV {
    List<String> packageScanner(String path, List<String> fileNames)throws Exception;
}
