/*
 * Checks that KeysValues on each of the two measurement beans pairs every declared field with its
 * current value, and that an unset field still appears with null.
 */
package vinno.sportinspect.bean;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import org.junit.Test;

public class MeasureResultKeysValuesTest {

    /** Sets every field but one to its own name plus "!", then expects each as a pair. */
    private static void assertEveryFieldPaired(Object bean, Supplier<List<ResultEntity>> keysValues,
                                               String leftUnset, int fieldCount) throws Exception {
        // Each field is set by reflection to its name plus "!", so field PH holds "PH!". Every
        // declared field must be a String that this package can reach.
        for (Field field : bean.getClass().getDeclaredFields())
            if (!field.getName().equals(leftUnset)) field.set(bean, field.getName() + "!");
        List<ResultEntity> pairs = keysValues.get();
        Map<String, Object> byKey = new HashMap<>();
        for (ResultEntity pair : pairs) byKey.put(pair.key, pair.value);
        assertEquals(fieldCount, pairs.size());
        // Comparing the map size with the list size catches a key listed twice, because duplicates
        // collapse in the map.
        assertEquals(fieldCount, byKey.size());
        assertTrue(byKey.containsKey(leftUnset));
        for (Map.Entry<String, Object> pair : byKey.entrySet())
            assertEquals(pair.getKey().equals(leftUnset) ? null : pair.getKey() + "!", pair.getValue());
    }

    @Test
    public void lungResultGivesEveryFieldWithItsValue() throws Exception {
        LungMeasureResult result = new LungMeasureResult();
        // 22 and 23 are the field counts, and they must follow any field added to or removed from
        // the beans.
        assertEveryFieldPaired(result, result::KeysValues, "SECOND", 22);
    }

    @Test
    public void urineResultGivesEveryFieldWithItsValue() throws Exception {
        UrineMeasureResult result = new UrineMeasureResult();
        assertEveryFieldPaired(result, result::KeysValues, "MAL", 23);
    }
}
