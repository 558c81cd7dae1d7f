// STAND-IN for the server runtime, not rebuilt: an application's archive and its connector modules.
package com.evermind.server.deployment;

import com.evermind.server.ApplicationConfig;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

public class EnterpriseArchive extends ApplicationConfig
{
  private final File _deploymentDirectory;
  private final ApplicationConfig _parent;
  private final Map<String, ConnectorModule> _connectorModules = new TreeMap<>();

  public EnterpriseArchive(String name, File directory, File deploymentDirectory,
                           ApplicationConfig parent)
  {
    super(name, directory);
    _deploymentDirectory = deploymentDirectory;
    _parent = parent;
  }

  public ApplicationConfig getParent()
  {
    return _parent;
  }

  public URL getDeploymentURL()
  {
    return fileURL(_deploymentDirectory);
  }

  public ConnectorModule getConnectorModuleByName(String name)
  {
    return _connectorModules.get(name);
  }

  /**
   * Adds the module to the archive; the stand-in does not read the flag.
   */
  public void addModule(ConnectorModule module, boolean flag)
  {
    _connectorModules.put(module.getName(), module);
  }

  public void removeConnectorModule(String name)
  {
    _connectorModules.remove(name);
  }

  /**
   * Writes the names of the connector modules, one a line, to the file connectors in the
   * deployment directory.
   */
  public void storeConnectors()
    throws IOException
  {
    Files.write(new File(_deploymentDirectory, "connectors").toPath(), _connectorModules.keySet());
  }
}
