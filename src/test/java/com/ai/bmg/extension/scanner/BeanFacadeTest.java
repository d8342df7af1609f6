/*
 * Checks the bean facade: each test builds jars from fixture classes into dir(), runs
 * abilityScanner, domainScanner, tenantScanner or packageScanner, and asserts on the returned
 * beans. Results are re-keyed into TreeMaps by code, so checks don't depend on the order the scans
 * return them and keys compare as sorted lists. One helper checks tenant beans for both the jar
 * scan and the class-path package scan, so the two must give the same beans. The last three tests
 * expect each malformed fixture to fail through assertFails with a given ExtensionScanner error
 * code.
 */
package com.ai.bmg.extension.scanner;

import com.ai.bmg.extension.scanner.api.ExtensionScannerAPI;
import com.ai.bmg.extension.scanner.bean.AbilityBean;
import com.ai.bmg.extension.scanner.bean.ActivityBean;
import com.ai.bmg.extension.scanner.bean.DomainBean;
import com.ai.bmg.extension.scanner.bean.ExtensionBean;
import com.ai.bmg.extension.scanner.bean.ExtensionEnumBean;
import com.ai.bmg.extension.scanner.bean.ExtensionImplBean;
import com.ai.bmg.extension.scanner.fixture.ability.OrderAbility;
import com.ai.bmg.extension.scanner.fixture.ability.OrderFlow;
import com.ai.bmg.extension.scanner.fixture.ability.OrderPackages;
import com.ai.bmg.extension.scanner.fixture.bad.Broken;
import com.ai.bmg.extension.scanner.fixture.beantenant.BeanTenantImpl;
import com.ai.bmg.extension.scanner.fixture.ext.OrderExtension;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The bean facade, as a caller uses it, on jars built from the fixtures and on packages of the
 * class path.
 */
public class BeanFacadeTest extends ScanFixtures {

    @Test
    public void abilityScannerReportsAbilitiesWithActivitiesAndTheirExtensions() throws Exception {
        jar("order_ability.jar", OrderAbility.class, OrderFlow.class, OrderExtension.class);

        // The folder comes from dir(), and jars are named relative to it.
        List<AbilityBean> abilities = ExtensionScannerAPI.abilityScanner(dir(), Arrays.asList("order_ability.jar"));

        assertEquals(1, abilities.size());
        AbilityBean ability = abilities.get(0);
        assertEquals("order_ability", ability.getAbilityCode());
        assertEquals("Order", ability.getAbilityName());
        assertEquals("2", ability.getExtensionLayer());
        assertEquals(OrderAbility.class.getName(), ability.getClassPath());
        // dirName is the jar's file name, not the folder's path.
        assertEquals("order_ability.jar", ability.getDirName());
        // A TreeMap keyed by activity code makes the key set sorted, so the check below holds
        // whatever order getActivityList returns; a repeated code would keep only the last
        // activity.
        Map<String, ActivityBean> activities = new TreeMap<String, ActivityBean>();
        for (ActivityBean activity : ability.getActivityList()) {
            activities.put(activity.getActivityCode(), activity);
        }
        assertEquals(Arrays.asList("ACT_CREATE", "ACT_FLOW"), new ArrayList<String>(activities.keySet()));
        assertEquals(Arrays.asList(OrderFlow.class.getName()), activities.get("ACT_FLOW").getActFlowClassPathList());
        // ACT_CREATE lists the same three points that the domain scan reads from OrderExtension,
        // compared as sorted codes.
        assertEquals(Arrays.asList("EXT_CHECK", "EXT_NOTE", "EXT_PRICE"), new ArrayList<String>(codes(activities.get("ACT_CREATE").getExtensionList()).keySet()));
    }

    @Test
    public void domainScannerReportsMethodEnumAndTextPoints() throws Exception {
        jar("domain.jar", OrderExtension.class);

        List<DomainBean> domains = ExtensionScannerAPI.domainScanner(dir(), Arrays.asList("domain.jar"));

        assertEquals(1, domains.size());
        assertEquals("ORDER", domains.get(0).getServiceCode());
        assertEquals("domain.jar", domains.get(0).getDirName());
        Map<String, ExtensionBean> extensions = codes(domains.get(0).getExtensionList());
        assertEquals("check", extensions.get("EXT_CHECK").getMethodName());
        // Parameters appear as full type name, a space, then the parameter name, joined by commas
        // with no space; primitives stay bare, as in int amount.
        assertEquals("java.lang.String orderId,int amount", extensions.get("EXT_CHECK").getParamString());
        ExtensionBean price = extensions.get("EXT_PRICE");
        // Type 2 goes with the enum point, which also names its constant field, PRICE_MODE.
        assertEquals(2, price.getType());
        assertEquals("PRICE_MODE", price.getFieldName());
        List<ExtensionEnumBean> entries = price.getExtensionEnumList();
        // Entries are checked by position, so their order counts: the first, code 1 fixed, is the
        // default with flag 1; the second, code 2 float, has flag 0.
        assertEquals(Arrays.asList("1", "fixed", "1", "2", "float", "0"), Arrays.asList(
                entries.get(0).getEnumCode(), entries.get(0).getEnumName(), entries.get(0).getDefaultFlag(),
                entries.get(1).getEnumCode(), entries.get(1).getEnumName(), entries.get(1).getDefaultFlag()));
        assertEquals("order note", extensions.get("EXT_NOTE").getTextValue());
    }

    @Test
    public void tenantScannerMergesImplementationsInJars() throws Exception {
        jar("tenant.jar", BeanTenantImpl.class, OrderExtension.class);

        assertTenantBeans(ExtensionScannerAPI.tenantScanner(dir(), Arrays.asList("tenant.jar")));
    }

