package net.talretia.manhunt.api.communication;

/**
 * Indicates a null of a class.
 */
public class ClassNull {

    /**
     * Keeps the type of a null value, which the null itself cannot carry.
     */
    private Class<?> aClass;

    public ClassNull(Class aClass) {
        this.aClass = aClass;
    }

    public Class<?> getTypeClass() {
        return aClass;
    }

}
