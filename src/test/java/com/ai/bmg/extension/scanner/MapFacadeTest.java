/*
 * Checks the map facade end to end: the same four scans as the bean facade, but results are lists
 * of maps keyed by fixed column names such as ABI_CODE, EXT_CODE or BUSI_IMPL_CLASS_PATH. Rows are
 * indexed by a key column through byKey and compared as sorted key lists, so row order from a scan
 * doesn't matter. Tenant results from a jar, from class-path folders, and from a jar found through
 * a swapped context class loader share one helper and differ only in CUSTOM_PACKAGE. The rest pin
 * ExtensionScanner error codes for bad jar lists, abilities, extension points and implementations.
 */
package com.ai.bmg.extension.scanner;

import com.ai.bmg.extension.scanner.api.outer.ExtensionScannerAPI;
import com.ai.bmg.extension.scanner.fixture.ability.OrderAbility;
import com.ai.bmg.extension.scanner.fixture.ability.OrderAbilityImpl;
import com.ai.bmg.extension.scanner.fixture.ability.OrderFlow;
import com.ai.bmg.extension.scanner.fixture.ability.OrderPackages;
import com.ai.bmg.extension.scanner.fixture.bad.Broken;
import com.ai.bmg.extension.scanner.fixture.classes.ClassesPackages;
import com.ai.bmg.extension.scanner.fixture.ext.DefaultOrderExtension;
import com.ai.bmg.extension.scanner.fixture.ext.OrderExtension;
import com.ai.bmg.extension.scanner.fixture.tenant.OrderTenantImpl;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The map facade, as a caller uses it: each scan runs through the services that
 * ExtensionComponent hands out, on jars built from the fixtures.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class MapFacadeTest extends ScanFixtures {

    @Test
    public void packageScannerListsLowerCasedPackageNames() throws Exception {
        jar("packages.jar", OrderPackages.class);

        // Names come back lower-cased and are sorted here, so their order from the scan doesn't
        // matter.
        List<String> packages = ExtensionScannerAPI.packageScanner(dir(), Arrays.asList("packages.jar"));

        Collections.sort(packages);
        assertEquals(Arrays.asList("com.order.api", "com.pay"), packages);

        // a class in a package whose name begins with "class" keeps its full name
        jar("classes.jar", ClassesPackages.class);
        assertEquals(Arrays.asList("com.classes"), ExtensionScannerAPI.packageScanner(dir(), Arrays.asList("classes.jar")));
    }

    @Test
    public void abilityScannerReportsActivitiesFlowsAndImplementations() throws Exception {
        // Unlike the bean test, the jar also holds OrderAbilityImpl, which produces the
        // ABI_EXT_IMPL_REL row checked at the end.
        jar("order_ability.jar", OrderAbility.class, OrderFlow.class, OrderAbilityImpl.class, OrderExtension.class);

        List<Map> abilities = ExtensionScannerAPI.abilityScanner(dir(), Arrays.asList("order_ability.jar"));

        assertEquals(1, abilities.size());
        Map ability = abilities.get(0);
        assertEquals("order_ability", ability.get("ABI_CODE"));
        assertEquals("Order", ability.get("ABI_NAME"));
        assertEquals("order_ability.jar", ability.get("DIR_NAME"));
        assertEquals(OrderAbility.class.getName(), ability.get("ABI_CLASS_PATH"));
        assertEquals("2", ability.get("EXTENSION_LAYER"));
        assertEquals("", ability.get("SDK_DIR_NAME"));

        // Activity rows sit under ABI_ACT_REL and their extension rows under ACT_EXT_REL; both are
        // indexed by code and compared as sorted lists.
        Map<Object, Map> activities = byKey((List<Map>) ability.get("ABI_ACT_REL"), "ACT_CODE");
        assertEquals(Arrays.asList("ACT_CREATE", "ACT_FLOW"), sorted(activities.keySet()));
        List<Map> extensions = (List<Map>) activities.get("ACT_CREATE").get("ACT_EXT_REL");
        assertEquals(Arrays.asList("EXT_CHECK", "EXT_NOTE", "EXT_PRICE"), sorted(byKey(extensions, "EXT_CODE").keySet()));

        Map flow = activities.get("ACT_FLOW");
        assertEquals(Arrays.asList(OrderFlow.class.getName()), flow.get("FLOW_CLASS"));
        // The flow activity's first CHILD row is activity ACT_PAY, whose SERVICE_CLASS is
        // OrderExtension.
        Map child = ((List<Map>) flow.get("CHILD")).get(0);
        assertEquals("ACT_PAY", child.get("ACT_CODE"));
        assertEquals(OrderExtension.class.getName(), child.get("SERVICE_CLASS"));

        // Only the first implementation row is checked: OrderAbilityImpl implements EXT_CHECK
        // through a replace method named check.
        Map impl = ((List<Map>) ability.get("ABI_EXT_IMPL_REL")).get(0);
        assertEquals("EXT_CHECK", impl.get("EXT_IMPL_CODE"));
        assertEquals(OrderAbilityImpl.class.getName(), impl.get("EXT_IMPL_CLASS_PATH"));
        assertEquals("check", impl.get("REPLACE_METHOD_NAME"));
    }

    @Test
    public void domainScannerReportsExtensionPointsWithTheirDefaultImplementation() throws Exception {
        jar("domain.jar", OrderExtension.class, DefaultOrderExtension.class);

        List<Map> domains = ExtensionScannerAPI.domainScanner(dir(), Arrays.asList("domain.jar"));

        assertEquals(1, domains.size());
        assertEquals("ORDER", domains.get(0).get("SERVICE_CODE"));
        assertEquals("domain.jar", domains.get(0).get("DIR_NAME"));
        Map<Object, Map> extensions = byKey((List<Map>) domains.get(0).get("EXT_REL"), "EXT_CODE");
        // DefaultOrderExtension in the same jar becomes EXT_CHECK's default implementation, while
        // EXT_NOTE has none and gets null.
        assertEquals(DefaultOrderExtension.class.getName(), extensions.get("EXT_CHECK").get("DEFAULT_CLASS_PATH"));
        // Same parameter format as the bean facade: full type, a space, then the name, with commas
        // and no spaces between parameters.
        assertEquals("java.lang.String orderId,int amount", extensions.get("EXT_CHECK").get("EXT_PARAM_STRING"));
        assertNull(extensions.get("EXT_NOTE").get("DEFAULT_CLASS_PATH"));
        // ENUM_VALUE here is a list of maps, one per entry, with code, name and default flag as
        // strings.
        Map firstEnum = ((List<Map>) extensions.get("EXT_PRICE").get("ENUM_VALUE")).get(0);
        assertEquals("1", firstEnum.get("EXTENSION_ENUM_CODE"));
        assertEquals("fixed", firstEnum.get("EXTENSION_ENUM_NAME"));
        assertEquals("1", firstEnum.get("EXTENSION_DEFAULT_FLAG"));
    }

    @Test
    public void tenantScannerReportsImplementationsInJars() throws Exception {
        jar("tenant.jar", OrderTenantImpl.class, OrderExtension.class);

        assertTenantRows(ExtensionScannerAPI.tenantScanner(dir(), Arrays.asList("tenant.jar")), "tenant.jar");
    }

    @Test
    public void tenantScannerFindsPackagesInFoldersAndJars() throws Exception {
        String tenantPackage = OrderTenantImpl.class.getPackage().getName();
        // The list overload searches the class path for the packages; found in folders,
        // CUSTOM_PACKAGE is expected to be tenant, the last name of OrderTenantImpl's package.
        List<Map> rows = ExtensionScannerAPI.tenantScanner(Arrays.asList(tenantPackage, OrderExtension.class.getPackage().getName()));
        assertTenantRows(rows, "tenant");

        // a context class loader that finds the package in the jar alone
        URL jarUrl = jar("tenant.jar", OrderTenantImpl.class, OrderExtension.class).toURI().toURL();
        Thread thread = Thread.currentThread();
        ClassLoader original = thread.getContextClassLoader();
        // getResources normally asks the parent first and would also return the class-path
        // folders; findResources searches only this loader's jar URL.
        thread.setContextClassLoader(new URLClassLoader(new URL[] { jarUrl }, original) {
            @Override
            public Enumeration<URL> getResources(String name) throws IOException {
                return findResources(name);
            }
        });
        // The finally block puts the original loader back, so later tests on this thread don't
        // inherit the jar-only loader.
        try {
            assertTenantRows(ExtensionScannerAPI.tenantScanner(Arrays.asList(tenantPackage)), "tenant.jar");
        } finally {
            thread.setContextClassLoader(original);
        }
    }

    // Rows are keyed by EXT_CODE alone, so this helper expects one row per extension point; two
    // rows with one code would leave only the last.
    private static void assertTenantRows(List<Map> rows, String customPackage) {
        Map<Object, Map> byCode = byKey(rows, "EXT_CODE");
        assertEquals(Arrays.asList("EXT_CHECK", "EXT_NOTE", "EXT_PRICE"), sorted(byCode.keySet()));
        Map check = byCode.get("EXT_CHECK");
        assertEquals(OrderTenantImpl.class.getName(), check.get("BUSI_IMPL_CLASS_PATH"));
        assertEquals(customPackage, check.get("CUSTOM_PACKAGE"));
        assertEquals("T1", check.get("BUSI_IDE_CODES"));
        // TYPE is compared with int literals, so the maps must hold Integer values: 1 for the
        // method point, 2 for the enum point and 3 for the text point.
        assertEquals(1, check.get("TYPE"));
        assertEquals("beforeCheck", check.get("BEFORE_METHOD_NAME"));
        assertEquals("afterCheck", check.get("AFTER_METHOD_NAME"));
        assertEquals("replaceCheck", check.get("REPLACE_METHOD_NAME"));
        assertEquals("checkFailed", check.get("EXCEPTION_METHOD_NAME"));
        assertEquals("check", ((Map) check.get("EXT_INFO_MAP")).get("EXT_NAME"));
        assertEquals(2, byCode.get("EXT_PRICE").get("TYPE"));
        // ENUM_VALUE and TEXT_VALUE are String arrays here, where the bean facade gives single
        // strings.
        assertArrayEquals(new String[] { "2" }, (String[]) byCode.get("EXT_PRICE").get("ENUM_VALUE"));
        assertEquals(3, byCode.get("EXT_NOTE").get("TYPE"));
        assertArrayEquals(new String[] { "tenant note" }, (String[]) byCode.get("EXT_NOTE").get("TEXT_VALUE"));
    }

    // The raw cast lets Collections.sort take Objects; all elements must be mutually Comparable,
    // as the string keys here are, or it throws ClassCastException.
    private static List<Object> sorted(Collection<Object> values) {
        List<Object> list = new ArrayList<Object>(values);
        Collections.sort((List) list);
        return list;
    }

    @Test
    public void fileListMistakes() throws Exception {
        jar("packages.jar", OrderPackages.class);

        // An empty list, a blank name, two names not ending in .jar, and a .jar name never built
        // map to 500021, 500020, 500019 twice and 500018.
        assertFails("ExtensionScanner_500021", () -> ExtensionScannerAPI.packageScanner(dir(), Collections.<String>emptyList()));
        assertFails("ExtensionScanner_500020", () -> ExtensionScannerAPI.domainScanner(dir(), Arrays.asList(" ")));
        assertFails("ExtensionScanner_500019", () -> ExtensionScannerAPI.abilityScanner(dir(), Arrays.asList("packages.txt")));
        assertFails("ExtensionScanner_500019", () -> ExtensionScannerAPI.abilityScanner(dir(), Arrays.asList("orders.parquet")));
        assertFails("ExtensionScanner_500018", () -> ExtensionScannerAPI.tenantScanner(dir(), Arrays.asList("missing.jar")));
    }

    @Test
    public void abilityMistakes() throws Exception {
        jar("wrong.jar", OrderAbility.class);
        jar("dup_ability.jar", Broken.DuplicateActivityCode.class);

        assertFails("ExtensionScanner_500013", () -> ExtensionScannerAPI.abilityScanner(dir(), Arrays.asList("wrong.jar")));
        // A fixture named for a repeated activity code is expected to fail with 500000.
        assertFails("ExtensionScanner_500000", () -> ExtensionScannerAPI.abilityScanner(dir(), Arrays.asList("dup_ability.jar")));
    }

    @Test
    public void extensionPointMistakes() throws Exception {
        jar("blank.jar", Broken.BlankServiceCode.class);
        jar("duplicate.jar", Broken.DuplicateExtensionCode.class);

        assertFails("ExtensionScanner_500016", () -> ExtensionScannerAPI.domainScanner(dir(), Arrays.asList("blank.jar")));
        // The fixture named for a repeated extension code is expected to fail with 500005.
        assertFails("ExtensionScanner_500005", () -> ExtensionScannerAPI.domainScanner(dir(), Arrays.asList("duplicate.jar")));
    }

    @Test
    public void implementationMistakes() throws Exception {
        // two classes implement EXT_CHECK for T1, in methods of the same name
        jar("twice.jar", Broken.SecondTenantImpl.class, Broken.ThirdTenantImpl.class);

        // Unlike the bean test's pair, this one leaves BeanTenantImpl out, yet the same 500022 is
        // expected.
        assertFails("ExtensionScanner_500022", () -> ExtensionScannerAPI.tenantScanner(dir(), Arrays.asList("twice.jar")));
    }
}
