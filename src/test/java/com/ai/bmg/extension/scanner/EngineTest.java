/*
 * Drives the reflections engine without a facade: each run builds a configuration with one scanner
 * and its processors, points it at engine.jar, calls Reflections.scan(), then reads what the
 * processors wrote into maps the test passed in. The same jar is scanned with a type scanner, a
 * type-annotation scanner and a method-annotation scanner, and each run reaches the same entries.
 */
package com.ai.bmg.extension.scanner;

import com.ai.bmg.extension.scanner.core.reflections.Reflections;
import com.ai.bmg.extension.scanner.core.reflections.configuration.ConfigurationBuilder;
import com.ai.bmg.extension.scanner.core.reflections.scanners.MethodAnnotationsScanner;
import com.ai.bmg.extension.scanner.core.reflections.scanners.TypeAnnotationsScanner;
import com.ai.bmg.extension.scanner.core.reflections.scanners.TypeScanner;
import com.ai.bmg.extension.scanner.core.support.processor.jdk.ForCSVProcessor;
import com.ai.bmg.extension.scanner.core.support.processor.jdk.TenantExtImplProcessor;
import com.ai.bmg.extension.scanner.core.utils.ClasspathHelper;
import com.ai.bmg.extension.scanner.fixture.ability.OrderService;
import com.ai.bmg.extension.scanner.fixture.tenant.OrderTenantImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The reflections engine used directly: a configuration, a scanner with its processors, and
 * Reflections.scan() over a jar.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class EngineTest extends ScanFixtures {

    @Test
    public void scannersHandTheJarsClassesToTheirProcessors() throws Exception {
        jar("engine.jar", OrderService.class, OrderTenantImpl.class);
        String tenantClass = OrderTenantImpl.class.getName();

        Map<String, String> csvByType = new HashMap<String, String>();
        Map<String, Map> tenantsByType = new HashMap<String, Map>();
        // addProcessor returns the scanner, so both processors chain onto one TypeScanner in the
        // order added.
        Map<String, List<String>> jarMap = scan(new ConfigurationBuilder().addScanner(
                new TypeScanner().addProcessor(new ForCSVProcessor(csvByType)).addProcessor(new TenantExtImplProcessor(tenantsByType))));
        // ForCSVProcessor keys by service code, here ORDER, and TenantExtImplProcessor by
        // implementation class name, with a row holding BUSI_IMPL_CLASS_PATH.
        assertEquals(OrderService.class.getName(), csvByType.get("ORDER"));
        assertEquals(tenantClass, tenantsByType.get(tenantClass).get("BUSI_IMPL_CLASS_PATH"));
        // One URL was scanned, so the jar map has one entry; its list names the classes in the
        // order asserted here.
        assertEquals(Arrays.asList(OrderService.class.getName(), tenantClass), jarMap.values().iterator().next());

        Map<String, String> csvByAnnotation = new HashMap<String, String>();
        scan(new ConfigurationBuilder().addScanner(new TypeAnnotationsScanner(new ForCSVProcessor(csvByAnnotation))));
        assertEquals(OrderService.class.getName(), csvByAnnotation.get("ORDER"));

        Map<String, Map> tenantsByMethod = new HashMap<String, Map>();
        scan(new ConfigurationBuilder().addScanner(new MethodAnnotationsScanner(new TenantExtImplProcessor(tenantsByMethod))));
        assertEquals(tenantClass, tenantsByMethod.get(tenantClass).get("BUSI_IMPL_CLASS_PATH"));
    }

    private Map<String, List<String>> scan(ConfigurationBuilder configuration) throws Exception {
        Map<String, List<String>> jarMap = new HashMap<String, List<String>>();
        configuration.setUrls(ClasspathHelper.getUrlsWithFullPath(dir(), Arrays.asList("engine.jar")));
        // A fresh jar map for each run is filled during scan(), so each result reflects this run
        // alone.
        configuration.setJarMap(jarMap);
        new Reflections(configuration).scan();
        return jarMap;
    }
}
