/*
 * Collects extension-point definitions from methods and fields annotated with AIExtension into a
 * caller-supplied map from service code to a list of definition maps. process walks the class's
 * methods first, then its fields, reading annotation attributes through the metadata adapter. Any
 * member whose serviceCode is empty is reported through AIExtensionExceptionUtils. Method entries
 * also carry a parameter signature string and the reflective Method. Field entries read the
 * field's string value to build enum options for types 2 and 3. A field entry whose code is
 * already listed under its service is dropped, while method entries are always appended.
 */
package com.ai.bmg.extension.scanner.core.support.processor.jdk;

import com.ai.bmg.common.exception.AIExtensionException;
import com.ai.bmg.common.exception.AIExtensionExceptionUtils;
import com.ai.bmg.common.extension.annotation.AIExtension;
import com.ai.bmg.extension.scanner.api.inner.reflections.adapters.MetadataAdapter;
import com.ai.bmg.extension.scanner.api.inner.reflections.scanners.Processor;
import com.ai.bmg.extension.scanner.exception.EasException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ExtensionProcessor<C, M, F, A extends MetadataAdapter, R> implements Processor<C, M, F, A, R> {

    /**
     * Shared output: each service code maps to the list of definition maps gathered for it across
     * all processed classes, and lists are created on first use.
     */
    private final Map<String, List> extensionDefinitionMap;
    /**
     * 定义业务扩展点注解
     */
    private final Class annotationMth = AIExtension.class;
    private static final Log log = LogFactory.getLog(ExtensionProcessor.class);

    public ExtensionProcessor(Map<String, List> extensionDefinitionMap) {
        this.extensionDefinitionMap = extensionDefinitionMap;
    }

    @Override
    public R process(C cls, M mth, F field, A metadataAdapter, String dirName) {
        // 处理方法定制点
        for (Object method : metadataAdapter.getMethods(cls)) {
            // 检验定制点
            if (!metadataAdapter.hasMethodAnnotation(method, annotationMth) ) {
                continue;
            }
            // 业务类型编码不能为空校验serviceCode
            String serviceCode = (String) metadataAdapter.getMethodAnnotationValue(method, annotationMth.getName(), "serviceCode");
            // 获取类名
            String className = metadataAdapter.getClassName(cls);
            // 获取方法名
            String methodName = ((Method)method).getName();
            // 异常信息参数,使用Map传入
            Map<String, String> exMap = new HashMap<>();
            // These names fill the error raised when serviceCode is empty; the map is built for
            // every annotated method but used only on that path.
            exMap.put("CLASSNAME", className);
            exMap.put("MODTHNAME", methodName);
            // A null or empty serviceCode is passed to throwException with EAS_500016 and the
            // class and method names; entries already added for earlier members stay in the map.
            if(StringUtils.isEmpty(serviceCode)){
                AIExtensionExceptionUtils.throwException(EasException.EAS_500016, exMap);
            }
            String classPath = metadataAdapter.getClassName(cls);
            List<Map> aiExtList = extensionDefinitionMap.get(serviceCode);
            // An absent or empty list is replaced by a fresh one that is stored under the code, so
            // aiExtList below is always the list held in the map.
            if (CollectionUtils.isEmpty(aiExtList)) {
                aiExtList = new ArrayList<>(16);
                extensionDefinitionMap.put(serviceCode, aiExtList);
            }
            Map aiExtMap = new HashMap();
            // 扩展点编码
            String code = (String) metadataAdapter.getMethodAnnotationValue(method, annotationMth.getName(), "code");
            // 扩展点名称
            String name = (String) metadataAdapter.getMethodAnnotationValue(method, annotationMth.getName(), "name");
            // 获取扩展点参数string
            Method extensionMethod = (Method)method;
            Parameter[] args = extensionMethod.getParameters();
            // When set, paramNameString supplies comma-separated parameter names in declaration
            // order, used in place of the names Parameter itself reports.
            String paramNameString = (String) metadataAdapter.getMethodAnnotationValue(method, annotationMth.getName(), "paramNameString");
            String paramString = "";
            // 未手动指定泛型时解析方法中包含的泛型
            if(StringUtils.isEmpty(paramNameString)){
                // Joins each Parameter's own text form (type and name) with commas and no trailing
                // comma, so (String a, int b) yields "java.lang.String a,int b". With no
                // parameters paramString stays empty.
                for(int i = 0;i < args.length;i++)
                {
                    if(args.length >= 2 && i != args.length - 1){
                        paramString += args[i].toString()+",";
                    }else{
                        paramString += args[i].toString();
                    }
                }
            }
            // 手动指定泛型
            else {
                // 扩展方法不包含参数||参数名为空 不拼装参数
                if (args.length > 0 && null != paramNameString && !paramNameString.trim().isEmpty()) {
                    // 赋值扩展点名字集合
                    String[] paramNameStrings = paramNameString.split(",");
                    // count indexes both the parameter position and the matching name, so the i-th
                    // name labels the i-th parameter. For (Long, Integer) with names "id,count"
                    // the result is "java.lang.Long id,java.lang.Integer count".
                    int count = 0;
                    for (Parameter parameter : args) {
                        // 获取参数类型
                        String paramType = parameter.getType().getName();
                        // 获取参数名称
                        paramString = paramString + paramType + " " + paramNameStrings[count];
                        // 将指定的泛型名与方法内包含的泛型进行同序赋值
                        count += 1;
                        // Puts a comma after every parameter except the last.
                        if(count < args.length){
                            paramString += ",";
                        }
                    }
                }
            }
            // 扩展点描述
            String implDesc = (String) metadataAdapter.getMethodAnnotationValue(method, annotationMth.getName(), "implDesc");
            // 是否必选
            Boolean need = (Boolean) metadataAdapter.getMethodAnnotationValue(method, annotationMth.getName(), "need");
            // 是否开放
            Boolean open = (Boolean) metadataAdapter.getMethodAnnotationValue(method, annotationMth.getName(), "open");
            // 是否主服务化定制扩展点
            Boolean isMainServiceExtension = (Boolean) metadataAdapter.getMethodAnnotationValue(method, annotationMth.getName(), "isMainServiceExtension");

            // 定制点类型
            Integer type = (Integer) metadataAdapter.getMethodAnnotationValue(method, annotationMth.getName(), "type");
            aiExtMap.put("EXT_CODE", code);
            aiExtMap.put("SERVICE_CODE", serviceCode);
            aiExtMap.put("EXT_NAME", name);
            aiExtMap.put("EXT_PARAM_STRING", paramString);
            aiExtMap.put("NEED", need);
            aiExtMap.put("OPEN", open);
            aiExtMap.put("TYPE", type);
            aiExtMap.put("IS_MAIN_SERVICE_EXTENSION", isMainServiceExtension);
            aiExtMap.put("IMPL_DESC", implDesc);
            aiExtMap.put("EXT_CLASS_PATH",classPath);
            aiExtMap.put("METHOD",method);
            aiExtMap.put("METHOD_NAME",methodName);
            aiExtMap.put("DIR_NAME", dirName);
            // Appended without a duplicate check, unlike field entries below, so the same code can
            // appear more than once under one service.
            aiExtList.add(aiExtMap);

        }
        // 处理属性定制点
        for (Object fields : metadataAdapter.getFields(cls)) {
            // 检验定制点
            if (!metadataAdapter.hasFieldAnnotation(fields, annotationMth) ) {
                continue;
            }
            // 业务类型编码不能为空校验serviceCode
            String serviceCode = (String) metadataAdapter.getFieldAnnotationValue(fields, annotationMth.getName(), "serviceCode");
            // 获取类名
            String className = metadataAdapter.getClassName(cls);
            // 获取属性名
            String fieldName = ((Field)fields).getName();
            // 异常信息参数,使用Map传入
            Map<String, String> exMap = new HashMap<>();
            exMap.put("CLASSNAME", className);
            exMap.put("FIELDNAME", fieldName);
            if(StringUtils.isEmpty(serviceCode)){
                AIExtensionExceptionUtils.throwException(EasException.EAS_500025, exMap);
            }

            String classPath = metadataAdapter.getClassName(cls);
            // Field entries share the same per-service lists as method entries.
            List<Map> aiExtList = extensionDefinitionMap.get(serviceCode);
            if (CollectionUtils.isEmpty(aiExtList)) {
                aiExtList = new ArrayList<>(16);
                extensionDefinitionMap.put(serviceCode, aiExtList);
            }
            Map aiExtMap = new HashMap();
            // 扩展点编码
            String code = (String) metadataAdapter.getFieldAnnotationValue(fields, annotationMth.getName(), "code");
            // 扩展点名称
            String name = (String) metadataAdapter.getFieldAnnotationValue(fields, annotationMth.getName(), "name");
            // 扩展点描述
            String implDesc = (String) metadataAdapter.getFieldAnnotationValue(fields, annotationMth.getName(), "implDesc");
            //获取定制点是否必选属性
            Boolean need = (Boolean) metadataAdapter.getFieldAnnotationValue(fields, annotationMth.getName(), "need");
            //获取定制点是否开放属性
            Boolean open = (Boolean) metadataAdapter.getFieldAnnotationValue(fields, annotationMth.getName(), "open");
            // 是否主服务化定制扩展点
            Boolean isMainServiceExtension = (Boolean) metadataAdapter.getFieldAnnotationValue(fields, annotationMth.getName(), "isMainServiceExtension");
            // 定制点类型
            Integer type = (Integer) metadataAdapter.getFieldAnnotationValue(fields, annotationMth.getName(), "type");


            String enumValuesStr = null;
            String[] enumValues = null;

            try {
                // Reads the field's current value reflectively and casts it to String. Any
                // failure, including a value that is not a String, is logged and rethrown as
                // AIExtensionException.
                enumValuesStr = (String)((Field)fields).get(cls);
            } catch (Exception e) {
                log.error("定制点枚举/文本的属性类型必须为String类型!");
                throw new AIExtensionException(e.getMessage(), e);
            }

            // A null or empty value leaves enumValues null, so neither enum branch below runs.
            if(StringUtils.isNotEmpty(enumValuesStr)){
                enumValues = enumValuesStr.split(",");
            }

            // Type 2 reads each comma-separated item as code and name, split at the first dash:
            // "A-Alpha,B-Beta-X" gives code A with name Alpha, and code B with name Beta-X. Items
            // without a dash are skipped.
            if (2 == type && ArrayUtils.isNotEmpty(enumValues)) {
                List<Map> enumValueList = new ArrayList<>(enumValues.length);
                for (int i = 0; i < enumValues.length; i++) {
                    String enumValue = enumValues[i];
                    if (enumValue.contains("-")) {
                        Map<String, String> enumValueMap = new HashMap<>();
                        enumValueMap.put("EXTENSION_ENUM_CODE", enumValue.substring(0, enumValue.indexOf("-")));
                        enumValueMap.put("EXTENSION_ENUM_NAME", enumValue.substring(enumValue.indexOf("-") + 1));
                        // Only the item at index 0 is flagged as the default. If that item has no
                        // dash it is skipped, and then no entry carries flag 1.
                        if (0 == i) {
                            enumValueMap.put("EXTENSION_DEFAULT_FLAG", "1");
                        } else {
                            enumValueMap.put("EXTENSION_DEFAULT_FLAG", "0");
                        }
                        enumValueList.add(enumValueMap);
                    }

                }
                aiExtMap.put("ENUM_VALUE", enumValueList);
            }
            // Type 3 keeps the raw comma-separated items as plain strings, dashes included.
            if (3 == type && ArrayUtils.isNotEmpty(enumValues)) {
                List<String> enumValueList = new ArrayList<>(enumValues.length);
                for (int i = 0; i < enumValues.length; i++) {
                    String enumValue = enumValues[i];
                    enumValueList.add(enumValue);

                }
                aiExtMap.put("ENUM_VALUE", enumValueList);
            }
            aiExtMap.put("EXT_CODE", code);
            aiExtMap.put("SERVICE_CODE", serviceCode);
            aiExtMap.put("EXT_NAME", name);
            aiExtMap.put("NEED", need);
            aiExtMap.put("OPEN", open);
            aiExtMap.put("TYPE", type);
            aiExtMap.put("IS_MAIN_SERVICE_EXTENSION", isMainServiceExtension);
            aiExtMap.put("IMPL_DESC", implDesc);
            aiExtMap.put("EXT_CLASS_PATH",classPath);
            aiExtMap.put("FIELD_NAME",fieldName);
            aiExtMap.put("DIR_NAME", dirName);

            // The entry is added only when no entry already in this service's list, from a method
            // or a field, has the same EXT_CODE.
            boolean exists = false;
            for (Map aiExtMaps : aiExtList) {
                if (code.equals(aiExtMaps.get("EXT_CODE"))) {
                    exists = true;
                }
            }
            if(!exists) {
                aiExtList.add(aiExtMap);
            }

        }
        // Returns null; results reach the caller only through extensionDefinitionMap.
        return null;
    }

	public Map<String, List> getExtensionDefinitionMap() {
        return extensionDefinitionMap;
    }
}
