// STAND-IN for the server runtime, not rebuilt: the server's settings.
package com.evermind.server;

public class ApplicationServerConfig
{
  private final String _connectorDirectory;

  public ApplicationServerConfig(String connectorDirectory)
  {
    _connectorDirectory = connectorDirectory;
  }

  public String getConnectorDirectory()
  {
    return _connectorDirectory;
  }
}
