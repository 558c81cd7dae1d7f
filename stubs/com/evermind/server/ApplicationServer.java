// STAND-IN for the server runtime, not rebuilt: holds in memory, on a folder, what the deployers call.
package com.evermind.server;

import com.evermind.server.deployment.EnterpriseArchive;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import oracle.oc4j.admin.internal.DeployerException;

/**
 * The server started on a folder: applications/NAME are the application directories,
 * application-deployments/NAME the deployment directories and connectors the connector directory.
 */
public class ApplicationServer
{
  private static ApplicationServer instance_;

  private final File _root;
  private final ApplicationServerConfig _config;
  private final Map<String, Application> _applications = new HashMap<>();
  private final Set<String> _notAllowed = new HashSet<>();

  private ApplicationServer(File root)
    throws IOException
  {
    _root = root;
    File connectors = new File(root, "connectors");
    Files.createDirectories(connectors.toPath());
    _config = new ApplicationServerConfig(connectors.getPath());
    add("default", add("system", null));
  }

  /**
   * Starts the server on the folder, with its own applications "system" and "default".
   */
  public static ApplicationServer start(File root)
    throws IOException
  {
    instance_ = new ApplicationServer(root);
    return instance_;
  }

  public static ApplicationServer getInstance()
  {
    return instance_;
  }

  public ApplicationServerConfig getConfig()
  {
    return _config;
  }

  /**
   * Installs a user application as a child of the named parent, or of "default" when it is null.
   */
  public Application install(String name, String parentName)
    throws IOException
  {
    String parent = parentName == null ? "default" : parentName;
    return add(name, Objects.requireNonNull(getApplication(parent), "no application " + parent));
  }

  private Application add(String name, Application parent)
    throws IOException
  {
    File appDir = new File(_root, "applications" + File.separator + name);
    File deploymentDir = new File(_root, "application-deployments" + File.separator + name);
    Files.createDirectories(appDir.toPath());
    Files.createDirectories(deploymentDir.toPath());
    Application application = new Application(new EnterpriseArchive(
      name, appDir, deploymentDir, parent == null ? null : parent.getConfig()));
    if (parent != null) {
      parent.getChildren().add(application);
    }
    _applications.put(name, application);
    return application;
  }

  public Application getApplication(String name)
  {
    return _applications.get(name);
  }

  public Application getDefaultApplication()
  {
    return getApplication("default");
  }

  /**
   * Marks the application as one that may not be undeployed.
   */
  public void disallowOperation(String name)
  {
    _notAllowed.add(name);
  }

  public boolean isOperationAllowed(String name)
  {
    return !_notAllowed.contains(name);
  }

  /**
   * Takes the application out of the server and out of its parent's children.
   */
  public void uninstall(Application application, boolean keepWebBindings)
    throws DeployerException
  {
    if (_applications.remove(application.getName()) == null) {
      throw new DeployerException("Application " + application.getName() + " is not installed.");
    }
    ApplicationConfig parent = ((EnterpriseArchive) application.getConfig()).getParent();
    Application parentApplication = parent == null ? null : getApplication(parent.getName());
    if (parentApplication != null) {
      parentApplication.getChildren().remove(application);
    }
  }
}
