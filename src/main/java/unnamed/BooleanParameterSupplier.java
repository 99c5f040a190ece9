/*
 * Gives JUnit Theories the two Boolean values: getValueSources ignores the parameter signature and
 * always returns the same list, true then false, each named by its own text.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

import org.junit.experimental.theories.ParameterSignature;
import org.junit.experimental.theories.ParameterSupplier;
import org.junit.experimental.theories.PotentialAssignment;

public class BooleanParameterSupplier extends ParameterSupplier
{
    @Override
    public List<PotentialAssignment> getValueSources(ParameterSignature sig)
    {
        return Arrays.asList(
            PotentialAssignment.forValue("true", Boolean.TRUE),
            PotentialAssignment.forValue("false", Boolean.FALSE)
        );
    }
}
