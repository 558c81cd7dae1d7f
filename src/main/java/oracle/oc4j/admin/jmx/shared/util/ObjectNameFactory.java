package oracle.oc4j.admin.jmx.shared.util;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

/**
 * Makes the ObjectNames of managed objects from their string form.
 */
public class ObjectNameFactory
{
  /**
   * A malformed name throws IllegalArgumentException, since the callers build the names themselves.
   */
  public static ObjectName create(String name)
  {
    try {
      return new ObjectName(name);
    } catch (MalformedObjectNameException e) {
      throw new IllegalArgumentException(name, e);
    }
  }
}
