package com.lanvivik.profiling;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class ReflectionHelper {
    /**
     * Walks up the superclass chain so inherited private or protected methods are found too;
     * reaching past the top class (null) ends the search with NoSuchMethodException.
     */
    public static Method findDeclaredMethod(Class cls, String str, Class... clsArr) throws NoSuchMethodException {
        if (cls == null) {
            throw new NoSuchMethodException();
        }
        try {
            return cls.getDeclaredMethod(str, clsArr);
        } catch (NoSuchMethodException e) {
            return findDeclaredMethod(cls.getSuperclass(), str, clsArr);
        }
    }

    /**
     * Builder for one reflective call: parameter types and argument values are added in matching
     * order, then invoke() resolves and calls the method.
     */
    public static final class MethodInvoker {
        private boolean accessible;
        private List args;
        private boolean isStatic;
        private List paramTypes;
        private final String methodName;
        private final Object target;
        private Class targetClass;

        public MethodInvoker(Object obj, String str) {
            this.target = obj;
            this.methodName = str;
            this.paramTypes = new ArrayList();
            this.args = new ArrayList();
            // A null target leaves targetClass null, so invoke() fails with NoSuchMethodException
            // unless setStaticClass supplies a class.
            this.targetClass = obj != null ? obj.getClass() : null;
        }

        /**
         * Switches to a static call: the target object is ignored and null is passed as the
         * receiver.
         */
        public final MethodInvoker setStaticClass(Class cls) {
            this.isStatic = true;
            this.targetClass = cls;
            return this;
        }

        /**
         * The type must match the declared parameter type exactly, because lookup uses
         * getDeclaredMethod rather than assignability.
         */
        public final MethodInvoker addArgument(Class cls, Object obj) {
            this.paramTypes.add(cls);
            this.args.add(obj);
            return this;
        }

        public final Object invoke() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Class[] clsArr = new Class[this.paramTypes.size()];
            Method findDeclaredMethod = ReflectionHelper.findDeclaredMethod(this.targetClass, this.methodName, (Class[]) this.paramTypes.toArray(clsArr));
            // accessible is never set in this class, so setAccessible is not reached here.
            if (this.accessible) {
                findDeclaredMethod.setAccessible(true);
            }
            Object[] toArray = this.args.toArray();
            if (this.isStatic) {
                return findDeclaredMethod.invoke(null, toArray);
            }
            return findDeclaredMethod.invoke(this.target, toArray);
        }
    }

}
