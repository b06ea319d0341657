/*
 * Makes a view model whose repository class is the type argument given by a subclass, created by
 * reflection in the constructor. successData and failureData pass straight through to that
 * repository, and onCleared clears it. typeArgument is the shared resolver, also used by
 * LonHLifecycleFragment to find its view model class.
 */
package com.belrania.develop.design.lifecycle;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * A view model over the repository its type argument names; the repository is made here.
 */
public class LonHViewMode<R extends LonHRepository> extends AndroidViewModel {
    protected R mRepository;

    @SuppressWarnings("unchecked")
    public LonHViewMode(@NonNull Application application) {
        super(application);
        // Null when no subclass binds R to a class, e.g. a raw subclass; a plain LonHRepository is
        // used then.
        Class<?> repository = typeArgument(getClass(), LonHViewMode.class);
        try {
            // Needs a public no-argument constructor on the repository class.
            mRepository = (R) (repository == null ? LonHRepository.class : repository).newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            // Reflection failures are rethrown unchecked, so the view model fails to build instead
            // of running without a repository.
            throw new IllegalStateException(e);
        }
    }

    public <T> LiveData<T> successData(String tag) {
        return mRepository.successData(tag);
    }

    public <T> LiveData<T> failureData(String tag) {
        return mRepository.failureData(tag);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposes the repository's pending subscriptions once the view model's owner is gone.
        mRepository.clear();
    }

    /**
     * The class given to the first type parameter of {@code base}, as {@code type} or one of its
     * generic parents binds it.
     */
    public static Class<?> typeArgument(Class<?> type, Class<?> base) {
        Map<TypeVariable<?>, Type> bound = new HashMap<>();
        // Walks from type up to base and records, for each generic superclass, which argument each
        // of the parent's type parameters got. A type that is not below base walks on to Object
        // and ends when getSuperclass returns null.
        for (Class<?> c = type; c != null && c != base; c = c.getSuperclass()) {
            Type parent = c.getGenericSuperclass();
            if (parent instanceof ParameterizedType) {
                ParameterizedType p = (ParameterizedType) parent;
                TypeVariable<?>[] names = ((Class<?>) p.getRawType()).getTypeParameters();
                Type[] values = p.getActualTypeArguments();
                for (int i = 0; i < names.length; i++) {
                    Type value = values[i];
                    // Follows a variable bound lower down. With A extends B<X> and B<R> extends
                    // LonHViewMode<R>, the walk first binds B's R to X; at LonHViewMode<R> it
                    // looks up B's R, finds X and binds LonHViewMode's parameter to X.
                    while (value instanceof TypeVariable && bound.containsKey(value)) {
                        value = bound.get(value);
                    }
                    bound.put(names[i], value);
                }
            }
        }
        // A base with no type parameters has nothing to look up.
        if (base.getTypeParameters().length == 0) {
            return null;
        }
        Type value = bound.get(base.getTypeParameters()[0]);
        // Parameterised arguments give their raw class, e.g. Repo<Foo> gives Repo.
        if (value instanceof ParameterizedType) {
            value = ((ParameterizedType) value).getRawType();
        }
        // Wildcards and variables left unbound give null.
        return value instanceof Class ? (Class<?>) value : null;
    }
}
