/*
 * Reflection helpers for UEActivity and UEFragment. layoutOf reads the page's UELayout, and inject
 * fills each UEID field with the view whose id name matches the field name, adding the click
 * listener when UEOnClick is present.
 */
package org.ralnolin.base;

import android.content.Context;
import android.view.View;

import org.ralnolin.annotation.UEAnnotation;

import java.lang.reflect.Field;

/**
 * 按字段名查找控件并赋值（@UEID），需要时设置点击监听（@UEOnClick）
 */
final class UEInjector {

    private UEInjector() {
    }

    static int layoutOf(Class<?> type) {
        UEAnnotation.UELayout layout = type.getAnnotation(UEAnnotation.UELayout.class);
        // Returns 0 when the annotation is absent.
        return layout == null ? 0 : layout.value();
    }

    static void inject(Object target, Class<?> base, Context context, View root, View.OnClickListener listener) {
        // Walks from the concrete class up and stops before base, so fields of base and its own
        // parents are never injected.
        for (Class<?> type = target.getClass(); type != null && type != base; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!field.isAnnotationPresent(UEAnnotation.UEID.class)) continue;
                // A field named submit looks up the id resource submit in the app's package; an
                // unknown name gives id 0.
                View view = root.findViewById(context.getResources().getIdentifier(field.getName(), "id", context.getPackageName()));
                // A missing view fails at once instead of leaving the field null.
                if (view == null) throw new IllegalStateException("no view with id " + field.getName());
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                // UEOnClick is only checked on fields that already carry UEID.
                if (field.isAnnotationPresent(UEAnnotation.UEOnClick.class)) view.setOnClickListener(listener);
            }
        }
    }
}
