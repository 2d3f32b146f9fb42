/*
 * Holds parameter types and argument values aligned by index, as argumentTypes builds them, and
 * uses them to look up or call a public method by name on a given class.
 */
package net.talretia.manhunt.util;

import java.lang.reflect.Method;

public class MethodCallSignature {

    private Class<?>[] classes;
    private Object[] args;

    public MethodCallSignature(Class<?>[] classes, Object[] args) {
        this.classes = classes;
        this.args = args;
    }

    public Method get(String name, Class<?> clazz) {
        try { return clazz.getMethod(name, classes); } catch (Exception e) { e.printStackTrace(); return null; }
    }

    public Object invoke(String name, Object on, Class<?> clazz) {
        // Any failure, including an exception thrown inside the called method, prints a stack
        // trace and returns null, so null can also mean failure.
        try { return clazz.getMethod(name, classes).invoke(on, args); } catch (Exception e) { e.printStackTrace(); return null; }
    }

    public Class<?>[] getClasses() {
        return classes;
    }

    public void setClasses(Class<?>[] classes) {
        this.classes = classes;
    }

    public Object[] getArgs() {
        return args;
    }

    public void setArgs(Object[] args) {
        this.args = args;
    }

}
