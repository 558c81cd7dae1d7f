// STAND-IN for the server runtime, not rebuilt: the archive of a connector module.
package com.evermind.server.deployment;

public class ConnectorArchive
{
  private boolean _deployAsSharedLib = false;

  /**
   * Set by the host for an archive deployed as a shared library.
   */
  public void setDeployAsSharedLib(boolean deployAsSharedLib)
  {
    _deployAsSharedLib = deployAsSharedLib;
  }

  public boolean shouldDeployAsSharedLib()
  {
    return _deployAsSharedLib;
  }
}