    @Test
    public void tenantScannerFindsPackagesOnTheClassPath() throws Exception {
        // The String overload takes comma-separated package names and finds them on the class path
        // instead of in jars; OrderExtension's package is listed too.
        assertTenantBeans(ExtensionScannerAPI.tenantScanner(
                BeanTenantImpl.class.getPackage().getName() + "," + OrderExtension.class.getPackage().getName()));
    }

    /**
     * Keys join extension code and busiIdeCode with a bar, because one extension point can have
     * several beans: EXT_PRICE appears for T1 and for T2, sorting as EXT_PRICE|T1 then
     * EXT_PRICE|T2.
     */
    private static void assertTenantBeans(List<ExtensionImplBean> beans) {
        Map<String, ExtensionImplBean> byKey = new TreeMap<String, ExtensionImplBean>();
        for (ExtensionImplBean bean : beans) {
            byKey.put(bean.getExtensionCode() + "|" + bean.getBusiIdeCode(), bean);
        }
        assertEquals(Arrays.asList("EXT_CHECK|T1", "EXT_NOTE|T1", "EXT_PRICE|T1", "EXT_PRICE|T2"), new ArrayList<String>(byKey.keySet()));
        ExtensionImplBean check = byKey.get("EXT_CHECK|T1");
        assertEquals(BeanTenantImpl.class.getName(), check.getClassName());
        // The four hook method names are read in before, after, replace, exception order.
        assertEquals(Arrays.asList("beforeCheck", "afterCheck", "replaceCheck", "checkFailed"), Arrays.asList(
                check.getBeforeMethodName(), check.getAfterMethodName(), check.getReplaceMethodName(), check.getExceptionMethodName()));
        // Each bean carries its extension point's own bean, and both tenant tests supply
        // OrderExtension as well, in the jar or by its package.
        assertEquals("check", check.getExtension().getExtensionName());
        // The T2 implementation of EXT_PRICE selects enum code 2 of field PRICE_MODE.
        assertEquals("2", byKey.get("EXT_PRICE|T2").getEnumValue());
        assertEquals("PRICE_MODE", byKey.get("EXT_PRICE|T2").getFieldName());
        assertEquals("tenant note", byKey.get("EXT_NOTE|T1").getTextValue());
        assertEquals("EXT_NOTE", byKey.get("EXT_NOTE|T1").getExtension().getExtensionCode());
    }

    @Test
    public void packageScannerListsLowerCasedPackageNames() throws Exception {
        jar("packages.jar", OrderPackages.class);

        List<String> packages = ExtensionScannerAPI.packageScanner(dir(), Arrays.asList("packages.jar"));

        // Sorted first, so the scan's order doesn't matter; the names come back lower-cased.
        Collections.sort(packages);
        assertEquals(Arrays.asList("com.order.api", "com.pay"), packages);
    }

    /**
     * Indexes extensions by code in sorted order; a later extension with the same code replaces an
     * earlier one.
     */
    private static Map<String, ExtensionBean> codes(List<ExtensionBean> extensions) {
        Map<String, ExtensionBean> byCode = new TreeMap<String, ExtensionBean>();
        for (ExtensionBean extension : extensions) {
            byCode.put(extension.getExtensionCode(), extension);
        }
        return byCode;
    }

    @Test
    public void abilityMistakes() throws Exception {
        // wrong.jar holds OrderAbility alone, under a jar name other than order_ability.jar, which
        // the first test scans without error.
        jar("wrong.jar", OrderAbility.class);
        jar("blank_ability.jar", Broken.BlankAbilityCode.class);
        jar("blank_activity.jar", Broken.BlankActivityCode.class);

        assertFails("ExtensionScanner_500013", () -> ExtensionScannerAPI.abilityScanner(dir(), Arrays.asList("wrong.jar")));
        assertFails("ExtensionScanner_500014", () -> ExtensionScannerAPI.abilityScanner(dir(), Arrays.asList("blank_ability.jar")));
        assertFails("ExtensionScanner_500015", () -> ExtensionScannerAPI.abilityScanner(dir(), Arrays.asList("blank_activity.jar")));
    }

    @Test
    public void extensionPointMistakes() throws Exception {
        jar("blank.jar", Broken.BlankServiceCode.class);
        jar("type.jar", Broken.TypeOutOfRange.class);
        jar("enum.jar", Broken.EmptyEnum.class);

        // Each malformed extension-point fixture is expected to stop the domain scan with its own
        // error code.
        assertFails("ExtensionScanner_500016", () -> ExtensionScannerAPI.domainScanner(dir(), Arrays.asList("blank.jar")));
        assertFails("ExtensionScanner_500006", () -> ExtensionScannerAPI.domainScanner(dir(), Arrays.asList("type.jar")));
        assertFails("ExtensionScanner_500025", () -> ExtensionScannerAPI.domainScanner(dir(), Arrays.asList("enum.jar")));
    }

    @Test
    public void implementationMistakes() throws Exception {
        jar("code.jar", Broken.BlankExtensionCode.class);
        jar("busi.jar", Broken.BlankBusiIdeCodes.class);
        // twice.jar pairs BeanTenantImpl with SecondTenantImpl and, unlike tenant.jar, leaves out
        // OrderExtension.
        jar("twice.jar", BeanTenantImpl.class, Broken.SecondTenantImpl.class);

        assertFails("ExtensionScanner_500024", () -> ExtensionScannerAPI.tenantScanner(dir(), Arrays.asList("code.jar")));
        assertFails("ExtensionScanner_500017", () -> ExtensionScannerAPI.tenantScanner(dir(), Arrays.asList("busi.jar")));
        assertFails("ExtensionScanner_500022", () -> ExtensionScannerAPI.tenantScanner(dir(), Arrays.asList("twice.jar")));
    }
}
