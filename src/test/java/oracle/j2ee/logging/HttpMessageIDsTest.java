/*
 * Checks through reflection that no two public fields of HttpMessageIDs hold equal values.
 */
package oracle.j2ee.logging;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class HttpMessageIDsTest
{
  @Test
  void everyIdIsDistinct() throws Exception
  {
    Set<Object> ids = new HashSet<>();
    for (Field field : HttpMessageIDs.class.getFields()) {
      // field.get(null) reads a static field, and HashSet.add returns false on a repeat, which
      // fails with the repeating field's name.
      assertTrue(ids.add(field.get(null)), field.getName() + " repeats an ID");
    }
  }
}
