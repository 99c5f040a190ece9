/*
 * Covers library helpers: string and file templates, the day-of-month cron field, a substring
 * matcher, a JUnit rule base class, a boolean theory supplier, a running average and an adaptive
 * sampler. The rule and theory tests run nested classes through JUnitCore and read the order of
 * their steps from the shared static events list. The sampler tests feed readings at 10 ms steps
 * and then ask adjustSpeed for what it has learnt.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.fail;

import cn.hutool.cron.CronException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.hamcrest.StringDescription;
import org.junit.Rule;
import org.junit.Test;
import org.junit.experimental.theories.ParametersSuppliedBy;
import org.junit.experimental.theories.Theories;
import org.junit.experimental.theories.Theory;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;

public class LibraryHelpersTest {
    /**
     * Static so that the nested classes, run by JUnitCore in their own instances, record into the
     * list the outer test reads. Each test that uses it clears it first.
     */
    static final List<String> events = new ArrayList<>();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void templatesRenderFromStringAndFile() throws Exception {
        Map<String, Object> data = Collections.singletonMap("name", "World");
        assertEquals("Hello World!", TemplateRenderer.renderStringTemplate("Hello ${name}!", data));
        File root = folder.newFolder("tpl");
        // The file mixes a placeholder with a for-loop tag, so rendering it checks both.
        Files.write(new File(root, "coins.btl").toPath(), "${name}: 金币<%for(c in coins){%> ${c}<%}%>".getBytes(StandardCharsets.UTF_8));
        Map<String, Object> coins = new java.util.HashMap<>(data);
        coins.put("coins", Arrays.asList(1, 2));
        // With an absolute root, renderAuto loads the named file below it, and coins 1 and 2 each
        // add a space and a number.
        assertEquals("World: 金币 1 2", TemplateRenderer.renderAuto(root.getAbsolutePath(), "/coins.btl", coins));
        assertEquals("Hi World", TemplateRenderer.renderAuto("tpl", "/hi.btl", data));
    }

    @Test
    public void dayOfMonthAcceptsLastDayAndChecksRange() {
        DayOfMonthField field = new DayOfMonthField();
        // "l" is accepted as the last day and parsed to 32, the same value as the literal 32.
        assertEquals(32, field.parse("l"));
        assertEquals(32, field.parse("32"));
        assertEquals(15, field.parse("15"));
        // 0 and 33 fall outside 1 to 32, and x is not a number.
        for (String bad : new String[]{"0", "33", "x"}) {
            try {
                field.parse(bad);
                fail(bad);
            } catch (CronException expected) {
            }
        }
    }

    @Test
    public void containingMatcher() {
        assertThat("coins: 10", ContainingStringMatcher.containing("10"));
        assertFalse(ContainingStringMatcher.containing("gold").matches("coins"));
        // The matcher describes itself by quoting the substring.
        assertEquals("a string containing \"gold\"", StringDescription.toString(ContainingStringMatcher.containing("gold")));
    }

    public static class RuleUser {
        @Rule
        public AbstractTestRule rule = new AbstractTestRule() {
            @Override
            public void runBefore() {
                events.add("before");
                if (failBefore) {
                    throw new IllegalStateException("before");
                }
            }

            @Override
            public void runAfter() {
                events.add("after");
            }
        };
        /**
         * Static so that the outer test can set it before JUnitCore builds the instance.
         */
        static boolean failBefore;

        @Test
        public void failing() {
            events.add("test");
            throw new AssertionError("test");
        }
    }

    @Test
    public void ruleRunsAfterEvenWhenTheTestFails() {
        events.clear();
        RuleUser.failBefore = false;
        Result result = JUnitCore.runClasses(RuleUser.class);
        // When runBefore succeeds, the test still fails, and runAfter runs after that failure.
        assertEquals("test", result.getFailures().get(0).getMessage());
        assertEquals(Arrays.asList("before", "test", "after"), events);
        events.clear();
        RuleUser.failBefore = true;
        // When runBefore throws, neither the test body nor runAfter runs, and that exception is
        // the reported failure.
        assertEquals("before", JUnitCore.runClasses(RuleUser.class).getFailures().get(0).getMessage());
        assertEquals(Arrays.asList("before"), events);
    }

    @RunWith(Theories.class)
    public static class TheoryUser {
        @Theory
        public void flag(@ParametersSuppliedBy(BooleanParameterSupplier.class) boolean value) {
            events.add(String.valueOf(value));
        }
    }

    @Test
    public void booleanSupplierFeedsTrueThenFalse() {
        events.clear();
        // The supplier yields true and then false, and the theory runs once for each.
        assertEquals(0, JUnitCore.runClasses(TheoryUser.class).getFailureCount());
        assertEquals(Arrays.asList("true", "false"), events);
    }

    @Test
    public void runningAverageStaysExactPastFloatPrecision() {
        RunningAverage average = new RunningAverage();
        assertEquals(0f, average.getAverage(), 0f);
        average.add(1f);
        average.add(2f);
        assertEquals(1.5f, average.getAverage(), 0f);
        RunningAverage many = new RunningAverage();
        // 20,000,000 is past 2^24 = 16,777,216, after which adding 1f to a float sum no longer
        // changes it. A plain float sum would stall there and give 16,777,216 / 20,000,000 ≈
        // 0.839, so the test passes only if the average avoids that loss.
        for (int i = 0; i < 20_000_000; i++) {
            many.add(1f);
        }
        assertEquals(1f, many.getAverage(), 1e-6f);
    }

    private static Vector3d vector(double x, double y, double z) {
        Vector3d v = new Vector3d();
        v.x = x;
        v.y = y;
        v.z = z;
        return v;
    }

    /**
     * Sends the same reading to both updates at timestamps 10,000,000 ns apart. It then lets
     * adjustSpeed write into a vector preset to 9s, so an untouched result would show.
     */
    private static Vector3d feed(AdaptiveSampler sampler, Vector3d reading, int frames) {
        for (int i = 0; i < frames; i++) {
            sampler.updateFast(vector(reading.x, reading.y, reading.z), i * 10_000_000L);
            sampler.updateSlow(vector(reading.x, reading.y, reading.z), i * 10_000_000L);
        }
        Vector3d out = vector(9, 9, 9);
        sampler.adjustSpeed(out);
        return out;
    }

    @Test
    public void adaptiveSamplerLearnsASteadySlowReading() {
        AdaptiveSampler sampler = new AdaptiveSampler();
        // 20 frames span only 0.2 s, nothing is learnt yet, and adjustSpeed writes zeros.
        assertEquals(0, feed(sampler, vector(0.01, 0.02, 0.03), 20).length(), 0);
        // init() comes before the second run, whose timestamps start again at 0.
        sampler.init();
        // 200 frames span 2 s of the same small reading, and its y and z come back as the learnt
        // values.
        Vector3d learnt = feed(sampler, vector(0.01, 0.02, 0.03), 200);
        assertEquals(0.02, learnt.y, 1e-9);
        assertEquals(0.03, learnt.z, 1e-9);
        // a reading too fast to be at rest is never learnt
        assertEquals(0, feed(new AdaptiveSampler(), vector(0.5, 0, 0), 200).length(), 0);
    }

    @Test
    public void adaptiveSamplerResumesSoonAfterATurn() {
        AdaptiveSampler sampler = new AdaptiveSampler();
        for (int i = 0; i < 300; i++) {
            // turned for the first second, then still for two
            Vector3d reading = i < 100 ? vector(1, 0, 0) : vector(0.01, 0.02, 0.03);
            // The first 100 frames carry a large reading, and the next 200 a steady small one.
            sampler.updateFast(reading, i * 10_000_000L);
            sampler.updateSlow(reading, i * 10_000_000L);
        }
        Vector3d learnt = vector(0, 0, 0);
        sampler.adjustSpeed(learnt);
        // Within two seconds after the turn ends, the sampler has learnt the still reading's z to
        // within 1e-4.
        assertEquals(0.03, learnt.z, 1e-4);
    }
}
