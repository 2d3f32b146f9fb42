/*
 * Holds a deprecated access-check interface whose one constant, MODULE_PRIVATE, permits every pair
 * of stack frames.
 */
package net.talretia.manhunt.api.internal;

@Deprecated
public class AccessChecker {
    @Deprecated
    public interface AccessModifier {

        @Deprecated
        AccessModifier MODULE_PRIVATE = (from, to) -> true;

        boolean accessible(StackTraceElement from, StackTraceElement to);

    }
}
