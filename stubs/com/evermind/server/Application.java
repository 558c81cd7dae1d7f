// STAND-IN for the server runtime, not rebuilt: an installed application, its children and active connectors.
package com.evermind.server;

import com.evermind.server.deployment.ConnectorModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.oc4j.admin.internal.DeployerBase;

public class Application
{
  private final ApplicationConfig _config;
  private final List<Application> _children = new ArrayList<>();
  private final Map<String, ConnectorModule> _connectors = new HashMap<>();

  public Application(ApplicationConfig config)
  {
    _config = config;
  }

  public String getName()
  {
    return _config.getName();
  }

  public ApplicationConfig getConfig()
  {
    return _config;
  }

  public List<Application> getChildren()
  {
    return _children;
  }

  /**
   * Makes the connector active in this application. The stand-in does not read the
   * connector's deployment parameter.
   */
  public void addConnector(ConnectorModule module, String parameter, DeployerBase deployer)
  {
    _connectors.put(module.getName(), module);
  }

  public ConnectorModule getConnector(String name)
  {
    return _connectors.get(name);
  }

  public void removeConnector(String name)
  {
    _connectors.remove(name);
  }
}
