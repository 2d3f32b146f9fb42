/*
 * Holds what Division.divideMod returns: the quotient with the remainder taken off, and the
 * remainder. The constructor takes count first, then remainder.
 */
package net.talretia.manhunt.util.math.result;

public class ModuloDivResult {

    private double remainder;
    private double count;

    public ModuloDivResult(double count, double remainder) {
        this.remainder = remainder;
        this.count = count;
    }

    public double getRemainder() {
        return remainder;
    }

    public double getCount() {
        return count;
    }

}
