/*
 * Builds the inputs for reflective method calls by pairing each argument value with the parameter
 * type used to look the method up. The default methods wrap a value, or a type with no value, in
 * ClassNull or OddValue markers that carry an explicit type. argumentTypes turns a mix of markers
 * and plain objects into a MethodCallSignature, which then finds or invokes the method.
 */
package net.talretia.manhunt.util;

import java.util.ArrayList;
import java.util.List;

import net.talretia.manhunt.api.communication.ClassNull;
import net.talretia.manhunt.api.communication.OddValue;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface IReflectUtil {

    public default ClassNull NULL(Class<?> clazz) {
        return new ClassNull(clazz);
    }

    public default OddValue ODD(Class<?> clazz, Object value) {
        return new OddValue(value, clazz);
    }

    public default OddValue O_PLR(Player player) {
        return OddValue.ofPlayer(player);
    }

    public default OddValue O_BOOL(boolean bool) {
        return OddValue.ofBool(bool);
    }

    public default OddValue O_INT(int v) {
        return OddValue.ofInt(v);
    }

    public default OddValue O_CHARSEQ(String v) {
        return OddValue.ofCharSequence(v);
    }

    /**
     * Fills the type list and the value array at the same index for each argument, so types and
     * values stay aligned. A ClassNull adds its type and a null value, because a null cannot
     * report its own class. An OddValue adds its stated type with its wrapped value, so a caller
     * can use a type other than the value's runtime class.
     */
    public static MethodCallSignature argumentTypes(Object... args) {
        List<Class> classList = new ArrayList<>();
        Object[] argValues = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg instanceof ClassNull) {
                classList.add(((ClassNull) arg).getTypeClass());
                argValues[i] = null;
            } else if (arg instanceof OddValue) {
                OddValue value = (OddValue) arg;
                classList.add(value.getType());
                argValues[i] = value.getValue();
            } else {
                // implementation classes are mapped to their API interfaces
                if (arg instanceof Player) {
                    // getMethod matches parameter types exactly, so a subclass of Player would not
                    // match a method declared with Player.
                    classList.add(Player.class);
                } else if (arg instanceof ItemStack) {
                    classList.add(ItemStack.class);
                } else {
                    // A plain null argument fails here when getClass is called, so callers must
                    // pass NULL(type) for nulls.
                    classList.add(arg.getClass());
                }
                argValues[i] = arg;
            }
        }
        Class[] classes = classList.toArray(new Class[0]);
        return new MethodCallSignature(classes, argValues);
    }

}
