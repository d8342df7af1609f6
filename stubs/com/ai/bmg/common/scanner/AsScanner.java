/*
 * Stand-in for the common library com.ai.bmg.common, which can't be had here.
 * The annotation scanner: it makes one processor for each annotation of the configuration and asks
 * every one for its empty result before any class is read, since processors may share one result.
 * Then it loads each class of the jars or packages and hands the class, and each method and field
 * it declares, to the processor of every registered annotation that it carries.
 */
package com.ai.bmg.common.scanner;

import com.ai.bmg.common.scanner.configuration.builder.ConfigurationBuilder;
import com.ai.bmg.common.scanner.core.amp.AmProcesser;
import com.ai.bmg.common.scanner.core.cml.ICmBase;
import com.ai.bmg.common.scanner.core.cml.ICmClass;
import com.ai.bmg.common.scanner.core.cml.ICmField;
import com.ai.bmg.common.scanner.core.cml.ICmMethod;
import com.ai.bmg.common.scanner.core.cml.PRURL;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class AsScanner {

    private static final String CLASS_SUFFIX = ".class";

    public static AsResult scan(ConfigurationBuilder config) throws Exception {
        Map<Class<? extends Annotation>, AmProcesser> processers = new LinkedHashMap<Class<? extends Annotation>, AmProcesser>();
        for (Map.Entry<Class<? extends Annotation>, Class<? extends AmProcesser>> entry : config.getAnnoClasses().entrySet()) {
            processers.put(entry.getKey(), entry.getValue().getDeclaredConstructor().newInstance());
        }
        Map<Class<? extends Annotation>, Object> results = new LinkedHashMap<Class<? extends Annotation>, Object>();
        for (Map.Entry<Class<? extends Annotation>, AmProcesser> entry : processers.entrySet()) {
            results.put(entry.getKey(), entry.getValue().initResult());
        }

        List<URL> jarUrls = new ArrayList<URL>();
        for (File jarFile : config.getJarFiles()) {
            jarUrls.add(jarFile.toURI().toURL());
        }
        try (URLClassLoader loader = new URLClassLoader(jarUrls.toArray(new URL[0]), Thread.currentThread().getContextClassLoader())) {
            // class name -> the root it was read from
            Map<String, URL> classRoots = new LinkedHashMap<String, URL>();
            for (URL jarUrl : jarUrls) {
                addJarClasses(jarUrl, "", classRoots);
            }
            for (String packageName : config.getPackageNames()) {
                addPackageClasses(loader, packageName.replace('.', '/') + "/", classRoots);
            }

            for (Map.Entry<String, URL> classRoot : classRoots.entrySet()) {
                Class<?> cls = Class.forName(classRoot.getKey(), false, loader);
                CmClass cmClass = new CmClass(cls, classRoot.getValue());
                Method[] methods = cls.getDeclaredMethods();
                Field[] fields = cls.getDeclaredFields();
                for (Map.Entry<Class<? extends Annotation>, AmProcesser> entry : processers.entrySet()) {
                    Class<? extends Annotation> annoClass = entry.getKey();
                    Object result = results.get(annoClass);
                    process(entry.getValue(), result, cls.getAnnotation(annoClass), cmClass);
                    for (Method method : methods) {
                        process(entry.getValue(), result, method.getAnnotation(annoClass), new CmMethod(method, cmClass));
                    }
                    for (Field field : fields) {
                        process(entry.getValue(), result, field.getAnnotation(annoClass), new CmField(field, cmClass));
                    }
                }
            }
        }
        return new AsResult(results);
    }

    private static void process(AmProcesser processer, Object result, Annotation annoObj, ICmBase scanObj) throws Exception {
        if (annoObj != null) {
            processer.doProcess(result, annoObj, scanObj);
        }
    }

    /** Adds the classes of the jar whose entry names start with prefix. */
    private static void addJarClasses(URL jarUrl, String prefix, Map<String, URL> classRoots) throws Exception {
        try (JarFile jarFile = new JarFile(new File(jarUrl.toURI()))) {
            for (Enumeration<JarEntry> entries = jarFile.entries(); entries.hasMoreElements();) {
                String name = entries.nextElement().getName();
                if (name.startsWith(prefix) && name.endsWith(CLASS_SUFFIX)) {
                    classRoots.put(className(name), jarUrl);
                }
            }
        }
    }

    /** Adds the classes under the package path, in every jar or folder where the loader finds it. */
    private static void addPackageClasses(ClassLoader loader, String packagePath, Map<String, URL> classRoots) throws Exception {
        for (Enumeration<URL> urls = loader.getResources(packagePath); urls.hasMoreElements();) {
            URL url = urls.nextElement();
            if ("jar".equals(url.getProtocol())) {
                addJarClasses(((JarURLConnection) url.openConnection()).getJarFileURL(), packagePath, classRoots);
                continue;
            }
            String packageUrl = url.toExternalForm();
            URL root = new URL(packageUrl.substring(0, packageUrl.length() - packagePath.length()));
            Path folder = new File(url.toURI()).toPath();
            List<Path> files;
            try (Stream<Path> walk = Files.walk(folder)) {
                files = walk.collect(Collectors.toList());
            }
            for (Path file : files) {
                String name = packagePath + folder.relativize(file).toString().replace(File.separatorChar, '/');
                if (name.endsWith(CLASS_SUFFIX)) {
                    classRoots.put(className(name), root);
                }
            }
        }
    }

    private static String className(String entryName) {
        return entryName.substring(0, entryName.length() - CLASS_SUFFIX.length()).replace('/', '.');
    }

    private static class CmClass implements ICmClass {

        private final Class<?> cls;

        private final URL rootUrl;

        CmClass(Class<?> cls, URL rootUrl) {
            this.cls = cls;
            this.rootUrl = rootUrl;
        }

        @Override
        public ICmClass getCmClass() {
            return this;
        }

        @Override
        public String getName() {
            return cls.getName();
        }

        @Override
        public PRURL getPRURL() {
            return new PRURL(rootUrl);
        }

        @Override
        public String toString() {
            return "<class>" + cls.getName();
        }
    }

    /** A method or field of a scanned class. */
    private abstract static class CmMember implements ICmBase {

        private final CmClass cmClass;

        private final String name;

        CmMember(CmClass cmClass, String name) {
            this.cmClass = cmClass;
            this.name = name;
        }

        @Override
        public ICmClass getCmClass() {
            return cmClass;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return "<" + getClass().getSimpleName() + ">" + cmClass.getName() + "." + name;
        }
    }

    private static class CmMethod extends CmMember implements ICmMethod {

        private final Method method;

        CmMethod(Method method, CmClass cmClass) {
            super(cmClass, method.getName());
            this.method = method;
        }

        @Override
        public String[] getParameterNames() {
            Parameter[] parameters = method.getParameters();
            String[] names = new String[parameters.length];
            for (int i = 0; i < parameters.length; i++) {
                names[i] = parameters[i].getName();
            }
            return names;
        }

        @Override
        public ICmClass[] getParameterTypes() {
            Class<?>[] types = method.getParameterTypes();
            ICmClass[] cmTypes = new ICmClass[types.length];
            for (int i = 0; i < types.length; i++) {
                cmTypes[i] = new CmClass(types[i], null);
            }
            return cmTypes;
        }
    }

    private static class CmField extends CmMember implements ICmField {

        private final Field field;

        CmField(Field field, CmClass cmClass) {
            super(cmClass, field.getName());
            this.field = field;
        }

        @Override
        public Object getConstantValue() throws Exception {
            field.setAccessible(true);
            return field.get(null);
        }
    }
}
