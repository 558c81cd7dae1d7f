// STAND-IN for the server runtime, not rebuilt: a connector module as the deployer configures it.
package com.evermind.server.deployment;

public class ConnectorModule
{
  private final String _name;
  private final boolean _grantAllPermissions;
  private final ConnectorArchive _connectorArchive = new ConnectorArchive();
  private String _deploymentDescriptor;

  public ConnectorModule(String rarFileName, String name, boolean grantAllPermissions)
  {
    _name = name;
    _grantAllPermissions = grantAllPermissions;
  }

  public String getName()
  {
    return _name;
  }

  public boolean isGrantAllPermissions()
  {
    return _grantAllPermissions;
  }

  public void setDeploymentDescriptor(String deploymentDescriptor)
  {
    _deploymentDescriptor = deploymentDescriptor;
  }

  public ConnectorArchive getConnectorArchive()
  {
    return _connectorArchive;
  }
}
