/*
 * Folds a radian angle into one turn; for example -π/2 becomes 3π/2.
 */
package app.board;

public final class AngleUtils {

    public static final double normalizeAngle(double fullRadians)
    {
        if (fullRadians < 0)  fullRadians = (2*Math.PI) - (Math.abs(fullRadians)%(2*Math.PI));
        else fullRadians %= 2*Math.PI;

        return fullRadians;
    }

}
