/*
 * Service contract for collecting tenant extension implementations as raw maps, from either a path
 * with file names or a list of package names.
 */
package com.ai.bmg.extension.scanner.api.inner.bmg;

import java.util.List;
import java.util.Map;

/**
 * 获取租户扩展实现的服务
 */
public interface ITenantExtImplScannerSV {


    List<Map> tenantScanner(String path, List<String> fileNames) throws Exception;

    List<Map> tenantScanner(List<String> packageNames) throws Exception;

}
