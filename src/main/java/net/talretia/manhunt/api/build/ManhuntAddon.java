package net.talretia.manhunt.api.build;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Must be kept at runtime, because it is read reflectively from the plugin class.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ManhuntAddon {

    // fully qualified name of the addon class to load
    public String value();

    // the name of the addon
    public String name() default "Addon";

    // the author of the addon
    public String author() default "[Undefined]";

}
