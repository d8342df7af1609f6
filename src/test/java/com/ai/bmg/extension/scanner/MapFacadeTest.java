package com.ai.bmg.extension.scanner;

import com.ai.bmg.extension.scanner.api.outer.ExtensionScannerAPI;
import com.ai.bmg.extension.scanner.fixture.ability.OrderPackages;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The map facade, as a caller uses it: each scan runs through the services that
 * ExtensionComponent hands out, on jars built from the fixtures.
 */
public class MapFacadeTest extends ScanFixtures {

    @Test
    public void packageScannerListsLowerCasedPackageNames() throws Exception {
        jar("packages.jar", OrderPackages.class);

        List<String> packages = ExtensionScannerAPI.packageScanner(dir(), Arrays.asList("packages.jar"));

        Collections.sort(packages);
        assertEquals(Arrays.asList("com.order.api", "com.pay"), packages);
    }
}
