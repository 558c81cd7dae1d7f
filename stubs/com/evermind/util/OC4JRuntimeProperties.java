// STAND-IN for the server runtime, not rebuilt: the runtime settings, from system properties.
package com.evermind.util;

public class OC4JRuntimeProperties
{
  /**
   * True when the system property oc4j.keepDeployedFiles is "true": undeploy then leaves the
   * deployed files on disk.
   */
  public static boolean getKeepDeployedFiles()
  {
    return Boolean.getBoolean("oc4j.keepDeployedFiles");
  }
}
