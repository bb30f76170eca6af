/*
 * Calls methods by name through reflection. MethodInvoker collects parameter types and argument
 * values in matching order, and invoke turns them into arrays, finds the method and calls it
 * either statically on a set class or on the target object. findDeclaredMethod looks at declared
 * methods, which include non-public ones, and walks up the superclass chain until one matches.
 */
package com.lanvivik.profiling;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class ReflectionHelper {
    /**
     * Parameter types must match exactly. The search ends when getSuperclass returns null above
     * Object, and that case is reported as NoSuchMethodException.
     */
    public static Method findDeclaredMethod(Class cls, String name, Class... parameterTypes) throws NoSuchMethodException {
        if (cls == null) {
            throw new NoSuchMethodException();
        }
        try {
            return cls.getDeclaredMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            return findDeclaredMethod(cls.getSuperclass(), name, parameterTypes);
        }
    }

    public static final class MethodInvoker {
        private boolean accessible;
        private List<Object> args;
        private boolean isStatic;
        private List<Class> paramTypes;
        private final String methodName;
        private final Object target;
        private Class targetClass;

        public MethodInvoker(Object target, String methodName) {
            this.target = target;
            this.methodName = methodName;
            this.paramTypes = new ArrayList<Class>();
            this.args = new ArrayList<Object>();
            // With a null target and no setStaticClass call, invoke fails with
            // NoSuchMethodException from the null-class check.
            this.targetClass = target != null ? target.getClass() : null;
        }

        public final MethodInvoker setStaticClass(Class cls) {
            this.isStatic = true;
            this.targetClass = cls;
            return this;
        }

        public final MethodInvoker addArgument(Class type, Object value) {
            this.paramTypes.add(type);
            this.args.add(value);
            return this;
        }

        public final Object invoke() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Class[] parameterTypes = this.paramTypes.toArray(new Class[this.paramTypes.size()]);
            Method method = ReflectionHelper.findDeclaredMethod(this.targetClass, this.methodName, parameterTypes);
            if (this.accessible) {
                method.setAccessible(true);
            }
            Object[] arguments = this.args.toArray();
            // Static calls pass null as the receiver and ignore any target given to the
            // constructor.
            if (this.isStatic) {
                return method.invoke(null, arguments);
            }
            return method.invoke(this.target, arguments);
        }
    }

}
