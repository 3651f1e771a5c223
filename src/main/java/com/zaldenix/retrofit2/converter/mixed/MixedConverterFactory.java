/*
 * A Retrofit converter factory that delegates to another factory, chosen by the marker annotation
 * on each service method. The builder collects marker-to-factory pairs. For each body, pick scans
 * the annotations in their given order and uses the first one that has a registered factory.
 * Returning null lets Retrofit try the next converter factory it has, so unmarked methods fall
 * through.
 */
package com.zaldenix.retrofit2.converter.mixed;

import java.lang.annotation.Annotation;
import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Picks a converter factory per service method by the marker annotation on the method
 * ({@link JSON} or {@link XML}), as registered with {@link Builder#add}. A method without a
 * registered marker gets no converter from this factory.
 */
public class MixedConverterFactory extends Converter.Factory {

    /** Method whose body is JSON. */
    @Documented
    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface JSON {
    }

    /** Method whose body is XML. */
    @Documented
    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface XML {
    }

    /**
     * Maps a marker class to its factory; adding a marker twice keeps the later factory.
     */
    private final Map<Class<? extends Annotation>, Converter.Factory> mFactories;

    private MixedConverterFactory(Map<Class<? extends Annotation>, Converter.Factory> factories) {
        mFactories = factories;
    }

    /**
     * Looks up by annotationType, so only the exact registered marker classes match and other
     * annotations are passed over.
     */
    private Converter.Factory pick(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            Converter.Factory factory = mFactories.get(annotation.annotationType());
            if (factory != null) {
                return factory;
            }
        }
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        Converter.Factory factory = pick(annotations);
        // Retrofit hands response converters the method's annotations, so the JSON or XML marker
        // is found here.
        return factory == null ? null : factory.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        // Picks by the method annotations, since the markers target methods and never appear among
        // the parameter annotations.
        Converter.Factory factory = pick(methodAnnotations);
        return factory == null ? null
                : factory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    public static class Builder {
        private final Map<Class<? extends Annotation>, Converter.Factory> mFactories =
                new LinkedHashMap<>();

        public Builder add(Class<? extends Annotation> marker, Converter.Factory factory) {
            mFactories.put(marker, factory);
            return this;
        }

        public MixedConverterFactory build() {
            // Copied so that later add calls on this builder do not change a factory already
            // built.
            return new MixedConverterFactory(new LinkedHashMap<>(mFactories));
        }
    }
}
