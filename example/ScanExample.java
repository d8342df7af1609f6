/*
 * Runs all four scans of the bean facade, then all four of the map facade, on one jar and prints
 * each result through its string form. Both facades get the same folder and the same one-element
 * jar list.
 */
import com.ai.bmg.extension.scanner.api.ExtensionScannerAPI;

import java.util.Arrays;
import java.util.List;

/**
 * Runs the four scans of both facades on one jar and prints what each returns.
 * Arguments: the jar's folder and the jar's name.
 */
public class ScanExample {

    public static void main(String[] args) throws Exception {
        // With fewer than two arguments, this line or the next throws
        // ArrayIndexOutOfBoundsException before any scan runs.
        String dir = args[0];
        List<String> jars = Arrays.asList(args[1]);

        System.out.println("bean abilityScanner: " + ExtensionScannerAPI.abilityScanner(dir, jars));
        System.out.println("bean domainScanner: " + ExtensionScannerAPI.domainScanner(dir, jars));
        System.out.println("bean tenantScanner: " + ExtensionScannerAPI.tenantScanner(dir, jars));
        System.out.println("bean packageScanner: " + ExtensionScannerAPI.packageScanner(dir, jars));

        System.out.println("map abilityScanner: " + com.ai.bmg.extension.scanner.api.outer.ExtensionScannerAPI.abilityScanner(dir, jars));
        System.out.println("map domainScanner: " + com.ai.bmg.extension.scanner.api.outer.ExtensionScannerAPI.domainScanner(dir, jars));
        System.out.println("map tenantScanner: " + com.ai.bmg.extension.scanner.api.outer.ExtensionScannerAPI.tenantScanner(dir, jars));
        System.out.println("map packageScanner: " + com.ai.bmg.extension.scanner.api.outer.ExtensionScannerAPI.packageScanner(dir, jars));
    }
}
