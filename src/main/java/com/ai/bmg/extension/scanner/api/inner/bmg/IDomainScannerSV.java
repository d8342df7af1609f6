/*
 * Service contract for scanning domains under a path, returned as raw maps.
 */
package com.ai.bmg.extension.scanner.api.inner.bmg;

import java.util.List;
import java.util.Map;

public interface IDomainScannerSV {
    List<Map> domainScanner(String path, List<String> fileNames)throws Exception;
}
