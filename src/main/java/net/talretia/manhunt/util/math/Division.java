package net.talretia.manhunt.util.math;

import net.talretia.manhunt.util.math.result.ModuloDivResult;

public class Division {

    // count is the quotient with the remainder's share taken off
    public static ModuloDivResult divideMod(double dividend, double divisor) {
        // Java's % keeps the dividend's sign, so -7 and 2 give remainder -1.
        double remainder = dividend % divisor;
        // For 7 and 2: (7 - 1) / 2 = 3 with remainder 1.
        return new ModuloDivResult((dividend - remainder) / divisor, remainder);
    }

}
