package oracle.j2ee.util;

import java.util.logging.Logger;

/**
 * Hands out the trace loggers of the server's classes.
 */
public class TraceLogger
{
  public static Logger getLogger(Class c)
  {
    return Logger.getLogger(c.getName());
  }
}
