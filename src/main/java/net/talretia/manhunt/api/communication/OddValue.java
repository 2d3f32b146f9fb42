/*
 * Wraps a value together with an explicit type, so the declared type can differ from the value's
 * runtime class. The static factories pin that type to a primitive or interface class.
 */
package net.talretia.manhunt.api.communication;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Object wrapper with types for accurate
 * code execution.
 */
public class OddValue {

    private Object value;
    private Class<?> type;

    /**
     * Takes the type from the runtime class, so 5 gives Integer.class here, while ofInt(5) records
     * int.class; a null value leaves the type null.
     */
    public OddValue(Object value) {
        this.value = value;
        this.type = value == null ? null : value.getClass();
    }

    public OddValue(Object value, Class<?> type) {
        this.value = value;
        this.type = type;
    }

    public Class<?> getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    public static OddValue ofPlayer(Player player) {
        return new OddValue(player, Player.class);
    }

    /**
     * The value is boxed to a Boolean, yet getType reports boolean.class, so getType and
     * getValue().getClass() differ.
     */
    public static OddValue ofBool(boolean v) {
        return new OddValue(v, boolean.class);
    }

    public static OddValue ofInt(int v) {
        return new OddValue(v, int.class);
    }

    public static OddValue ofFloat(float v) {
        return new OddValue(v, float.class);
    }

    public static OddValue ofDouble(double v) {
        return new OddValue(v, double.class);
    }

    public static OddValue ofLong(long v) {
        return new OddValue(v, long.class);
    }

    /**
     * Records CharSequence even though the value is a String, so the type is the interface and not
     * String.
     */
    public static OddValue ofCharSequence(String v) {
        return new OddValue(v, CharSequence.class);
    }

    public static OddValue ofItem(ItemStack stack) {
        return new OddValue(stack, ItemStack.class);
    }

}
