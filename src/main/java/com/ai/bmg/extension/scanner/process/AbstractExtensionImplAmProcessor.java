/*
 * Gathers extension implementations into a map keyed by extension code and business identity code.
 * Each subclass says where those codes come from in its annotation and which details the scanned
 * element adds to the bean. A comma list of business identity codes yields one entry per code.
 * Annotations from the same class merge into one bean, while a different class claiming the same
 * pair raises EAS_500022.
 */
package com.ai.bmg.extension.scanner.process;

import com.ai.bmg.common.exception.AIExtensionExceptionUtils;
import com.ai.bmg.common.scanner.core.amp.apimpl.MapAmProcesser;
import com.ai.bmg.common.scanner.core.cml.ICmBase;
import com.ai.bmg.extension.scanner.bean.ExtensionImplBean;
import com.ai.bmg.extension.scanner.exception.EasException;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public abstract class AbstractExtensionImplAmProcessor<T extends Annotation> extends MapAmProcesser<ExtensionImplBean, T> {

	/**
	 * Static, so one map is shared by every subclass and instance. initResult clears it, which
	 * means results from an earlier scan are lost once a new one starts.
	 */
	private static final Map<String, ExtensionImplBean> result = new HashMap<String, ExtensionImplBean>();
	
	@Override
	public Map<String, ExtensionImplBean> initResult() {
		result.clear();
		return result;
	}
	
	@Override
	public void doProcess(Map<String, ExtensionImplBean> result, T annoObj, ICmBase scanObj) throws Exception {
		
		String code = getCode(annoObj);
		if (StringUtils.isBlank(code)) {
			AIExtensionExceptionUtils.throwException(EasException.EAS_500024);
		}
		
		String busiIdeCodes = getBusiIdeCodes(annoObj);
		if (StringUtils.isEmpty(busiIdeCodes)) {
			AIExtensionExceptionUtils.throwException(EasException.EAS_500017);
		}
		
		String[] busiIdeCodesArr = busiIdeCodes.split(",");
		
		for (String busiIdeCode : busiIdeCodesArr ) {
			// For example, code EXT1 with busiIdeCodes "A,B" gives the keys EXT1|A and EXT1|B.
			// Spaces are not trimmed, so "A, B" gives EXT1| B.
			String key = code + "|" + busiIdeCode;
			ExtensionImplBean impl = result.get(key);
			String className = scanObj.getCmClass().getName();
			
			if (impl == null) {
				impl = new ExtensionImplBean();
				impl.setExtensionCode(code);
				impl.setBusiIdeCode(busiIdeCode);
				impl.setClassName(className);
				
				result.put(key, impl);
			} else if (!impl.getClassName().equals(className)) {
				Map<String, String> exMap = new HashMap<String, String>();
				exMap.put("EXTCODE", code);
				exMap.put("BUSIIDECODE", busiIdeCode);
				AIExtensionExceptionUtils.throwException(EasException.EAS_500022, exMap);
			}
			
			process(impl, annoObj, scanObj);
		}
	}
	
	public abstract String getCode(T annoObj);
	
	public abstract String getBusiIdeCodes(T annoObj);
	
	public abstract void process(ExtensionImplBean impl, T annoObj, ICmBase scanObj) throws Exception ;

}
