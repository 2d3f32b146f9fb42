package net.talretia.manhunt.api.build;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Describes an addon and its metadata.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface MHAddonProvider {

    /**
     * Defaults to the empty string when not given.
     */
    String value() default "";

    /**
     * Other addons this addon needs.
     *
     * @return Needed addons.
     */
    String[] otherAddons() default {};

    /**
     * The name of the addon.
     *
     * @return Addon name.
     */
    String name() default "Addon";

    /**
     * The developer(s) of the addon.
     *
     * @return The developer.
     */
    String author() default "[Undefined]";

}
