package unnamed;

/**
 * A 3-component vector of doubles for the sensor filters.
 */
public class Vector3d {
    public double x;
    public double y;
    public double z;

    public void set(Vector3d other) {
        x = other.x;
        y = other.y;
        z = other.z;
    }

    public void setZero() {
        x = 0;
        y = 0;
        z = 0;
    }

    public void scale(double factor) {
        x *= factor;
        y *= factor;
        z *= factor;
    }

    public double length() {
        return Math.sqrt(x * x + y * y + z * z);
    }

    /** result = a - b; result may be a or b. */
    public static void sub(Vector3d a, Vector3d b, Vector3d result) {
        result.x = a.x - b.x;
        result.y = a.y - b.y;
        result.z = a.z - b.z;
    }
}
