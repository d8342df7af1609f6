/*
 * Service contract for scanning abilities under a path, returned as raw maps.
 */
package com.ai.bmg.extension.scanner.api.inner.bmg;

import java.util.List;
import java.util.Map;

public interface IAbilityScannerSV {
    List<Map> abilityScanner(String path, List<String> fileNames)throws Exception;
}
