/*
 * Names one package, Sample.Api, for the package scans to report.
 */
package sample;

import com.ai.bmg.common.extension.annotation.AIPackage;

@AIPackage(packageNames = {"Sample.Api"})
public class SamplePackages {
}
