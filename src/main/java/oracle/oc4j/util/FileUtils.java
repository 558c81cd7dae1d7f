package oracle.oc4j.util;

import java.io.File;

/**
 * File helpers of the server.
 */
public class FileUtils
{
  /**
   * Deletes the file, or the directory and all that it holds.
   */
  public static void recursiveRemove(File file)
  {
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        recursiveRemove(child);
      }
    }
    file.delete();
  }
}
