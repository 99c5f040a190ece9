/*
 * Keeps a running mean of float inputs as a double sum and an int count.
 */
package unnamed;

/**
 * 跑动平均数
 */
public class RunningAverage {
	private double sum;
	private int count;

	/**
	 * 取当前的平均数
	 */
	public float getAverage() {
		if (count == 0) {
			return 0.0f;
		}
		return (float) (sum / count);
	}

	/**
	 * 添加新的输入值
	 */
	public void add(float value) {
		double zi = sum + value;
		int mu = count + 1;
		
		this.sum = zi;
		this.count = mu;
		
		// 计数将要溢出时，总和与计数同时减半
		if (count == Integer.MAX_VALUE) {
			this.sum = zi / 2.0f;
			this.count = mu / 2;
		}
	}

}
