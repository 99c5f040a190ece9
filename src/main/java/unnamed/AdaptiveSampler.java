/*
 * Tracks a stream of 3D frames through a fast and a slow low-pass filter and, once both have been
 * steady for ten updates in a row, feeds the slow filtered value into a third filter for speed.
 * Callers push frames through updateFast and updateSlow and read the estimate through adjustSpeed;
 * init resets all state.
 */
package unnamed;

public class AdaptiveSampler {
   private LowPassFilter fastFilter;
   private LowPassFilter slowFilter;
   private LowPassFilter speedFilter;
   private Streak fastStreak;
   private Streak slowStreak;
   private Vector3d slowStats;
   private Vector3d fastStats;

   public AdaptiveSampler() {
      this.init();
   }

   public void adjustSpeed(Vector3d frame) {
      int total = this.speedFilter.getNumSamples();
      // Below 30 samples the result is zero; after that it ramps in, so 80 samples give a scale of
      // (80-30)/100 = 0.5, and 130 or more give the full value.
      if (total < 30) {
         frame.setZero();
      } else {
         frame.set(speedFilter.getFilteredData());
         frame.scale(Math.min(1.0, (total - 30) / 100.0));
      }
   }

   public void init() {
      this.slowStats = new Vector3d();
      this.fastStats = new Vector3d();
      this.fastFilter = new LowPassFilter(1.0F);
      this.slowFilter = new LowPassFilter(10.0F);
      this.speedFilter = new LowPassFilter(0.15F);
      this.fastStreak = new Streak(10);
      this.slowStreak = new Streak(10);
   }

   public void updateFast(Vector3d frame, long timestamp) {
      fastFilter.addSample(frame, timestamp);
      Vector3d.sub(frame, fastFilter.getFilteredData(), fastStats);
      // A frame counts as steady when it lies within 0.5 of the fast filtered value; any larger
      // deviation resets the streak to zero.
      fastStreak.record(fastStats.length() < .5f);
   }

   public void updateSlow(Vector3d frame, long timestamp) {
      slowFilter.addSample(frame, timestamp);
      Vector3d.sub(frame, slowFilter.getFilteredData(), slowStats);
      slowStreak.record(slowStats.length() < 0.008f);
      // Both streaks must be reached, and only updateSlow checks this, so the fast streak counts
      // as whatever updateFast last left it.
      if (slowStreak.isReached() && fastStreak.isReached()) {
         throttle(frame, timestamp);
      }

   }

   private void throttle(Vector3d frame, long timestamp) {
      double speed = frame.length();
      double weight;
      if (speed < 0.35f) {
         // The weight falls from 1 at speed 0 to 0 at 0.35 and is then squared. For example, speed
         // 0.175 gives 0.5, so the sample weight is 0.25.
         weight = Math.max(0f, 1.0f - speed / 0.35f);
         speedFilter.addWeightedSample(slowFilter.getFilteredData(), timestamp, weight * weight);
      }

   }

   public static class Streak {
      private int count = 0;
      private final int threshold;

      public Streak(int threshold) {
         this.threshold = threshold;
      }

      public boolean isReached() {
         return this.count >= this.threshold;
      }

      public void record(boolean condition) {
         if (condition) {
            ++this.count;
         } else {
            this.count = 0;
         }

      }
   }
}
