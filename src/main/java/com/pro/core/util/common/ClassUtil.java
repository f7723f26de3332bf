/*
 * Lists the fully qualified names of all classes under a package, across every classpath root. The
 * package name becomes a classpath*: pattern, and Spring's resolver finds the matching .class
 * resources. A caching metadata reader then reads each class's name from its bytes without loading
 * the class. The resolver, environment and reader factory are static and shared by every call.
 */
package com.pro.core.util.common;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.springframework.core.env.Environment;
import org.springframework.core.env.StandardEnvironment;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;
import org.springframework.core.type.ClassMetadata;
import org.springframework.core.type.classreading.CachingMetadataReaderFactory;
import org.springframework.core.type.classreading.MetadataReader;
import org.springframework.core.type.classreading.MetadataReaderFactory;
import org.springframework.util.ClassUtils;

public class ClassUtil {

    static final String DEFAULT_RESOURCE_PATTERN = "**/*.class";
    static final String CLASS_SUFFIX_NAME = ".class";

    static ResourcePatternResolver resourcePatternResolver = new PathMatchingResourcePatternResolver();
    static Environment enviroment = new StandardEnvironment();
    /**
     * Caches metadata per resource, so repeated scans reuse classes that were already parsed.
     */
    static MetadataReaderFactory metadataReaderFactory = new CachingMetadataReaderFactory(resourcePatternResolver);


    /**
     * 根据包名获取类
     *
     * @param pkgName
     * @return
     * @throws Exception
     */
    public static List<String> getClassByPackage(String pkgName) throws Exception {
        String basePackage = pkgName.replace('.', '/');
        String resolveBasePackage = resolveBasePackage(basePackage);
        String packageSearchPath = "classpath*:" + resolveBasePackage + "/" + DEFAULT_RESOURCE_PATTERN;

        Resource[] resources = resourcePatternResolver.getResources(packageSearchPath);
        Resource[] rootDir = resourcePatternResolver.getResources(basePackage);

        List<String> rootRes = new ArrayList<>();

        for (Resource res : rootDir
        ) {
            rootRes.add(URLDecoder.decode(res.getURL().toString(), "UTF-8"));
        }

        List<String> classReses = new ArrayList<>();

        for (Resource res : resources
        ) {
            // A read failure propagates out of the method and ends the whole scan.
            MetadataReader metadataReader = metadataReaderFactory.getMetadataReader(res);
            ClassMetadata classMetadata = metadataReader.getClassMetadata();
            classReses.add(classMetadata.getClassName());
        }

        return classReses;
    }

    protected static String resolveBasePackage(String basePackage) {
        // Replaces ${...} placeholders from system properties and environment variables, throwing
        // on any that cannot be resolved, then turns any dots into slashes.
        return ClassUtils.convertClassNameToResourcePath(enviroment.resolveRequiredPlaceholders(basePackage));
    }
}
