/*
 * Collects fields annotated with AIActivity from a scanned class into a map supplied by the
 * caller, which groups activity descriptions in a list per declaring class name. Each description
 * holds the code, name, service code, class, activity type, service class name and method name.
 * When the activity type is "2" it also holds the names of the flow classes. Descriptions are
 * appended, never replaced, so scanning the same class twice lists its activities twice.
 */
package com.ai.bmg.extension.scanner.core.support.processor.jdk;

import com.ai.bmg.common.exception.AIExtensionExceptionUtils;
import com.ai.bmg.common.extension.annotation.AIActivity;
import com.ai.bmg.extension.scanner.api.inner.reflections.adapters.MetadataAdapter;
import com.ai.bmg.extension.scanner.api.inner.reflections.scanners.Processor;
import com.ai.bmg.extension.scanner.exception.EasException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class ActivityProcessor<C, M, F, A extends MetadataAdapter, R> implements Processor<C, M, F, A, R> {

	private final Map<String, List<Map>> activityAnnotationMap;
	
	private final Class annotationCls=AIActivity.class;
	
	public ActivityProcessor(Map<String, List<Map>> activityAnnotationMap) {
		this.activityAnnotationMap=activityAnnotationMap;
	}

	@SuppressWarnings("unchecked")
	@Override
	public R process(C cls, M method, F field, A metadataAdapter,String dirName) {
		for (Object annotField:metadataAdapter.getFields(cls)) {
			if (metadataAdapter.hasFieldAnnotation(annotField) && metadataAdapter.hasFieldAnnotation(annotField,annotationCls)) {
				String code= (String)metadataAdapter.getFieldAnnotationValue(annotField,annotationCls.getName(), "code");
				// A blank code is passed to throwException with EAS_500015 before the remaining
				// attributes are read.
				if(StringUtils.isBlank(code)){
					AIExtensionExceptionUtils.throwException(EasException.EAS_500015);
				}
				String name= (String)metadataAdapter.getFieldAnnotationValue(annotField,annotationCls.getName(),"name");
				String serviceCode= (String)metadataAdapter.getFieldAnnotationValue(annotField,annotationCls.getName(), "serviceCode");
				String classPath=metadataAdapter.getClassName(cls);
				Map<String, Object> activityInfoMap=new HashMap<>();
				activityInfoMap.put("ACT_CODE",code);
				activityInfoMap.put("ACT_NAME",name);
				activityInfoMap.put("SERVICE_CODE",serviceCode);
				activityInfoMap.put("ACT_CLASS_PATH",classPath);
				//获得活动类型用来判断是否需要获得活动编排链路的值
				String type = metadataAdapter.getFieldAnnotationValue(annotField,annotationCls.getName(),"activityType").toString() ;
				if("2".equals(type)) {
					List<String> flowClassPathList = new ArrayList<>();
					// flowClasses is read twice. When it is null, FLOW_CLASS is still stored as an
					// empty list. Otherwise each listed class is converted to a name through the
					// adapter, in array order.
					if (metadataAdapter.getFieldAnnotationValue(annotField, annotationCls.getName(), "flowClasses") != null) {
						for (Class flowClass : (Class[]) metadataAdapter.getFieldAnnotationValue(annotField, annotationCls.getName(), "flowClasses")) {
							flowClassPathList.add(metadataAdapter.getClassName(flowClass));
						}
					}
					activityInfoMap.put("FLOW_CLASS", flowClassPathList);
				}
				activityInfoMap.put("ACT_TYPE",type);
				List<Map> actList=activityAnnotationMap.get(classPath);
				// When the class has no list yet, a new one (initial capacity 16) is put into the
				// map before use. Later annotated fields of the same class then append to that
				// same list.
				if(CollectionUtils.isEmpty(actList)){
					actList=new ArrayList<Map>(16);
					activityAnnotationMap.put(classPath,actList);
				}
				// 记录服务接口类，未指定(Object)时记为空串
				Class serviceClass=(Class)metadataAdapter.getFieldAnnotationValue(annotField,annotationCls.getName(), "serviceClass");
				activityInfoMap.put("SERVICE_CLASS", serviceClass==Object.class?"":serviceClass.getName());

				String methodName= (String)metadataAdapter.getFieldAnnotationValue(annotField,annotationCls.getName(),"methodName");
				activityInfoMap.put("METHOD_NAME",methodName);

				// The list was stored in the map under classPath, so adding to it updates the map
				// directly and no second put is needed.
				actList.add(activityInfoMap);
			}
		}
		return null;
	}
	
	public Map<String, List<Map>> getActivityAnnotationMap(){
		return activityAnnotationMap;
	}

}
