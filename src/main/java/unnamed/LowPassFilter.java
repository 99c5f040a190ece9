package unnamed;

/**
 * First-order low-pass filter of 3D samples. Timestamps are in nanoseconds, as in Android sensor
 * events; the filter takes its cut-off frequency in Hz. The first sample is taken as it is.
 */
public class LowPassFilter {
    private static final double NANOS_PER_SECOND = 1e9;

    private final double timeConstantSecs;
    private final Vector3d filteredData = new Vector3d();
    private long lastTimestamp;
    private int numSamples;

    public LowPassFilter(double cutoffFrequency) {
        this.timeConstantSecs = 1 / (2 * Math.PI * cutoffFrequency);
    }

    public int getNumSamples() {
        return numSamples;
    }

    public Vector3d getFilteredData() {
        return filteredData;
    }

    public void addSample(Vector3d sample, long timestamp) {
        addWeightedSample(sample, timestamp, 1.0);
    }

    /** A weight below 1 shortens the time step the sample counts for, so it moves the output less. */
    public void addWeightedSample(Vector3d sample, long timestamp, double weight) {
        numSamples++;
        if (numSamples == 1) {
            filteredData.set(sample);
            lastTimestamp = timestamp;
            return;
        }
        double step = weight * (timestamp - lastTimestamp) / NANOS_PER_SECOND;
        double alpha = step / (timeConstantSecs + step);
        filteredData.x += alpha * (sample.x - filteredData.x);
        filteredData.y += alpha * (sample.y - filteredData.y);
        filteredData.z += alpha * (sample.z - filteredData.z);
        lastTimestamp = timestamp;
    }
}
