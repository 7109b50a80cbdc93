/*
 * Three runtime annotations read by reflection. UELayout names a page's layout, UEID binds the
 * view whose id name equals the field name, and UEOnClick makes the page that view's click
 * listener.
 */
package org.ralnolin.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * UEActivity / UEFragment 读取的注解
 */
public final class UEAnnotation {

    private UEAnnotation() {
    }

    /** 页面布局 */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface UELayout {
        /**
         * Layout resource id passed to setContentView or inflate.
         */
        int value();
    }

    /** 绑定 id 名与字段名相同的控件 */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface UEID {
    }

    /** 控件点击交给页面的 onClick */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface UEOnClick {
    }
}
