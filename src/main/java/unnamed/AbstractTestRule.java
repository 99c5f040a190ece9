/*
 * Wraps a JUnit statement so runBefore runs before the test and runAfter after it, even when the
 * test fails; subclasses override the empty hooks.
 */
package unnamed;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

public abstract class AbstractTestRule implements TestRule {
   private Statement runWithHooks(final Statement base) {
      try {
         return new Statement() {
            public void evaluate() throws Throwable {
               // runBefore sits outside the try, so if it throws, neither the test nor runAfter
               // runs.
               AbstractTestRule.this.runBefore();

               try {
                  base.evaluate();
               } finally {
                  AbstractTestRule.this.runAfter();
               }

            }
         };
      } catch (Throwable e) {
         throw rethrowUnchecked(e);
      }
   }

   @Override
   public Statement apply(Statement base, Description description) {
      return this.runWithHooks(base);
   }

   public void runBefore() throws Throwable {
   }

   public void runAfter() {
   }

   /**
    * Casting to the erased T lets a checked Throwable escape without being declared.
    */
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable exceptionToRethrow) throws T {
      throw (T) exceptionToRethrow;
   }
}
